/*
 * Three shift states; KKTState holds one in its nullable shiftState field.
 */
package com.jaldelin.terminal.atol.data

enum class ShiftStateEnum {
    OPENED,
    CLOSED,
    EXPIRED

}
