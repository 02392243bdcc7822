package unnamed;

public interface UpdateListener {
	void onBeforeChange();

	void onCountChanged(int paramInt);

	void onFinished(int paramInt);

	void onLoaded();

	void onProgress2(int paramInt);
}
