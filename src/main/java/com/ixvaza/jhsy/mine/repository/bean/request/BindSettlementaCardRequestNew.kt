package com.ixvaza.jhsy.mine.repository.bean.request

/**
 * Card fields; the card images travel beside it in the same multipart post.
 */
class BindSettlementaCardRequestNew(
        var screenNum: String?,
        var resphone: String?,
        var areaName: String?,
        var bankHeadname: String?,
        var bankName: String?,
        var bankNum: String?)
