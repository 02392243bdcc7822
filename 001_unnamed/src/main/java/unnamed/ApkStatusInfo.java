/*
 * Holds two parallel APK states; statusA and statusB each return 3 when done, else 1 for a null or
 * empty path, else 2. For example, doneA false with pathA "x" gives 2.
 */
package unnamed;

import android.text.TextUtils;

public final class ApkStatusInfo {
	public boolean doneA;
	public boolean pausedA;
	public boolean doneB;
	public boolean validA;
	public String urlA;
	public String labelA;
	public double progressA;
	public String pathA;
	public String pathB;
	public String labelB;
	public double progressB;
	public int countA;

	public ApkStatusInfo() {
	}

	public final int statusA() {
		return (doneA) ? 3 : (TextUtils.isEmpty(pathA)) ? 1 : 2;
	}

	public final int statusB() {
		return (doneB) ? 3 : (TextUtils.isEmpty(pathB)) ? 1 : 2;
	}
}
