/*
 * Carries one freezingId string, which is empty by default when not set.
 */
package com.jaldelin.terminal.data.dto

data class DtoFreezeResp(
    var freezingId: String = ""
)
