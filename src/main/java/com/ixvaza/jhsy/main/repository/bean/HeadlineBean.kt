package com.ixvaza.jhsy.main.repository.bean

import java.io.Serializable

/**
 * One headline row; TaobaoHeadline shows content.
 */
class HeadlineBean : Serializable {
    var content: String? = null
}
