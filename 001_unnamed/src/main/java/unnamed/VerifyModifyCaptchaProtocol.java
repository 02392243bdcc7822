/*
 * Same captcha check as its parent, sent as "user_verifyModifyCaptcha".
 */
package unnamed;

public final class VerifyModifyCaptchaProtocol extends VerifyActivateCaptchaProtocol {
    @Override
    protected final String getActionName() {
		return "verifyModifyCaptcha";
	}
}
