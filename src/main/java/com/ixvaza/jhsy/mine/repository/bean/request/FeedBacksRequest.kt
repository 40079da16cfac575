/*
 * Feedback text with a contact email and phone, for feedBack.
 */
package com.ixvaza.jhsy.mine.repository.bean.request

class FeedBacksRequest(var content: String?, var email: String?, var phone: String?)
