/*
 * Field-less type passed to accountsList as its request body.
 */
package com.ixvaza.jhsy.mine.repository.bean

class AccountsListResult
