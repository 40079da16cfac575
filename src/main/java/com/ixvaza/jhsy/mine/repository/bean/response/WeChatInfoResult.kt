package com.ixvaza.jhsy.mine.repository.bean.response

import java.io.Serializable

/**
 * msg is shown when present; src is the page opened for the WeChat authorisation.
 */
class WeChatInfoResult : Serializable {
    var msg: String? = null
    var src: String? = null
}
