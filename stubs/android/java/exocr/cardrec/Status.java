// Stand-in for the exocr OCR engine (camera card reader that can't be had here):
// how a card recognition ended.
package exocr.cardrec;

public enum Status {
    SCAN_SUCCESS,
    SCAN_CANCELED
}
