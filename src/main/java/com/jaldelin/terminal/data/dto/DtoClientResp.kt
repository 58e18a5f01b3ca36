/*
 * Carries a single client identifier, which defaults to an empty string when absent.
 */
package com.jaldelin.terminal.data.dto

data class DtoClientResp(
    var clientId: String = ""
)
