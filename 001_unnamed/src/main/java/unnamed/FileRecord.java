package unnamed;

/**
 * A download row that was still running or queued when the app stopped: its apk id, state, total
 * size and package name, which name its temp file.
 */
final class FileRecord {
    final int fileId;
    final int state;
    final long fileSize;
    final String filePath;

    FileRecord(int fileId, int state, long fileSize, String filePath) {
        this.fileId = fileId;
        this.state = state;
        this.fileSize = fileSize;
        this.filePath = filePath;
    }
}
