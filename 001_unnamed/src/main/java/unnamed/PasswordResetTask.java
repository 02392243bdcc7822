/*
 * Sends a password reset request from a Runnable and reports the result to AccountHomeFragment
 * through its messageHandler.
 */
package unnamed;

final class PasswordResetTask
      implements Runnable
{
  private final String newPassword;
  final AccountHomeFragment owner;

  PasswordResetTask(AccountHomeFragment accountHomeFragment, String newPassword)
  {
    owner = accountHomeFragment;
    this.newPassword = newPassword;
  }

  @Override
  public final void run()
  {
    String reportText;
    MutablePair resp = (MutablePair)new ResetPasswordProtocol().request(this.newPassword);
    String responseData = (String)resp.second;
    // On failure the response data is reported; on success the new password is reported.
    if (((Integer)resp.first).intValue() != 200)
    {
      reportText = responseData;
    }
    else
    {
      reportText = this.newPassword;
    }
    // Sent on success and failure alike, with what 2, the status as arg1 and the chosen report
    // text as obj.
    this.owner.messageHandler.obtainMessage(2, ((Integer)resp.first).intValue(), 0, reportText).sendToTarget();
  }
}
