/*
 * Builds the absolute URLs of web pages and API endpoints from one base URL. The base is chosen
 * once, when the class is first loaded: the production host when EnvUtils.isProductionHost returns
 * true, otherwise the staging host.
 */
package unnamed;

import android.content.Context;

import com.elraria.nmarket.application.ElrariaMarketApp;

public final class ServerUrls {
    private static final String baseUrl;
    static {
        // The application instance must already exist when this class is first used.
        Context context = ElrariaMarketApp.getInstance();
        boolean useProduction = EnvUtils.isProductionHost(context);
        baseUrl = useProduction ? "http://www.appstore.example" : "http://staging.appstore.example";
    }

    public static final String MINI_HELP_URL = buildUrl("/webv2/zqBao/MiniHelp");
    public static final String MINI_INTRO_URL = buildUrl("/webv2/zqBao/MiniIntro");
    public static final String MINI_INVITE_URL = buildUrl("/webv2/zqBao/MiniInvite");
    public static final String MINI_SHARE_URL = buildUrl("/webv2/zqBao/MiniShare");
    public static final String TERM_URL = buildUrl("/webv2/zqBao/Term");
    public static final String FLUX_URL = buildUrl("/webv2/zqBao/flux");
    /**
     * This constant and the ones after it that end at a channel parameter need the channel value
     * appended before use.
     */
    public static final String TASK_LIST_URL = buildUrl("/webv2/zqBao/TaskList?channel=");
    public static final String PRIZE_SHARE_LUCK_URL = buildUrl("/webv2/zqBao/PrizeShare?is_luck=1&channel=zqBao_");
    public static final String PRIZE_SHARE_URL = buildUrl("/webv2/zqBao/PrizeShare?channel=zqBao_");
    public static final String CPA_LIST_URL = buildUrl("/webv2/zqBao/CPAList?channel=zqBao_");
    public static final String IV_CODE_URL = buildUrl("/webv2/zqBao/GetIvCode?channel=zqbao_");
    public static final String OPEN_API_INDEX_URL = buildUrl("/open/api3/index");
    public static final String OPEN_API_URL = buildUrl("/open/api3");
    public static final String CPA_SERVICE_URL = buildUrl("/service/cpa/");
    public static final String CPA_SERVICE_ALT_URL = buildUrl("/service/cpa/");

    private static final String buildUrl(String path) {
        return baseUrl + path;
    }
}
