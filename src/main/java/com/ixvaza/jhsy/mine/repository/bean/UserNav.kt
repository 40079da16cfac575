package com.ixvaza.jhsy.mine.repository.bean

import java.io.Serializable

/**
 * A local mine-menu entry: title and drawable id.
 */
class UserNav : Serializable {
    var name: String? = null
    var resourcesId: Int = 0
}
