/*
 * Client for the common open API: each command is signed with an MD5 of the command plus a fixed
 * salt, wrapped in a small JSON object, and posted either as a form body or, for uploads, as a
 * multipart body with a file part. The target URL is picked once, when the class loads, from
 * whether the app runs against the production host.
 */
package unnamed;

import android.content.Context;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommonApiClient extends BaseApiClient {
	private static final String commonUrl;

	static {
		// Evaluated once per process at class load; a later host change does not alter commonUrl.
		boolean isProductHost = EnvUtils.isProductionHost(ElrariaMarketApp
				.getInstance());
		String url = isProductHost ? ServerUrls.OPEN_API_INDEX_URL
				: ServerUrls.OPEN_API_URL;
		commonUrl = url;
	}

	CommonApiClient(Context context) {
		super(context);
	}

	private static String buildSignJson(String code)
			throws UnsupportedEncodingException, JSONException {
		String Md5HashStr = new StringBuffer()
				.append(code)
				.append("SIGN_SALT_PLACEHOLDER").toString();
		String key = PackageUtils.md5Hex(Md5HashStr.getBytes("utf-8"));
		JSONObject sign = new JSONObject();
		// The result has the form {"id":1,"key":...}, where only key depends on code.
		sign.put("id", 1);
		sign.put("key", key);
		return sign.toString();
	}

	@Override
	protected final HttpPost createPost(String code) {
		HttpPost post = new HttpPost(commonUrl);
		try {
			String signJson = buildSignJson(code);
			// code is URL-encoded as UTF-8 so characters such as & or = cannot split the form
			// fields.
			String urlEncoding = URLEncoder.encode(code, "utf-8");
			String urlParams = "sign=" + signJson + "&code=" + urlEncoding;
			ByteArrayEntity entity = new ByteArrayEntity(
					urlParams.getBytes("utf-8"));
			entity.setContentType("application/x-www-form-urlencoded");
			post.setEntity(entity);
			return post;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On an encoding or JSON failure the post is returned without an entity.
		return post;
	}

	@Override
	protected final HttpPost createUploadPost(String code, File file,
			String mimeType) {
		HttpPost post = new HttpPost(commonUrl);
		try {
			String signJson = buildSignJson(code);
			StringBody signEntity = new StringBody(signJson, Charset.forName("utf-8"));
			StringBody codeEntity = new StringBody(code, Charset.forName("utf-8"));
			MultipartEntity multipartEntity = new MultipartEntity();
			FileBody avatarEntity = new FileBody(file, mimeType);
			multipartEntity.addPart("sign", signEntity);
			multipartEntity.addPart("code", codeEntity);
			// The part names sign, code and avatar are the multipart field names the server
			// receives.
			multipartEntity.addPart("avatar", avatarEntity);
			post.setEntity(multipartEntity);
			return post;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return post;
	}
}
