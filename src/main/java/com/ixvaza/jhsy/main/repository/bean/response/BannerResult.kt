package com.ixvaza.jhsy.main.repository.bean.response

import com.ixvaza.jhsy.uikit.widget.banner.bean.Banner
import java.io.Serializable

/**
 * Serializable response with two nullable Banner lists; either may be absent, so callers must
 * check for null.
 */
class BannerResult : Serializable {
    var getDataList: List<Banner>? = null
    var getMoldList: List<Banner>? = null
}
