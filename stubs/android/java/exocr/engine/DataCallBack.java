// Stand-in for the exocr OCR engine (camera card reader that can't be had here):
// what a card recognition reports back.
package exocr.engine;

import android.graphics.Bitmap;
import android.os.Parcelable;

import exocr.cardrec.CardInfo;
import exocr.cardrec.Status;

public interface DataCallBack {
    void onRecSuccess(Status status, CardInfo cardInfo);

    void onRecFailed(Status status, Bitmap bitmap);

    void onRecParticularSuccess(Status status, Parcelable parcelable);

    void onRecCanceled(Status status);

    void onCameraDenied();
}
