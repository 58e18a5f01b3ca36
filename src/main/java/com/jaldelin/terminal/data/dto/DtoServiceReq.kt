/*
 * Request for one service; serviceId must be given, while clientId and pricetypeId may be null.
 */
package com.jaldelin.terminal.data.dto

data class DtoServiceReq(
        val clientId: String?,
        val serviceId: String,
        val pricetypeId: String?
):Req()
