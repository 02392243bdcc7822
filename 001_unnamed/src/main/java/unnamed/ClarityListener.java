package unnamed;

/**
 * Told when the picture quality (showMode) has been changed in ShowModeDialog.
 */
interface ClarityListener {
	void onClarityChanged();
}
