/*
 * Request naming one product by id; productId stays null if unset.
 */
package com.jaldelin.terminal.data.dto

data class DtoProductReq(
        var productId: String? = null
) : Req()
