package unnamed;

import java.io.File;

/**
 * Runnable that hands the stored force flag to PerfectInfoFragment.onUploadFinished on whatever thread
 * runs it.
 */
final class FileActionTask implements Runnable {
    final UploadProfileRunnable owner;
    private final boolean force;
    private final File file;

    FileActionTask(final UploadProfileRunnable owner, final boolean force, final File file) {
        this.owner = owner;
        this.force = force;
        this.file = file;
    }

    @Override
    public final void run() {
        PerfectInfoFragment fragment = owner.outer;
        boolean force = this.force;
        File file = this.file;
        fragment.onUploadFinished(force);
    }
}
