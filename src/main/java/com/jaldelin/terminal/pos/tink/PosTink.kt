/*
 * Drives a payment terminal through the PosExchange library. Each operation method fills a fresh
 * SAParam request and creates a PosExchange with an AsyncHandler tagged with that operation, so
 * results arrive later through the listener, not from the method call. The handler reads the
 * response, decodes the Cp1251 receipt and additional data, and reports success or failure. The ex
 * field holds only the latest exchange: a new operation replaces it and stop() cancels it. A
 * completed exchange stores its RRN so a later reversal can run without an explicit id.
 */
package com.jaldelin.terminal.pos.tink

import com.jaldelin.terminal.pos.Pos
import com.jaldelin.terminal.pos.PosListener
import com.jaldelin.terminal.pos.PosOperation

import io.sentry.Sentry

import java.nio.charset.Charset
import java.util.Date

import org.slf4j.LoggerFactory

import ru.galtatra.connector.lib.PosExchange
import ru.galtatra.connector.lib.SAParam

class PosTink(ip: String, port: Int, terminalId: String, listener: PosListener) : Pos(ip, port, terminalId, listener) {
    /**
     * Set from every DONE response, whatever the transaction status; used by reversal when no id
     * is given.
     */
    private var lastTransactionId: String? = null

    /**
     * Each operation starts a new one, so fields of earlier calls are not sent again.
     */
    private var sa = SAParam()
    /**
     * Latest exchange only; handlers read their response through this field.
     */
    private var ex: PosExchange? = null

    private val log = LoggerFactory.getLogger(PosTink::class.java)

    /**
     * Turns library callbacks for one operation into listener calls.
     */
    inner class AsyncHandler(val opcode: PosOperation) : PosExchange.IAsynHandler {
        /** Per exchange, so each operation reports its own failure to connect. */
        @Volatile
        private var wasConnected = false

        // DONE with status 1 gives onSuccess, DONE with any other status gives onFail, and any
        // other result gives onFail with the unfiltered receipt; when the response is null the
        // listener hears nothing.
        override fun OnDone(result: PosExchange.Result?) {
            Sentry.captureMessage("payment opcode: " + opcode + ", result: " + result?.name)
            wasConnected = true
            // Reads through the shared ex field, so it relies on ex still holding this exchange:
            // no new operation and no stop() may run before this callback.
            val sa = ex!!.GetResponse()
            if (sa != null) {
            val info = getAdditionalData(sa)
            if (result==PosExchange.Result.DONE) {
                    lastTransactionId = getRRN(sa)
                    when(getTrxStatus(sa)) {
                        // Removes ~ and ^ and the literal texts 0xDF and 0xDA from the receipt
                        // before handing it on.
                        1 -> listener.onSuccess(
                            getReceiptData(sa)
                                .replace("~", "")
                                .replace("0xDF", "")
                                .replace("0xDA", "")
                                .replace("^", ""), info, opcode
                        )

                        else -> listener.onFail(
                            getReceiptData(sa)
                                .replace("~", "")
                                .replace("0xDF", "")
                                .replace("0xDA", "")
                                .replace("^", ""), info, opcode
                        )
                    }
                }
                else {
                    log.info(result?.name)
                    listener.onFail(getReceiptData(sa), info, opcode)
                }
            }
        }

        override fun OnProgress(progress: PosExchange.Progress?) {
            log.info(progress?.name)

            // A disconnect before any OnDone means the connection never opened, so the operation
            // is reported failed with a timestamped message and no additional data.
            if(PosExchange.Progress.DISCONNECTED == progress && !wasConnected) {
                Sentry.captureMessage("Не удалось открыть соединение, операция $opcode")
                listener.onFail(Date().toString() + "\nУстройство не в сети", null, opcode)
            }

            // Sent for every progress event, including right after that failure.
            listener.onProgress("Обмен данными")
        }
    }

    override fun sale(sum: Double) {
        // Converts to minor units with rounding, so 12.5 becomes "1250", and a product that lands
        // just under a whole number still rounds to it.
        val amount = Math.round(sum * 100).toInt().toString()

        sa = SAParam()
        sa.putString(SAParam.ID.SAF_TERMINAL_ID, terminalId)
        sa.putString(SAParam.ID.SAF_TRX_CURRENCY_CODE, "643")
        sa.putInteger(SAParam.ID.SAF_OPER_ID, OpCode.Sale.code)
        sa.putString(SAParam.ID.SAF_TRX_AMOUNT, amount)

        // Replaces the previous exchange reference without cancelling it; results come through the
        // new handler.
        ex = PosExchange(ip, port, sa, AsyncHandler(PosOperation.Sale))
    }

    /**
     * An explicit transactId wins over the stored RRN; when both are null the request carries no
     * RRN.
     */
    override fun reversal(sum: Double, transactId: String?) {
        val amount = Math.round(sum * 100).toInt().toString()

        sa = SAParam()
        sa.putString(SAParam.ID.SAF_TERMINAL_ID, terminalId)
        sa.putString(SAParam.ID.SAF_TRX_CURRENCY_CODE, "643")
        sa.putInteger(SAParam.ID.SAF_OPER_ID, OpCode.Reject.code)
        sa.putString(SAParam.ID.SAF_TRX_AMOUNT, amount)
        (transactId ?: lastTransactionId)?.let { sa.putString(SAParam.ID.SAF_RRN, it) }

        ex = PosExchange(ip, port, sa, AsyncHandler(PosOperation.Reject))
    }

    /**
     * Inkasso sets no amount or currency.
     */
    override fun inkasso() {
        sa = SAParam()
        sa.putString(SAParam.ID.SAF_TERMINAL_ID, terminalId)
        sa.putInteger(SAParam.ID.SAF_OPER_ID, OpCode.Inkasso.code)

        ex = PosExchange(ip, port, sa, AsyncHandler(PosOperation.Inkasso))
    }

    override fun search(billNum: String?) {
        sa = SAParam()
        sa.putString(SAParam.ID.SAF_TERMINAL_ID, terminalId)
        // Search and both reports are sent as the UserCode operation, with the specific command
        // code in SAF_CMD_MODE2.
        sa.putInteger(SAParam.ID.SAF_OPER_ID, OpCode.UserCode.code)
        sa.putInteger(SAParam.ID.SAF_CMD_MODE2, OpCode.Search.code)

        ex = PosExchange(ip, port, sa, AsyncHandler(PosOperation.Search))
    }

    override fun shortReport() {
        sa = SAParam()
        sa.putString(SAParam.ID.SAF_TERMINAL_ID, terminalId)
        sa.putInteger(SAParam.ID.SAF_OPER_ID, OpCode.UserCode.code)
        sa.putInteger(SAParam.ID.SAF_CMD_MODE2, OpCode.ReportShort.code)

        ex = PosExchange(ip, port, sa, AsyncHandler(PosOperation.ReportShort))
    }

    override fun fullReport() {
        sa = SAParam()
        sa.putString(SAParam.ID.SAF_TERMINAL_ID, terminalId)
        sa.putInteger(SAParam.ID.SAF_OPER_ID, OpCode.UserCode.code)
        sa.putInteger(SAParam.ID.SAF_CMD_MODE2, OpCode.ReportFull.code)

        ex = PosExchange(ip, port, sa, AsyncHandler(PosOperation.ReportFull))
    }

    private fun getHostResponseCode(sa: SAParam): String {
        val b = sa.getBytes(SAParam.ID.SAF_RESPONSE_CODE)

        return if (b != null) String(
            b,
            Charset.forName("Cp1251")
        ) else "no host response code"
    }

    private fun getReceiptData(sa: SAParam): String {
        val b: ByteArray? = sa.getBytes(SAParam.ID.SAF_RECEIPT_DATA)

        return if (b != null) String(
            b,
            Charset.forName("Cp1251")
        ) else "Нет данных чека"
    }

    private fun getAdditionalData(sa: SAParam): String {
        val b: ByteArray? = sa.getBytes(SAParam.ID.SAF_ADD_RESPONSE_DATA)


        return if (b != null) String(
            b,
            Charset.forName("Cp1251")
        ) else ""
    }



    private fun getRRN(sa: SAParam): String {
        val b: ByteArray? = sa.getBytes(SAParam.ID.SAF_RRN)

        // Decoded with the platform default charset, while the other fields here use Cp1251.
        return if (b != null) String(b) else " no RRN"
    }

    // 1: OK, any other value: FAIL, -1 when the status can't be read
    private fun getTrxStatus(sa: SAParam): Int = try {
        sa.getInteger(SAParam.ID.SAF_TRX_STATUS)
    } catch (e: Throwable) {
        -1
    }


    override fun stop() {
        // cancel(true) asks the running exchange to be interrupted; clearing ex makes a later
        // stop() do nothing.
        ex?.cancel(true)
        ex = null
    }
}
