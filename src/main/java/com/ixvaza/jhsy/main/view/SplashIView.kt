/*
 * Startup view contract: receives basic info with an onlyPolicy flag, and the request URL
 * response.
 */
package com.ixvaza.jhsy.main.view

import com.ixvaza.jhsy.main.repository.bean.response.AppReqUrlResponse
import com.ixvaza.jhsy.main.repository.bean.response.BasicsInfoResponse

interface SplashIView {
    fun setBasicsInfo(basicsInfo: BasicsInfoResponse?, onlyPolicy: Boolean)
    fun setReqUrl(appReqUrl: AppReqUrlResponse?)
}
