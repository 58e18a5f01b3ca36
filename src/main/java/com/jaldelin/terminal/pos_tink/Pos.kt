/*
 * Drives a network payment terminal: each public call builds a request from the terminal id, an
 * operation code and, where needed, an amount in minor units or a sub-mode, then hands it to a new
 * exchange. Shared state ties the pieces together: the handler reads the response and result
 * through `ex`, so `ex` must still hold the exchange that finished when its callback runs. A
 * result counts as success only when the exchange ends DONE and the transaction status is 1.
 */
package com.jaldelin.terminal.pos_tink

import io.sentry.Sentry
import java.nio.charset.Charset
import java.util.Date
import org.slf4j.LoggerFactory
import ru.galtatra.connector.lib.PosExchange
import ru.galtatra.connector.lib.SAParam

/**
 * Every operation puts its fields into a new sa and starts a new PosExchange. The result
 * comes back through an AsyncHandler tagged with that operation.
 */
class Pos(val ip: String, val port: Int, val terminalId: String, val listener: PosListener) {

    /**
     * Each operation starts a new one, so fields of earlier calls are not sent again.
     */
    private var sa = SAParam()
    /**
     * Holds only the most recent exchange; starting another operation replaces it.
     */
    private var ex: PosExchange? = null
    /**
     * Set to the RRN of each response that ends DONE, or " no RRN" when that field is absent.
     */
    private var lastTransactionId: String? = null
    /**
     * Set on the first OnDone and never reset here, so later DISCONNECTED progress no longer
     * reports the device as offline.
     */
    @Volatile
    private var wasConnected = false

    private val log = LoggerFactory.getLogger(Pos::class.java)

    fun sale(sum: Double) {
        // Sum is sent as an integer count of minor units: 150.5 becomes 15050, and 12.345 rounds
        // to 1235.
        val amount = Math.round(sum * 100).toInt().toString()
        // A fresh request, so no field from an earlier operation is sent again.
        sa = SAParam()
        sa.putString(SAParam.ID.SAF_TERMINAL_ID, terminalId)
        sa.putString(SAParam.ID.SAF_TRX_CURRENCY_CODE, "643") // рубли
        sa.putInteger(SAParam.ID.SAF_OPER_ID, PosOperation.Sale.code)
        sa.putString(SAParam.ID.SAF_TRX_AMOUNT, amount)
        ex = PosExchange(ip, port, sa, AsyncHandler(PosOperation.Sale))
    }

    /**
     * Same fields as sale with the Reject code; lastTransactionId is not added to the request.
     */
    fun rejectLast(sum: Double) {
        val amount = Math.round(sum * 100).toInt().toString()
        sa = SAParam()
        sa.putString(SAParam.ID.SAF_TERMINAL_ID, terminalId)
        sa.putString(SAParam.ID.SAF_TRX_CURRENCY_CODE, "643") // рубли
        sa.putInteger(SAParam.ID.SAF_OPER_ID, PosOperation.Reject.code)
        sa.putString(SAParam.ID.SAF_TRX_AMOUNT, amount)
        ex = PosExchange(ip, port, sa, AsyncHandler(PosOperation.Reject))
    }


    /**
     * Sends no amount or currency, only terminal id and operation code.
     */
    fun inkasso() {
        sa = SAParam()
        sa.putString(SAParam.ID.SAF_TERMINAL_ID, terminalId)
        sa.putInteger(SAParam.ID.SAF_OPER_ID, PosOperation.Inkasso.code)
        ex = PosExchange(ip, port, sa, AsyncHandler(PosOperation.Inkasso))
    }

    /**
     * Sent as UserCode with Search as the sub-mode, but the handler is tagged Search, so the
     * listener sees Search.
     */
    fun search() {
        sa = SAParam()
        sa.putString(SAParam.ID.SAF_TERMINAL_ID, terminalId)
        sa.putInteger(SAParam.ID.SAF_OPER_ID, PosOperation.UserCode.code)
        sa.putInteger(SAParam.ID.SAF_CMD_MODE2, PosOperation.Search.code)
        ex = PosExchange(ip, port, sa, AsyncHandler(PosOperation.Search))
    }

    /**
     * Same shape as search, with ReportShort as the sub-mode and the tag.
     */
    fun shortReport() {
        sa = SAParam()
        sa.putString(SAParam.ID.SAF_TERMINAL_ID, terminalId)
        sa.putInteger(SAParam.ID.SAF_OPER_ID, PosOperation.UserCode.code)
        sa.putInteger(SAParam.ID.SAF_CMD_MODE2, PosOperation.ReportShort.code)
        ex = PosExchange(ip, port, sa, AsyncHandler(PosOperation.ReportShort))
    }

    fun fullReport() {
        sa = SAParam()
        sa.putString(SAParam.ID.SAF_TERMINAL_ID, terminalId)
        sa.putInteger(SAParam.ID.SAF_OPER_ID, PosOperation.UserCode.code)
        sa.putInteger(SAParam.ID.SAF_CMD_MODE2, PosOperation.ReportFull.code)
        ex = PosExchange(ip, port, sa, AsyncHandler(PosOperation.ReportFull))
    }

    /**
     * Cancels the running exchange and clears it; calling it with no exchange does nothing.
     */
    fun stop() {
        ex?.cancel(true)
        ex = null
    }

    /**
     * Every listener call from this handler carries opcode, so one listener can tell operations
     * apart.
     */
    inner class AsyncHandler(val opcode: PosOperation) : PosExchange.IAsynHandler {
        override fun OnDone(result: PosExchange.Result?) {
            Sentry.captureMessage("payment opcode: ${opcode}, result: ${result?.name}")
            wasConnected = true
            val resp = ex!!.GetResponse()
            var addInfo: String? = null
            if (resp != null) {
                addInfo = getAdditionalData(resp)
                if (result == PosExchange.Result.DONE) {
                    Sentry.captureMessage(" SA status: ${getHostResponseCode(resp)}")
                    lastTransactionId = getRRN(resp)
                    val status = getTrxStatus(resp)
                    // Removes the literal text "~", "0xDF", "0xDA" and "^" from the receipt, not
                    // single bytes.
                    val rd = getReceiptData(resp)
                            .replace("~","")
                            .replace("0xDF","")
                            .replace("0xDA","")
                            .replace("^","")
                    // Only status 1 is success; 0, 2 and the -1 from a failed read all go to
                    // onFail.
                    if (status == 1) {
                        listener.onSuccess(rd, addInfo,  opcode = opcode)
                    } else {
                        Sentry.captureMessage("trx status: ${status}")
                        listener.onFail(rd, addInfo, opcode = opcode)
                    }

                } else {
                    // Non-DONE results still pass on receipt text, or its placeholder, and the
                    // additional data.
                    log.info(result?.name)
                    val rd = getReceiptData(resp)
                    listener.onFail(rd, addInfo, opcode = opcode)
                }

            }
            // With no response at all, both texts are null.
            if (resp == null) {
                listener.onFail(null, null, opcode = opcode)
            }
        }

        override fun OnProgress(progress: PosExchange.Progress?) {
            log.info(progress?.name)
            // Disconnect before any exchange has completed is reported as a failure with a
            // timestamp.
            if ((progress == PosExchange.Progress.DISCONNECTED) && !wasConnected) {
                listener.onFail(Date().toString() + "\nУстройство не в сети", null, opcode)
            }
            // This is also true when ex is null, and progress is reported then too.
            if (ex?.GetResult() != PosExchange.Result.DONE)
                listener.onProgress("Обмен данными")
        }

    }

    /**
     * Any error while reading or decoding is sent to Sentry and turns into the placeholder text.
     */
    private fun getHostResponseCode(sa: SAParam): String {
        return try {
            sa.getBytes(SAParam.ID.SAF_RESPONSE_CODE)?.toString(Charset.forName("Cp1251")) ?: "no host response code"
        } catch (e: Throwable) {
            Sentry.captureException(e)
            "no host response code"
        }
    }


    /**
     * Never returns null, so onSuccess and onFail get text whenever a response exists.
     */
    private fun getReceiptData(sa: SAParam): String {
        return sa.getBytes(SAParam.ID.SAF_RECEIPT_DATA)?.toString(Charset.forName("Cp1251")) ?: "Нет данных чека"
    }

    /**
     * Empty string when absent, so addInfo is non-null for any response.
     */
    private fun getAdditionalData(sa: SAParam): String {
        return sa.getBytes(SAParam.ID.SAF_ADD_RESPONSE_DATA)?.toString(Charset.forName("Cp1251")) ?:
        ""
    }

    /**
     * Decoded as UTF-8, unlike the other fields, which use Cp1251.
     */
    private fun getRRN(sa: SAParam): String {
        return sa.getBytes(SAParam.ID.SAF_RRN)?.toString(Charsets.UTF_8) ?: " no RRN"
    }

    /*
            0x0 – неопределено
            0x1 – принята
            0x2 – отклонена
            0x80000000
            (реверс/ротация/сверка
            итогов/инкассация/формирование
            шаблона) - не используется
    */
    private fun getTrxStatus(sa: SAParam): Int {
        // Any failure to read the status gives -1, which is outside the listed values and leads to
        // onFail.
        return try {
            sa.getInteger(SAParam.ID.SAF_TRX_STATUS)
        } catch (e: Throwable) {
            -1
        }
    }
}
