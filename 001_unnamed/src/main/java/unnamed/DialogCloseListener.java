/*
 * Dialog button handler that starts the voice APK download through VoiceCommandManager, whichever
 * button index is clicked.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {
    final VoiceCommandManager helper;

    DialogCloseListener(final VoiceCommandManager helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        VoiceCommandManager.startVoiceApkDownload(helper);
    }
}
