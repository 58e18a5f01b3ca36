/*
 * Holds an organisation's identifiers, title and two IP/port endpoints as immutable values.
 */
package com.jaldelin.terminal.data

data class Org(
    val orgId: String,
    val atolIp: String,
    val atolPort:Int,
    val posIp:String,
    val posPort:Int,
    val posId:String,
    val orgTitle:String,
    val ofd:String,
    val inn:String,
    val sno:Int
)
