// Stand-in for the exocr OCR engine (it reads bank cards through the device camera, which can't be
// had here): recognize hands the callback the card put before the stand-in camera
// (BankManager.cardBeforeCamera, set by a test) with code 0, or reports a cancel
// (code -1) when none is.
package exocr.bankcard;

import android.content.Context;
import android.view.View;

public class BankManager {
    /** The bank card lying before the stand-in camera; null when there is none. */
    public static EXBankCardInfo cardBeforeCamera;

    private static final BankManager INSTANCE = new BankManager();

    public enum supportOrientations {
        onlyPortrait
    }

    public static BankManager getInstance() {
        return INSTANCE;
    }

    // The stand-in camera shows no screen: view, logo, photo button, flash and orientation change
    // nothing.
    public void setView(View view) {
    }

    public void showLogo(boolean show) {
    }

    public void setShowPhoto(boolean show) {
    }

    public void setAutoFlash(boolean auto) {
    }

    public void setRecoSupportOrientation(supportOrientations orientations) {
    }

    public void recognize(DataCallBack callBack, Context context) {
        if (callBack == null) {
            return;
        }
        EXBankCardInfo card = cardBeforeCamera;
        if (card != null) {
            callBack.onRecSuccess(0, card);
        } else {
            callBack.onRecCanceled(-1);
        }
    }
}
