/*
 * Request type that declares no properties of its own.
 */
package com.ixvaza.jhsy.mine.repository.bean.request

class DayProfitRequest
