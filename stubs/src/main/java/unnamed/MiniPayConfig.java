// Stand-in for the settings of Alipay's mini-pay engine (not served by a registry): no gateway,
// no trade, nothing running; the memos of the results that PayHelper writes itself.
package unnamed;

import app.channel.ChannelType;

final class MiniPayConfig implements PayConfig {
    private String tradeResult;

    public boolean isDebug() {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }

    public int getTimeout() {
        return 0;
    }

    public String getLogDir() {
        return null;
    }

    public boolean isRunning() {
        return false;
    }

    public int getProgress() {
        return 0;
    }

    public ChannelType getPayStatus() {
        return ChannelType.Mini;
    }

    public String getTradeNo() {
        return null;
    }

    public void setTradeResult(String result) {
        tradeResult = result;
    }

    public String getCallbackUrl() {
        return null;
    }

    public boolean isDone() {
        return tradeResult != null;
    }

    public String getPackageName() {
        return AppHolder.getInstance().context.getPackageName();
    }

    public String getCancelMessage() {
        return PayResult.Cancelled.getMemo();
    }

    public String getErrorMessage() {
        return PayResult.Failed.getMemo();
    }

    public int getErrorCode() {
        return PayResult.Failed.getCode();
    }

    public String getGatewayUrl() {
        return null;
    }

    public String getTimeoutMessage() {
        return PayResult.NetworkError.getMemo();
    }

    public int getRetryCount() {
        return 0;
    }

    public String getOrderInfo() {
        return null;
    }

    public String getNotifyUrl() {
        return null;
    }

    public String buildResult(PayResult result) {
        return PayResultHolder.formatResult(result.getCode(), result.getMemo(), "");
    }
}
