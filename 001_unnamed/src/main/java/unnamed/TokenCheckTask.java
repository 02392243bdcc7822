package unnamed;

final class TokenCheckTask
      implements Runnable
{
  private final String token;
  final AccountHomeFragment owner;

  TokenCheckTask(AccountHomeFragment accountHomeFragment, String token)
  {
    owner = accountHomeFragment;
    this.token = token;
  }

  @Override
  public final void run()
  {
    String reportText;
    MutablePair resp = (MutablePair)new ResetPasswordProtocol().request(this.token);
    String responseData = (String)resp.second;
    // On failure the response data is reported; on success the token that was checked is reported.
    if (((Integer)resp.first).intValue() != 200)
    {
      reportText = responseData;
    }
    else
    {
      reportText = this.token;
    }
    // Message 2 carries the response code in arg1.
    this.owner.messageHandler.obtainMessage(2, ((Integer)resp.first).intValue(), 0, reportText).sendToTarget();
  }
}
