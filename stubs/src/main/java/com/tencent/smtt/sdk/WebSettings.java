// Stand-in for the X5 browser SDK's WebSettings (com.tencent.smtt.sdk), which no package
// registry serves: it passes each setting on to the platform WebView's settings.
package com.tencent.smtt.sdk;

public class WebSettings {

	public enum LayoutAlgorithm {
		NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
	}

	public enum PluginState {
		ON, ON_DEMAND, OFF
	}

	private final android.webkit.WebSettings settings;

	WebSettings(android.webkit.WebSettings settings) {
		this.settings = settings;
	}

	public void setSavePassword(boolean save) {
		settings.setSavePassword(save);
	}

	public void setAllowFileAccess(boolean allow) {
		settings.setAllowFileAccess(allow);
	}

	public void setJavaScriptEnabled(boolean enabled) {
		settings.setJavaScriptEnabled(enabled);
	}

	public void setDomStorageEnabled(boolean enabled) {
		settings.setDomStorageEnabled(enabled);
	}

	public void setSupportMultipleWindows(boolean support) {
		settings.setSupportMultipleWindows(support);
	}

	public void setBlockNetworkImage(boolean block) {
		settings.setBlockNetworkImage(block);
	}

	public void setBlockNetworkLoads(boolean block) {
		settings.setBlockNetworkLoads(block);
	}

	public void setJavaScriptCanOpenWindowsAutomatically(boolean allow) {
		settings.setJavaScriptCanOpenWindowsAutomatically(allow);
	}

	public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
		settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
	}

	public void setLoadsImagesAutomatically(boolean load) {
		settings.setLoadsImagesAutomatically(load);
	}

	public void setPluginState(PluginState state) {
		settings.setPluginState(android.webkit.WebSettings.PluginState.valueOf(state.name()));
	}

	public void setSaveFormData(boolean save) {
		settings.setSaveFormData(save);
	}
}
