/*
 * Phases of the file screen; FileManagerFragment.state stores their ordinals.
 */
package unnamed;

enum ScanState {
    SCANING, SCANED, DELETEING
}
