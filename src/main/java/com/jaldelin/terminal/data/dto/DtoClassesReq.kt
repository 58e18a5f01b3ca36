/*
 * Request with an optional client id and start and end dates, each nullable and null by default.
 */
package com.jaldelin.terminal.data.dto

import java.util.Date

data class DtoClassesReq(
    var clientId: String? = null,
    var startdate: Date? = null,
    var enddate: Date? = null
) : Req()
