/*
 * Carries only a page number, set at construction and mutable.
 */
package com.ixvaza.jhsy.mine.repository.bean.request

class PageNoRequest(var pageNo: Int)
