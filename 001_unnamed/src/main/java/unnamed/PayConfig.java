/*
 * Settings and texts that the payment flow reads: debug and enabled flags, timeout, retry count,
 * URLs, trade and order data, and the cancel, error and timeout memos that PayHelper puts into its
 * result strings.
 */
package unnamed;

import app.channel.ChannelType;

public interface PayConfig {

    public boolean isDebug();

    public boolean isEnabled();

    public int getTimeout();

    public String getLogDir();

    public boolean isRunning();

    public int getProgress();

    public ChannelType getPayStatus();

    public String getTradeNo();

    public void setTradeResult(String result);
    
    public String getCallbackUrl();

    public boolean isDone();

    public String getPackageName();

    public String getCancelMessage();

    public String getErrorMessage();

    public int getErrorCode();

    public String getGatewayUrl();

    public String getTimeoutMessage();

    public int getRetryCount(); 

    public String getOrderInfo();

    public String getNotifyUrl();

    public String buildResult(PayResult result);
}
