/*
 * Seven step actions, from advancing to waiting or resetting.
 */
package transition;

public enum StepAction {
	Next, PrevWindow, Exit, ClearInvalid, PrevStep, Wait,
	/**
	 * 重置
	 */
	Reset;
}
