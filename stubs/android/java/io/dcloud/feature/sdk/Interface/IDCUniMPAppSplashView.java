// Stand-in for the DCloud uni-app mini-program SDK (a host program that can't be had here):
// supplies the view the host shows while a mini program starts, and removes it again.
package io.dcloud.feature.sdk.Interface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IDCUniMPAppSplashView {
    View getSplashView(Context context, String appid);

    void onCloseSplash(ViewGroup rootView);
}
