// Stand-in for the exocr OCR engine (camera card reader that can't be had here):
// a recognized bank card: its number and its picture.
package exocr.bankcard;

import android.graphics.Bitmap;

public class EXBankCardInfo {
    public String strNumbers;
    public Bitmap fullImage;
}
