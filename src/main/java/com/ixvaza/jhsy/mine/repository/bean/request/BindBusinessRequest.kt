package com.ixvaza.jhsy.mine.repository.bean.request

/**
 * nature is a number, the other fields strings.
 */
class BindBusinessRequest(var name: String?, var idcard: String?, var num: String?, var nature: Int)
