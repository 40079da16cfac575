package com.ixvaza.jhsy

import android.app.Application
import com.ixvaza.jhsy.component.AppContext
import com.ixvaza.jhsy.component.common.NetConfig
import com.ixvaza.jhsy.component.common.SettingPreference
import io.dcloud.feature.sdk.DCUniMPSDK

class MerchantApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContext.init(this)
        // The base URL follows the stored environment (PRODUCT when none is stored).
        NetConfig.setBaseUrl(SettingPreference.getCurrentEnv())
        DCUniMPSDK.getInstance().initialize(this)
    }
}
