/*
 * Serializable message response holding the message list, per-label counts and a total count, with
 * all counts kept as strings.
 */
package com.ixvaza.jhsy.main.repository.bean.response

import com.google.gson.annotations.SerializedName
import com.ixvaza.jhsy.main.repository.bean.Messages
import java.io.Serializable

class MessagesResult : Serializable {
    @SerializedName("getDataList")
    var getDataList: List<Messages>? = null
    var getNumList: List<MessageNum>? = null
    var msgCount: String? = null

    /**
     * Pairs a label type with its count, both as strings that callers must parse.
     */
    class MessageNum {
        var labelType: String? = null
        var num: String? = null
    }
}
