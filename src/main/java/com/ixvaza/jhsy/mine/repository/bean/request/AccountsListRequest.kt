package com.ixvaza.jhsy.mine.repository.bean.request

import java.io.Serializable

/**
 * Decoded reply; its content reaches the view as is.
 */
class AccountsListRequest : Serializable
