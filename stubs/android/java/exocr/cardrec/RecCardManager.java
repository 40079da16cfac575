// Stand-in for the exocr OCR engine (it reads cards through the device camera, which can't be had
// here): recognize hands the callback the card put before the stand-in camera
// (RecCardManager.cardBeforeCamera, set by a test), or reports a cancel when none is.
package exocr.cardrec;

import android.content.Context;

import exocr.engine.DataCallBack;

public class RecCardManager {
    /** The card lying before the stand-in camera; null when there is none. */
    public static CardInfo cardBeforeCamera;

    private static final RecCardManager INSTANCE = new RecCardManager();

    public enum cardType {
        EXOCRCardTypeIDCARD
    }

    public enum scanMode {
        IMAGEMODE_HIGH
    }

    public static RecCardManager getInstance() {
        return INSTANCE;
    }

    // The stand-in camera shows no screen: logo, photo button and scan mode change nothing.
    public void setShowLogo(boolean show) {
    }

    public void setShowPhoto(boolean show) {
    }

    public void setScanMode(scanMode mode) {
    }

    public void recognize(DataCallBack callBack, Context context, cardType type) {
        if (callBack == null) {
            return;
        }
        CardInfo card = cardBeforeCamera;
        if (card != null) {
            callBack.onRecSuccess(Status.SCAN_SUCCESS, card);
        } else {
            callBack.onRecCanceled(Status.SCAN_CANCELED);
        }
    }
}
