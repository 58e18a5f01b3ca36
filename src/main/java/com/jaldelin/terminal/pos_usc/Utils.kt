/*
 * Builds the request strings sent to the terminal. Each one is a Prefix string, then the first
 * configured organization's posId zero-padded to 10 characters, then fixed characters and any
 * payload.
 */
package com.jaldelin.terminal.pos_usc

import com.jaldelin.terminal.data.conf

object Utils {

    /**
     * Converts rubles to kopecks, rounds half to even and pads to 12 characters: 150.5f gives
     * 15050 and then "000000015050".
     */
    fun leadFormat(data: Float): String {

        return leadFormat(Math.rint((data * 100).toDouble()).toFloat().toInt().toString(), 12)
    }

    /**
     * Pads with zeros on the left up to len, using at most 50 zeros. Data already len characters
     * or longer is returned unchanged. Shorter data with len over 50 throws.
     */
    fun leadFormat(data: String, len: Int): String {
        val zeros = "00000000000000000000000000000000000000000000000000"
        if(data.length < len){
            return zeros.substring(0, len - data.length) + data
        }else{

            return data
        }

    }

    fun createLogin(): String {
        return Prefix.Login.str + leadFormat(conf.orgIds[0].posId, 10) + "011"
    }

    fun createInkasso(): String {
        return Prefix.Inkass.str + leadFormat(conf.orgIds[0].posId, 10) + "00"
    }

    fun createSale(sumRuble: Float): String {
        val sumLead = leadFormat(sumRuble)
        return Prefix.Sale.str + leadFormat(conf.orgIds[0].posId, 10) + "0C" + sumLead
    }

    fun createReversal(trId: String, trSum: String): String {
        return Prefix.ReversalSale.str + leadFormat(conf.orgIds[0].posId, 10) + "18" + trId + trSum
    }


    fun createSearch(billNum: String): String {
        val billLead = leadFormat(billNum, 12)
        return Prefix.Search.str + leadFormat(conf.orgIds[0].posId, 10) + "0C" + billLead
    }
    fun createBreak(): String {
        return Prefix.Break.str + leadFormat(conf.orgIds[0].posId, 10) + "00"
    }
    fun createReport(type:String): String {
        return Prefix.Report.str + leadFormat(conf.orgIds[0].posId, 10) + "01" + type
    }


}
