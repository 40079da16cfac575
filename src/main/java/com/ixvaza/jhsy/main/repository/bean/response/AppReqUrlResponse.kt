package com.ixvaza.jhsy.main.repository.bean.response

import java.io.Serializable

/**
 * Reply of /base/queryReqAppAddr; its content is not read.
 */
class AppReqUrlResponse : Serializable
