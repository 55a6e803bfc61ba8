/*
 * Pairs one account with the list of its students.
 */
package com.alterio.android.common.bean

data class CustomerData(
    val account: AccountData,
    val students: List<StudentData>
)
