/*
 * Serializable notification response; the annotation maps the JSON key getNotifyList onto
 * notifyList, which stays null when absent.
 */
package com.ixvaza.jhsy.main.repository.bean.response

import com.google.gson.annotations.SerializedName
import com.ixvaza.jhsy.main.repository.bean.HeadlineBean
import java.io.Serializable

class NotifyResult : Serializable {
    @SerializedName("getNotifyList")
    var notifyList: List<HeadlineBean>? = null
}
