/*
 * Supplies the action name resendModifyCaptcha to the inherited ResendActivateCaptchaProtocol
 * logic.
 */
package unnamed;

public final class ResendModifyCaptchaRequest extends ResendActivateCaptchaProtocol {
  @Override
  protected final String getActionName() {
    return "resendModifyCaptcha";
  }
}
