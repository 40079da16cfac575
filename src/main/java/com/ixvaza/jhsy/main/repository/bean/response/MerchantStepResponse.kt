package com.ixvaza.jhsy.main.repository.bean.response

import java.io.Serializable

/**
 * Stored real-name application step; step stays null or empty when none is stored.
 */
class MerchantStepResponse : Serializable {
    var step: String? = null
}
