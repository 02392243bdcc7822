// Stand-in for the camera QR-code scanner's result (see QrScanner): the text read from the code,
// or null when nothing was read.
package unnamed;

public final class ScanResult {
    public final String text;

    public ScanResult(String text) {
        this.text = text;
    }
}
