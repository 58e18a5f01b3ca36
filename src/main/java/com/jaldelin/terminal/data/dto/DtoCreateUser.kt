/*
 * Carries a new client's personal details and extends Req; every field defaults to an empty
 * string, except the birthday, which defaults to null.
 */
package com.jaldelin.terminal.data.dto

import java.util.Date

class DtoCreateUser(
    var clientName: String = "",
    var clientLastname: String = "",
    var clientPatronymic: String = "",
    var clientBirthday: Date? = null,
    var clientEmail: String = "",
    var clientPhone: String = "",
    var clientSex: String = ""
): Req()
