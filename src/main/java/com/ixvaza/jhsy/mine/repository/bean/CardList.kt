/*
 * One card row; CardListResult carries a list of these.
 */
package com.ixvaza.jhsy.mine.repository.bean

import java.io.Serializable

class CardList : Serializable
