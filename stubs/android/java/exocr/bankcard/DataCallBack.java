// Stand-in for the exocr OCR engine (camera card reader that can't be had here):
// what a bank card recognition reports back.
package exocr.bankcard;

import android.graphics.Bitmap;

public interface DataCallBack {
    void onRecSuccess(int code, EXBankCardInfo info);

    void onRecFailed(int code, Bitmap bitmap);

    void onRecCanceled(int code);

    void onCameraDenied();
}
