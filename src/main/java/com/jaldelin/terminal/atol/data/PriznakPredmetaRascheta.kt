/*
 * Item kinds, each an integer code with an uppercase Russian label; codes jump from 4 to 10.
 */
package com.jaldelin.terminal.atol.data

enum class PriznakPredmetaRascheta(val data: Int, val strData: String) {
    COMMODITY(1, "ТОВАР"),
    PRODUCT_AKZIS(2, "ПОДАКЦИЗНЫЙ_ТОВАР"),
    WORK(3, "РАБОТА"),
    SERVICE(4, "УСЛУГА"),
    PAYMENT(10, "ПЛАТЕЖ")
}
