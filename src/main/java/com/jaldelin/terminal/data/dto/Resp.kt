package com.jaldelin.terminal.data.dto

//  data class indicates a class that holds data.
data class Resp<T>
    /**
     * error defaults to 0 and result to false; T is the payload type for each call.
     */
    constructor(
    var error: Int = 0,
    var errorMessage: String? = null,
    var errorMessageFull: String? = null,
    var result: Boolean? = false,
    var requestId: String? = null,
    //  redefine in methods
    var parameters: T? = null
)
