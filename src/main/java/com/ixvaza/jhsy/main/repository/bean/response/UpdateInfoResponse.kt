/*
 * Serializable version-update response. force and version default to "0", so missing JSON keys
 * still leave strings to compare, and the JSON keys content and address map onto remark and
 * updatePath.
 */
package com.ixvaza.jhsy.main.repository.bean.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UpdateInfoResponse : Serializable{
    var id: String? = null
    var uniVersion: String? = null
    var uniUrl: String? = null

    //是否强制更新
    var force: String = "0"

    //app最新版本号
    var version: String = "0"
    //更新信息
    @SerializedName("content")
    var remark: String? = null
    //更新app地址
    @SerializedName("address")
    var updatePath: String? = null

}
