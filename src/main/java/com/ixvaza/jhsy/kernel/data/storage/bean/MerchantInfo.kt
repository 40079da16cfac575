/*
 * Holds a merchant's registration, contact, address and settlement details as nullable strings,
 * each starting at null. Because it implements Serializable, an instance can be stored through
 * Java serialization, so its field names and types shape the serialized form.
 */
package com.ixvaza.jhsy.kernel.data.storage.bean

import java.io.Serializable

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or renaming fields can then stop older serialized copies from loading.
 */
class MerchantInfo: Serializable{
    var merno: String? = null //商户编号
    var mchtnm: String? = null //商户名称
    var merStatus: String? = null //商户状态
    var merPictureStatus: String? = null //照片资质状态
    var addr: String? = null
    var addrcity: String? = null
    var addrcounty: String? = null
    var addrprovince: String? = null
    var busamt: String? = null
    var businfo: String? = null
    var bustype: String? = null
    var certexpdate: String? = null
    var certtype: String? = null
    var commtel: String? = null
    var compaddr: String? = null
    var compnm: String? = null
    var contact: String? = null
    var legalcerno: String? = null
    var linkEmail: String? = null
    var manager: String? = null
    var mcc: String? = null
    var mchttype: String? = null
    var pastime: String? = null
    var taxno: String? = null
    var mchtno: String? = null
    var operno: String? = null
    var settltp: String? = null
    var channel: String? = null
    var terminalNo: String? = null
    var attestationDate: String? = null//提交认证日期
    var source: String? = null
    var note: String? = null
    var sysMark: String? = null
    var remarks: String? = null
    var agentNum: String? = null
    var settleCycle: String? = null
    var showCommtel: String? = null
    var showLegalcerno: String? = null
    var applyid: String? = null
    var licenceno: String? = null
    var licenceenddate: String? = null
}
