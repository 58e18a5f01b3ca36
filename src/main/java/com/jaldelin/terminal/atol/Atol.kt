/*
 * Drives an ATOL fiscal register through the drivers10 IFptr interface: it configures and opens
 * the connection, queries device and fiscal storage data, opens and closes shifts, and builds sell
 * receipts. Every driver call that returns a code goes through process, which sends a non-zero
 * result to Sentry and to errHandler. The receipt builders share one sequence: registerCommonData
 * opens the receipt and registers positions, registerPayment adds each payment, and closeReceipt
 * finishes. An AtolException anywhere in that sequence cancels the open receipt. Inputs are set
 * with setParam just before the driver call that consumes them, and outputs are read with getParam
 * right after it.
 */
package com.jaldelin.terminal.atol

import android.content.Context
import android.util.Log
import com.jaldelin.terminal.atol.data.AtolStatus
import com.jaldelin.terminal.atol.data.BillPosition
import com.jaldelin.terminal.atol.data.FNData
import com.jaldelin.terminal.atol.data.KKTState
import com.jaldelin.terminal.atol.data.LastDocData
import com.jaldelin.terminal.atol.data.LastKKTData
import com.jaldelin.terminal.atol.data.PaymentTypeEnum
import com.jaldelin.terminal.atol.data.PriznakPredmetaRascheta
import com.jaldelin.terminal.atol.data.PriznakSposobaRascheta
import com.jaldelin.terminal.atol.data.ReceiptTypeEnum
import com.jaldelin.terminal.atol.data.SNOEnum
import com.jaldelin.terminal.atol.data.ShiftStateEnum
import com.jaldelin.terminal.data.Payment
import io.sentry.Sentry
import ru.atol.drivers10.fptr.Fptr
import ru.atol.drivers10.fptr.IFptr

/**
 * The constructor is private, so instances come from create. The connection settings are stored on
 * fptr and applied in init, before the caller gets the object.
 */
class Atol private constructor(
    ctx: Context, private val atolIp: String, private val atolPort: Int, val cashier: String?,
    val cashierInn: String, private val companyAddress: String, private val factPlace: String,
    private val sno: Int, val idx: Int, val orgId: String) {

    /**
     * This is nullable only so that destroy can release the context. The context is passed to Fptr
     * once, in the property below.
     */
    private var ctx: Context? = ctx
    private var fptr: IFptr = Fptr(ctx)

    /**
     * This is sent with every receipt in registerCommonData.
     */
    private val fnsSite = "http://www.nalog.ru"

    private val TAG = javaClass.simpleName

    companion object {
        /**
         * Only the first eight arguments are read by the code shown. caddress becomes
         * companyAddress, which this class never reads.
         */
        fun create(ctx: Context, ip: String, port: Int, cashier: String?, cashierInn: String,
                   caddress: String, cplace: String, sno: Int, idx: Int, orgId: String): Atol {
            return Atol(ctx, ip, port, cashier, cashierInn, caddress, cplace, sno, idx, orgId)
        }
    }

    init {
        Log.i(TAG, "------------ стартовые настройки--------------")
        with(fptr) {
            setSingleSetting("Port", "2")
            setSingleSetting("Model", "76")
            setSingleSetting("OfdChannel", "2")
            setSingleSetting("AutoEnableBluetooth", "false")

            // IPPort takes a string, so the port number is formatted into one here.
            setSingleSetting("IPPort", "$atolPort")
            setSingleSetting("IPAddress", atolIp)
        }

        // The settings above stay pending on fptr until applySingleSettings. If applying fails,
        // process reports it, but construction still completes.
        process {
            Log.i(TAG, "------------ применение настроек--------------")
            fptr.applySingleSettings()
        }
    }

    /**
     * The actions run in order and stop at the first non-zero code, so later actions never run
     * after a failure. For example, in setDeviceSettings a failed writeDeviceSetting skips
     * commitSettings. Unlike the single-action overload, this one calls errHandler without
     * checking that it has been assigned.
     */
    private fun process(vararg actions: () -> Int): Boolean {
        for (action in actions) {
            if (action() != 0) {
                val code = fptr.errorCode()
                val description = fptr.errorDescription()
                Sentry.captureMessage("Error in atol, code: $code, description: $description")

                errHandler(code, description)
                return false
            }
        }
        return true
    }

    private fun process(action: () -> Int): Boolean {
        if (action() != 0) {
            val code = fptr.errorCode()
            val description = fptr.errorDescription()
            Sentry.captureMessage("Error in atol, code: $code, description: $description")

            // Not yet assigned while init applies the settings; that error is then only sent to
            // Sentry.
            if (::errHandler.isInitialized) errHandler(code, description)
            return false
        }
        return true
    }

    /**
     * This is read only when a device call fails. Outside init it must be assigned before that can
     * happen, or the access throws.
     */
    lateinit var errHandler: (Int, String?) -> Unit

    var status: AtolStatus? = null

    /**
     * The device setting is written only when open returns 0. If open fails, the method returns
     * false without touching the setting.
     */
    suspend fun open(): Boolean {
        if (process {
                Log.i(TAG, "------------ open fptr--------------")
                fptr.open()
            }) {
            // настройка 343 = 7: чек не печатаем
            fptr.setParam(65650, 343)
            fptr.setParam(65651, 7)
            return process {
                Log.i(TAG, "------------ отключение печати чека--------------")
                fptr.writeDeviceSetting()
            }
        }
        return false
    }

    suspend fun close(): Boolean {
        return process {
            Log.i(TAG, "------------ close kkm--------------")
            fptr.close()
        }
    }

    fun destroy() {
        fptr.destroy()
        ctx = null
    }

    /**
     * cashier may be null, and it is passed to setParam unchanged.
     */
    suspend fun loginOperator(): Boolean {
        fptr.setParam(1021, cashier)
        return process { fptr.operatorLogin() }
    }

    /**
     * Both values must be set before writeDeviceSetting, which consumes them. The result is true
     * only if both the write and the commit return 0.
     */
    fun setDeviceSettings(settingNumber: Int, settingVal: Int): Boolean {
        fptr.setParam(65650, settingNumber)
        fptr.setParam(65651, settingVal)

        return process({ fptr.writeDeviceSetting() }, { fptr.commitSettings() })
    }

    /**
     * Returns null when queryData fails. Otherwise the first value read is mapped 0, 1, 2 to
     * CLOSED, OPENED, EXPIRED, and any other value gives a null shift status inside the returned
     * KKTState.
     */
    suspend fun getState(): KKTState? {
        fptr.setParam(65587, 0)

        if (process { fptr.queryData() }) {
            val status = when (fptr.getParamInt(65592).toInt()) {
                0 -> ShiftStateEnum.CLOSED
                1 -> ShiftStateEnum.OPENED
                2 -> ShiftStateEnum.EXPIRED
                else -> null
            }

            val paperPresent = fptr.getParamBool(65594)
            val boxOpen = fptr.getParamBool(65748)
            val printerError = fptr.getParamBool(65605)
            val printerOverheat = fptr.getParamBool(65606)
            val printerCutterError = fptr.getParamBool(65607)
            val printerCoverOpen = fptr.getParamBool(65608)
            val blocked = fptr.getParamBool(65708)
            val receiptType = fptr.getParamInt(65601)
            val openedDocType = fptr.getParamInt(65602)

            return KKTState(status, paperPresent, boxOpen, printerError, printerOverheat, printerCutterError, printerCoverOpen,
                blocked, receiptType, openedDocType)
        }

        return null
    }

    /**
     * The checks run in a fixed order: connection, response, shift, then blocking. With checkShift
     * true, a closed shift on a blocked device gives SHIFT_CLOSED. With checkShift false, the same
     * device gives BLOCKED, and an unblocked one gives READY whatever its shift state.
     */
    suspend fun getAtolStatus(checkShift: Boolean): AtolStatus {
        if (!fptr.isOpened) {
            return AtolStatus.NOT_OPENED
        }

        fptr.setParam(65587, 0)

        if (!process { fptr.queryData() }) {
            return AtolStatus.NO_RESPONSE
        }

        val shiftState = fptr.getParamInt(65592)
        val isBlocked = fptr.getParamBool(65708)

        if (shiftState == 0L && checkShift) {
            return AtolStatus.SHIFT_CLOSED
        }

        if (shiftState == 2L && checkShift) {
            return AtolStatus.SHIFT_EXPIRED
        }

        if (isBlocked) {
            return AtolStatus.BLOCKED
        }

        return AtolStatus.READY
    }

    /**
     * The return code is not passed to process, so a failed reboot reaches neither Sentry nor
     * errHandler.
     */
    suspend fun rebootKKT() {
        fptr.deviceReboot()
    }

    /**
     * The flag is read only after both calls return 0. Otherwise false is returned and the flag is
     * not read.
     */
    suspend fun openShift(): Boolean {
        val result = process({ fptr.openShift() }, { fptr.checkDocumentClosed() })

        return if (result) {
            fptr.getParamBool(65644)
        } else {
            result
        }
    }

    /**
     * This uses the same selector parameter as buildXReport but with 0 instead of 1, followed by
     * the same document check as openShift.
     */
    suspend fun closeShift(): Boolean {
        fptr.setParam(65546, 0)
        val result = process({ fptr.report() }, { fptr.checkDocumentClosed() })

        return if (result) {
            fptr.getParamBool(65644)
        } else {
            result
        }
    }

    suspend fun buildXReport(): Boolean {
        fptr.setParam(65546, 1)
        return process { fptr.report() }
    }

    /**
     * A failed fnQueryData is reported through process, but the getter still reads and returns the
     * three parameters.
     */
    val lastBillData: LastDocData get() {
        fptr.setParam(65622, 5)
        process { fptr.fnQueryData() }

        val number = fptr.getParamInt(65598)
        val total = fptr.getParamString(65626)
        val datetime = fptr.getParamDateTime(65590)

        return LastDocData(number, total, datetime)
    }

    /**
     * This runs two different queries, each preceded by its own selector. The serial number is
     * read after queryData, and the document number after fnQueryData. Neither result is checked
     * before the values are read.
     */
    val kktData: LastKKTData get() {
        fptr.setParam(65587, 0)
        process { fptr.queryData() }

        val shiftLockCode = fptr.getParamInt(65599)
        val serialNumber = fptr.getParamString(65559)

        fptr.setParam(65622, 6)
        process { fptr.fnQueryData() }

        val lastDocNumber = fptr.getParamInt(65597)

        return LastKKTData(shiftLockCode, serialNumber, lastDocNumber)
    }

    /**
     * Both values come from fnQueryData with different selectors. The second query also needs the
     * extra parameter set just before it.
     */
    val fnData: FNData get() {
        fptr.setParam(65622, 2)
        process { fptr.fnQueryData() }
        val serialNumber = fptr.getParamString(65559)

        fptr.setParam(65622, 0)
        fptr.setParam(65623, 1037)
        process { fptr.fnQueryData() }
        val kktReg = fptr.getParamString(65624)

        return FNData(serialNumber, kktReg)
    }

    /**
     * The records ID is set again before every read. The caller loops while this returns 0.
     */
    private fun readNextRecord(fptr: IFptr, recordsID: String): Int {
        fptr.setParam(IFptr.LIBFPTR_PARAM_RECORDS_ID, recordsID)
        return fptr.readNextRecord()
    }

    // значение реквизита читается по его типу TLV
    private fun parseRecord(tagType: Long) {
        when (tagType.toInt()) {
            0 -> Log.i(TAG, "Составной реквизит")

            1 -> fptr.getParamString(65624)

            2 -> fptr.getParamByteArray(65624)

            3 -> fptr.getParamDouble(65624)

            4 -> fptr.getParamInt(65624)

            5 -> fptr.getParamInt(65624)

            6 -> fptr.getParamInt(65624)

            7 -> fptr.getParamInt(65624)

            8 -> fptr.getParamInt(65624)

            9 -> fptr.getParamDateTime(65624)

            10 -> fptr.getParamBool(65624)

            else -> {}
        }
    }

    /**
     * Reading goes through the raw driver calls, not process, so failures here reach neither
     * Sentry nor errHandler. Each record's text gets a trailing newline. If there are no records,
     * the result is an empty string. The records ID is set once more before endReadRecords.
     */
    fun readClosedShiftReport(): String {
        fptr.setParam(65668, 0)
        fptr.beginReadRecords()

        val recordsID = fptr.getParamString(IFptr.LIBFPTR_PARAM_RECORDS_ID)
        var result = ""

        while((readNextRecord(fptr, recordsID)) == 0) {
            val line = fptr.getParamString(IFptr.LIBFPTR_PARAM_TEXT)
            result += line + "\n"
        }

        fptr.setParam(IFptr.LIBFPTR_PARAM_RECORDS_ID, recordsID)
        fptr.endReadRecords()

        Log.i(TAG, result)
        return result
    }

    //
    // редактирование чека
    //
    private fun registerCommonData(positions: List<BillPosition>, psr: PriznakSposobaRascheta, recType: ReceiptTypeEnum, userEmail: String) {
        fptr.setParam(65545, recType.fptrVal)

        fptr.setParam(1055, SNOEnum.values()[sno].data)
        fptr.setParam(65572, true)
        fptr.setParam(1187, factPlace)
        fptr.setParam(1060, fnsSite)
        fptr.setParam(1008, userEmail)

        if(!process { fptr.openReceipt() }) throw AtolException(AtolExceptionEnum.RECEIPT_NOT_OPEN)

        positions.forEach { pos ->
            fptr.setParam(65631, pos.title)
            fptr.setParam(65632, pos.price)
            fptr.setParam(65633, pos.amount)
            fptr.setParam(65569, pos.vatrate.fptrVal)

            if (pos.discount > 0) {
                fptr.setParam(65562, pos.discount)
            }

            fptr.setParam(1212, pos.ppr.data)
            fptr.setParam(1214, psr.data)

            if(!process { fptr.registration()  }) throw AtolException(AtolExceptionEnum.POS_NOT_REGISTERED, pos.title)
        }
    }

    /**
     * The codes from the two process calls are ignored. Whether the receipt counts as closed
     * depends only on the flag read afterwards.
     */
    private fun closeReceipt() {
        process { fptr.closeReceipt() }
        process { fptr.checkDocumentClosed() }

        if (!fptr.getParamBool(65644))
           throw AtolException(AtolExceptionEnum.RECEIPT_NOT_CLOSED)
    }

    /**
     * Returns the change as a negative whole number, or the amount still owed as a positive one,
     * truncated toward zero. For example, change 15.7 gives -15, remainder 200.0 gives 200, and
     * neither gives 0.
     */
    private fun registerPayment(sum: Double, payType: PaymentTypeEnum): Int {
        fptr.setParam(65564, payType.data)
        fptr.setParam(65565, sum)

        if(!process { fptr.payment() }) throw AtolException(AtolExceptionEnum.PAY_NOT_APPLIED)

        val change = fptr.getParamDouble(65566)

        val remainder = fptr.getParamDouble(65567)

        var resAmount = 0

        if (change > 0) {
            resAmount = -change.toInt()
        } else if (remainder > 0) {
            resAmount = remainder.toInt()
        }

        return resAmount
    }

    /**
     * ПОПОЛНЕНИЕ ДЕПОЗИТА
     */
    suspend fun createRefillDepositBill(positions: List<BillPosition>, payment: PaymentTypeEnum, userEmail: String): Boolean {
        return try {
            registerCommonData(positions, PriznakSposobaRascheta.AVANS, ReceiptTypeEnum.Sell, userEmail)

            var sum = 0.0

            positions.forEach { pos ->
                sum += pos.amount * pos.price
            }

            registerPayment(sum, payment)

            closeReceipt()
            true
        } catch (e: AtolException) {
            Sentry.captureException(e)

            process { fptr.cancelReceipt() }
            errHandler(e.type.data, e.info ?: "")
            throw e
        }
    }

    /**
     * ДОЛГОВОЙ ЧЕК ПОЛНЫЙ
     */
    suspend fun createDebtBillFull(payment: Payment, paymentType: PaymentTypeEnum, userEmail: String): Int? {
        var change: Int? = null
        try {
            val rascheta = PriznakSposobaRascheta.FULL_PAYMENT
            // пересчитываем цену позиции - вычитаем скидку
            payment.billPositions.forEach { pos ->
                pos.price -= (pos.discount/pos.amount)
            }

            registerCommonData(payment.billPositions, rascheta, ReceiptTypeEnum.Sell, userEmail)

            if (payment.sumFromDeposit > 0) {
                change = registerPayment(payment.sumFromDeposit, PaymentTypeEnum.PT_PREPAID)
            }

            if (payment.sumToPay > 0) {
                change = registerPayment(payment.sumToPay, paymentType)
            }

            closeReceipt()
        } catch (e: AtolException) {
            Sentry.captureException(e)

            process { fptr.cancelReceipt() }
            errHandler(e.type.data, e.info ?: "")
            change = null
        }
        return change
    }

    /**
     * ДОЛГОВОЙ ЧЕК ЧАСТИЧНЫЙ
     */
    suspend fun createDebtBillPartially(payment: Payment, paymentType: PaymentTypeEnum, userEmail: String): Int? {
        var change: Int? = null
        try {
            val rascheta = PriznakSposobaRascheta.PAY_CREDIT

            payment.billPositions.forEach { pos ->
                pos.ppr = PriznakPredmetaRascheta.PAYMENT
            }

            registerCommonData(payment.billPositions, rascheta, ReceiptTypeEnum.Sell, userEmail)

            if (payment.paidSum > 0) {
                change = registerPayment(payment.paidSum, PaymentTypeEnum.PT_PREPAID)
            }

            if (payment.sumFromDeposit > 0) {
                change = registerPayment(payment.sumFromDeposit, PaymentTypeEnum.PT_PREPAID)
            }

            if (payment.sumToPay > 0) {
                change = registerPayment(payment.sumToPay, paymentType)
            }

            closeReceipt()
        } catch (e: AtolException) {
            Sentry.captureException(e)

            process { fptr.cancelReceipt() }
            errHandler(e.type.data, e.info ?: "")
            change = null
        }
        return change
    }

    /**
     * ПОЛНЫЙ ДОЛГОВОЙ ЧЕК
     */
    suspend fun createDebtBill(payment: Payment, paymentType: PaymentTypeEnum, userEmail: String): Int? {
        var change: Int? = null
        try {
            val rascheta = PriznakSposobaRascheta.PAY_WITH_CREDIT

            registerCommonData(payment.billPositions, rascheta, ReceiptTypeEnum.Sell, userEmail)

            if (payment.sumFromDeposit > 0) {
                change = registerPayment(payment.sumFromDeposit, PaymentTypeEnum.PT_PREPAID)
            }


            if (payment.sumToPay > 0) {
                change = registerPayment(payment.sumToPay, paymentType)
            }


            // Nothing is registered as credit when this is zero or negative.
            val creditSum = payment.totalPaySum -
                payment.sumFromDeposit -
                payment.discount -
                payment.sumToPay

            if (creditSum > 0) {
                change = registerPayment(creditSum, PaymentTypeEnum.PT_CREDIT)
            }

            closeReceipt()
        } catch (e: AtolException) {
            Sentry.captureException(e)

            process { fptr.cancelReceipt() }

            errHandler(e.type.data, e.info ?: "")
            change = null
        }
        return change
    }

    /**
     * СЕРВИСНЫЙ ЧЕК
     */
    suspend fun createServiceBillFullPayment(payment: Payment, paymentType: PaymentTypeEnum, userEmail: String): Int? {
        var change: Int? = null
        try {
            // пересчитываем цену позиции - вычитаем скидку
            payment.billPositions.forEach { pos ->
                pos.price -= (pos.discount/pos.amount)
            }

            val rascheta = PriznakSposobaRascheta.FULL_PAYMENT
            registerCommonData(payment.billPositions, rascheta, ReceiptTypeEnum.Sell, userEmail)

            if (payment.sumFromDeposit > 0) {
                change = registerPayment(payment.sumFromDeposit, PaymentTypeEnum.PT_PREPAID)
            }

            if (payment.sumToPay > 0) {
                change = registerPayment(payment.sumToPay, paymentType)
            }

            closeReceipt()
        } catch (e: AtolException) {
            Sentry.captureException(e)

            process { fptr.cancelReceipt() }
            errHandler(e.type.data, e.info ?: "")
            change = null
        }
        return change
    }

    /**
     * СЕРВИСНЫЙ ЧЕК ЧАСТИЧНАЯ ОПЛАТА
     */
    suspend fun createServiceBillPartPayment(payment: Payment, paymentType: PaymentTypeEnum, userEmail: String): Int? {
        // Unlike createDebtBill, the credit comes first and the cash payment last, so change holds
        // the result of paying sumToPay when it is positive.
        var change: Int? = null
        try {
            val rascheta = PriznakSposobaRascheta.PAY_WITH_CREDIT
            val creditSum = payment.billPositions.sumOf { it.price * it.amount } -
                payment.sumFromDeposit -
                payment.sumToPay -
                payment.discount

            // пересчитываем цену позиции - вычитаем скидку
            payment.billPositions.forEach { pos ->
                pos.price -= (pos.discount/pos.amount)
            }

            registerCommonData(payment.billPositions, rascheta, ReceiptTypeEnum.Sell, userEmail)
            // The credit payment is registered first and even when creditSum is zero or negative.
            // It comes from the positions' prices before the discount, not from totalPaySum (with a
            // plan, only the first stage). For example, positions of 1000, deposit 200, to pay 300
            // and discount 50 give 450.
            change = registerPayment(creditSum, PaymentTypeEnum.PT_CREDIT)

            // The deposit is registered as prepaid after the credit. The device's answer to it
            // replaces the change from the credit payment.
            if (payment.sumFromDeposit > 0) {
                change = registerPayment(payment.sumFromDeposit, PaymentTypeEnum.PT_PREPAID)
            }

            if (payment.sumToPay > 0) {
                change = registerPayment(payment.sumToPay, paymentType)
            }


            closeReceipt()
        } catch (e: AtolException) {
            // The receipt is cancelled before errHandler runs, so the handler always sees the
            // device with no receipt open from this call. The caller gets null.
            Sentry.captureException(e)

            process { fptr.cancelReceipt() }

            errHandler(e.type.data, e.info ?: "")
            change = null
        }
        return change
    }
}
