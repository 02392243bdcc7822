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
    String str1;
    ApiResponse resp = (ApiResponse)new ResetPasswordProtocol().request(this.token);
    String str2 = (String)resp.data;
    // On failure the response data is reported; on success the token that was checked is reported.
    if (((Integer)resp.code).intValue() != 200)
    {
      str1 = str2;
    }
    else
    {
      str1 = this.token;
    }
    // Message 2 carries the response code in arg1.
    this.owner.messageHandler.obtainMessage(2, ((Integer)resp.code).intValue(), 0, str1).sendToTarget();
  }
}
