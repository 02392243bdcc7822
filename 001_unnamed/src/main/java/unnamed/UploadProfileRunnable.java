/*
 * Uploads the profile changes chosen in PerfectInfoFragment.onClick on a pool thread. It then
 * posts a FileActionTask with the result and the face file to the fragment's handler3.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.File;

final class UploadProfileRunnable implements Runnable {
    final PerfectInfoFragment outer;
    private final boolean nickChanged;
    private final File faceFile;
    private final boolean faceChanged;
    private final String nickName;

    UploadProfileRunnable(PerfectInfoFragment fragment, boolean faceUpdated, File file, boolean nickUpdated, String nickName) {
        outer = fragment;
        // nickChanged receives faceUpdated and faceChanged receives nickUpdated. So in run,
        // nickChanged decides the face upload and faceChanged decides the nickname request.
        nickChanged = faceUpdated;
        faceFile = file;
        faceChanged = nickUpdated;
        this.nickName = nickName;
    }

    @Override
    public final void run() {
        boolean updated = nickChanged ? (new UpdateUserFaceProtocol()).uploadFace(faceFile) : true;
        // The nickname is sent only if the face step succeeded or was skipped; a failed face
        // upload leaves updated false and stops here.
        if (updated && faceChanged) {
            MutablePair response = (MutablePair) (new BindUserInfoProtocol()).request(new String[] {
                "nickName", nickName
            });
            int code = ((Integer)response.first).intValue();
            // Only code 200 counts as success. The new nickname is then stored in the profile's
            // token, which onClick compares against.
            if (code == 200) {
                updated = true;
            } else {
                updated = false;
            }
            if (updated && ElrariaMarketApp.getInstance().getUpdateInfo() != null) {
                ElrariaMarketApp.getInstance().getUpdateInfo().token = nickName;
            }
        }
        outer.handler3.post(new FileActionTask(this, updated, faceFile));

    }
}
