package com.jaldelin.terminal.data.dto

import com.jaldelin.terminal.data.conf

import java.util.UUID

//  base class

open class Req(
    val requestId: String = UUID.randomUUID().toString(),
    val clubId: String = conf.clubId
        ) {
}
