/*
 * Six constants: LEFT, CENTER and RIGHT, then TEXT, FEED and QR.
 */
package com.jaldelin.terminal.data

enum class Just {
    LEFT,
    CENTER,
    RIGHT,
    TEXT,
    FEED,
    QR
}
