/*
 * Request for one client, found by id, uid or phone, with Boolean flags choosing which extra lists
 * come back.
 */
package com.jaldelin.terminal.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson writes each flag under its SerializedName key, so cards goes out as getcards; all flags
 * default to false and the identifiers default to empty strings rather than null.
 */
class DtoGetUser(
    var clientId: String? = "",
    var clientUid: String? = "",
    var clientPhone: String? = "",

    @SerializedName("getcards")
    var cards: Boolean = false,

    @SerializedName("getdepositlist")
    var depositList: Boolean = false,

    @SerializedName("getbonuslist")
    var bonusList: Boolean = false,

    @SerializedName("getproducts")
    var productList: Boolean = false,

    @SerializedName("getdebts")
    var debtList: Boolean = false
) : Req()
