/*
 * Dismisses the owner's download-wait dialog in slot 2. showDownloadProgress posts it three
 * seconds after showing that dialog.
 */
package unnamed;

final class DismissProgressTask implements Runnable {
    final VoiceCommandManager owner;

    DismissProgressTask(VoiceCommandManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.dialogs[2].dismiss();
    }
}
