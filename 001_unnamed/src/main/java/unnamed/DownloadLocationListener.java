package unnamed;

/**
 * Told when the download location setting has been changed in the location dialog.
 */
interface DownloadLocationListener {
    void onDownloadLocationChanged();
}
