package com.ixvaza.jhsy.uikit.widget.bean

import java.io.Serializable

/**
 * A province, city or area: its name and the places under it (null at the last level).
 * JSON: {"name": "...", "list": [...]}. toString() gives the name, which the picker wheels show.
 */
class CityBean : Serializable {
    var name: String? = null
    var list: List<CityBean>? = null

    override fun toString(): String = name ?: ""
}
