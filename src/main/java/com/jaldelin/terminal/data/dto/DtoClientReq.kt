/*
 * Request with a client id, a department id and a client photo string, all nullable and null by
 * default.
 */
package com.jaldelin.terminal.data.dto

data class DtoClientReq(
    var clientId: String? = null,
    var departmentId: String? = null,
    var clientPhoto: String? = null
) : Req()
