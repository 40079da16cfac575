// Stand-in for the DCloud uni-app mini-program SDK (a host program that can't be had here):
// it records which mini program and page it was asked to start and shows the splash view of the
// given class in a full-screen dialog; closing the dialog (back) closes the splash. No mini
// program runs. Tests read getLastAppid(), getLastPath() and getHostDialog().
package io.dcloud.feature.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class DCUniMPSDK {
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private boolean initialized;
    private String lastAppid;
    private String lastPath;
    private Dialog hostDialog;

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    public boolean isInitialize() {
        return initialized;
    }

    /** Answers code 1 with the path when the package file is there, else -1 with a message. */
    public void releaseWgtToRunPathFromePath(String appid, String wgtPath, ICallBack callBack) {
        if (new File(wgtPath).isFile()) {
            callBack.onCallBack(1, wgtPath);
        } else {
            callBack.onCallBack(-1, "no package file at " + wgtPath);
        }
    }

    public void startApp(Context context, String appid, Class<? extends IDCUniMPAppSplashView> splashClass,
                         String redirectPath) throws Exception {
        lastAppid = appid;
        lastPath = redirectPath;
        final IDCUniMPAppSplashView splash = splashClass.newInstance();
        final FrameLayout root = new FrameLayout(context);
        View view = splash.getSplashView(context, appid);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        hostDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        hostDialog.setContentView(root);
        hostDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                splash.onCloseSplash(root);
            }
        });
        hostDialog.show();
    }

    public String getLastAppid() {
        return lastAppid;
    }

    public String getLastPath() {
        return lastPath;
    }

    public Dialog getHostDialog() {
        return hostDialog;
    }
}
