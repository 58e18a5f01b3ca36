/*
 * Builds a fiscal receipt as an ordered list of layout entries, each pairing a Just tag with
 * optional text, and hands them out through its own Iterator methods. Construction fills the
 * header from the config and the last document, shift and fiscal-storage data. It then adds one
 * block per bill position and sums VAT per rate into mapNds. The caller must then call one of
 * asRefillDepositBill, asPaymentBill or asProductBill, which appends the closing lines and the QR
 * entry and creates iter. Calling hasNext or next before that throws, because iter is lateinit.
 */
package com.jaldelin.terminal.data

import android.util.Log
import com.jaldelin.terminal.atol.data.FNData
import com.jaldelin.terminal.atol.data.LastDocData
import com.jaldelin.terminal.atol.data.LastKKTData
import com.jaldelin.terminal.atol.data.PaymentTypeEnum
import com.jaldelin.terminal.atol.data.PriznakSposobaRascheta
import com.jaldelin.terminal.atol.data.SNOEnum
import com.jaldelin.terminal.atol.data.VAT
import java.text.SimpleDateFormat
import java.util.Locale

class Bill4Print(orgIdx: Int, val cassirName: String,
                 val payment:Payment,
                 val paymentType : PaymentTypeEnum,
                 val psr:String,
                 val lstDoc: LastDocData, val lstKkt: LastKKTData, val lstFn: FNData, val conf: Config ) : Iterator<Pair<Just, String?>>{

    override fun hasNext(): Boolean {
        return iter.hasNext()
    }

    override fun next(): Pair<Just, String?> {
        return iter.next()
    }

    /**
     * Entries keep the order of the add calls; in this class a null text goes only with CENTER,
     * LEFT and FEED entries.
     */
    val list = ArrayList<Pair<Just, String?>>()
    private lateinit var iter : Iterator<Pair<Just, String?>>
    private fun add( pos:Just,  text:String?) = list.add(Pair(pos,text))

    /**
     * The CENTER and FEED entries are added before the try, so they stay even if building the QR
     * string fails; any exception there is logged and the QR entry is left out.
     */
    private fun addQR(sum:Double)
    {
        add(Just.CENTER,null)
        add(Just.FEED,null)
        // Locale.ENGLISH keeps a dot as the decimal separator in the QR sum whatever the device
        // locale.
        val sumStr = String.format(Locale.ENGLISH,"%.2f", sum)
        try {
            val format = SimpleDateFormat("yyyyMMdd'T'HHmm")
            // the QR code carries the fiscal sign without leading zeros
            var fiscalSign = lstDoc.fiscalSign
            // Example: "0012345" becomes "12345"; a sign made only of zeros empties the string,
            // first() then throws and the catch drops the QR entry.
            while (fiscalSign != null && fiscalSign.first() == '0') {
                fiscalSign = fiscalSign.substring(1)
            }
            val qr = "t=${format.format(lstDoc.date)}&s=$sumStr&fn=${lstFn.fnNumber}&i=${lstDoc.fdNumber}&fp=$fiscalSign&n=1"
            Log.i(TAG, "QR code : $qr")
            add(Just.QR, qr)
        } catch (e: Exception) {
            Log.e(TAG, e.message, e)
        }
    }

    var text : String? = null
    /**
     * Declared above init, like the org fields below, so all of them are set before init reads
     * them; moving them below init would leave them unset when the header is built.
     */
    private val mapNds = mutableMapOf<VAT,Double>()
    /**
     * orgIdx must index conf.orgIds, or construction throws.
     */
    private val orgTitle = conf.orgIds[orgIdx].orgTitle
    private val orgInn = conf.orgIds[orgIdx].inn
    /**
     * sno is used as an index into SNOEnum.values(), so an out-of-range value throws during
     * construction.
     */
    private val orgTax = SNOEnum.values()[conf.orgIds[orgIdx].sno].strData
    private val orgAddress = conf.clubAddress
    private val orgPlace = conf.clubPlace
    private val ofdName = conf.orgIds[orgIdx].ofd

    /**
     * The no-VAT line is printed only when it is the sole rate; every other rate prints its
     * percentage and summed VAT, and any rate other than VAT_0 or VAT_10 is shown as 20%.
     */
    private fun printNds(vatSumMap:Map<VAT,Double>){
        vatSumMap.forEach {
            when(it.key){
                VAT.VAT_NO -> { if(vatSumMap.size == 1) add(Just.TEXT,"НДС не облагается")}
                else ->{
                    add(Just.TEXT,"Ставка НДС: ${when(it.key){
                        VAT.VAT_0 -> 0
                        VAT.VAT_10 -> 10
                        else -> 20
                    }}%,   Сумма НДС: ${String.format("%.2f", it.value)}") }
            }
        }
    }

    /**
     * Fields declared below this block, such as TAG, are not yet initialised while it runs.
     */
    init {
        add(Just.CENTER,null)
        add(Just.TEXT,orgTitle)

        add(Just.LEFT,null)
        add(Just.TEXT,"Кассовый чек / Приход")
        add(Just.TEXT,"Адрес: ${orgAddress}")
        add(Just.TEXT,"Место расчетов: ${orgPlace}")
        add(Just.TEXT,"ИНН: $orgInn")
        add(Just.TEXT,"СНО: $orgTax")
        add(Just.TEXT,"ОФД: $ofdName")
        add(Just.TEXT,"Кассир: ${cassirName}")
        add(Just.TEXT,"Смена №: ${lstKkt.shiftNumber}")
        add(Just.TEXT,"Чек № : ${lstKkt.shiftReceiptNumber}")
        add(Just.TEXT,"РН: ${lstFn.kktRegNumber}")
        add(Just.TEXT,"ЗН: ${lstKkt.kktNumber}")
        add(Just.TEXT,"ФН: ${lstFn.fnNumber}")
        add(Just.TEXT,"ФД: ${lstDoc.fdNumber}")
        add(Just.TEXT,"ФПД: ${lstDoc.fiscalSign}")
        val formatter = SimpleDateFormat("dd.MM.yyyy HH:mm:ss")
        add(Just.TEXT,"Дата и время: ${formatter.format(lstDoc.date)}")
        add(Just.FEED,null)
        add(Just.TEXT,"Признак способа расчета: $psr")

        // Quantity is printed only when it differs from 1, and the discount only when it is
        // positive.
        payment.billPositions.forEach {
            add(Just.TEXT,"${it.title}\t\t ${it.price}")
            if(it.amount != 1.0) add(Just.TEXT,"Количество: ${it.amount}")
            if(it.discount >0.0) add(Just.TEXT,"Скидка: ${it.discount}")
            add(Just.TEXT,"Признак предмета расчета: ${it.ppr.strData}")
            // For VAT_NO calcNds returns -1, so that rate's total is minus the number of such
            // positions; printNds never prints that value.
            val vatSum = calcNds(it.price * it.amount, it.vatrate)
            // Positions of one rate add up to one VAT sum.
            mapNds[it.vatrate] = (mapNds[it.vatrate] ?: 0.0) + vatSum
        }
        // Any payment type other than PT_CASH is labelled as cashless.
        if(paymentType == PaymentTypeEnum.PT_CASH)
            add(Just.TEXT,"Внесено наличными: \t\t ${ payment.sumToPay }")
        else
            add(Just.TEXT,"Внесено безналичными: \t\t ${ payment.sumToPay }")
    }
    /**
     * Extracts VAT already contained in sum as sum - sum/(1+rate/100); for example 120 at 20%
     * gives 120 - 100 = 20, and VAT_NO gives -1 as a marker.
     */
    private fun calcNds(sum:Double, vat: VAT) : Double{
        val nds = when(vat){
            VAT.VAT_NO->-1.0
            VAT.VAT_0 ->0.0
            VAT.VAT_10->10.0
            else -> 20.0 // by default =20%
        }
        return if(nds >= 0.0) sum - sum / (1.0+(nds/100)) else -1.0
    }
    /**
     * Adds only the QR entry for the given sum, with no totals or VAT lines.
     */
    fun asRefillDepositBill(sum: Double)
    {
        addQR(sum)
        // The iterator is taken after the last add; adding to list afterwards would make next
        // throw ConcurrentModificationException.
        iter = list.iterator()
    }

    /**
     * Set after init has run; it is used only in addQR, which is reached from the as...Bill
     * methods after construction.
     */
    private val TAG = javaClass.simpleName
    fun asPaymentBill(){

        add(Just.FEED,null)
        if(payment.paidSum > 0.0){
            add(Just.TEXT, "Оплачено в предыдущие периоды : ${payment.paidSum}")
            add(Just.TEXT, "Способ расчета : ЗАЧЁТ АВАНСА")
        }
        if(payment.sumFromDeposit > 0.0){
            add(Just.TEXT, "Списано с депозитных счетов : ${payment.sumFromDeposit}")
            add(Just.TEXT, "Способ расчета : ЗАЧЁТ АВАНСА")
        }
        // Whatever the total leaves after this payment, earlier payments and deposit is printed as
        // credit; for example 1000 - 300 - 200 - 100 = 400.
        val diff = payment.totalPaySum - payment.sumToPay - payment.paidSum - payment.sumFromDeposit
        if(diff>0.0){
            add(Just.TEXT, "В КРЕДИТ : ${diff}")
        }
        add(Just.TEXT, "ИТОГ : ${payment.totalPaySum}")
        printNds(mapNds)
        // The QR sum covers money taken now and from deposits, not earlier payments or credit.
        addQR(payment.sumToPay+payment.sumFromDeposit)

        iter = list.iterator()
    }

    fun asProductBill(isCredit: Boolean){
        add(Just.FEED,null)

        if(isCredit){
            // With a plan, totalPaySum is only the first stage; the receipt's positions (already
            // less the discount) hold the full price.
            val diff = payment.billPositions.sumOf { it.price * it.amount } - payment.sumToPay  - payment.sumFromDeposit
            // Example: positions totalling 1500, with 400 paid now and 100 from deposit, print
            // 1000 on credit.
            add(Just.TEXT, "В кредит : ${diff}")
            add(Just.TEXT,
                    "Способ расчета : ${PriznakSposobaRascheta.PAY_WITH_CREDIT.strData}")
        }
        if(payment.sumFromDeposit > 0.0){
            add(Just.TEXT, "Списано с депозитных счетов : ${payment.sumFromDeposit}")
            add(Just.TEXT, "Способ расчета : ЗАЧЁТ АВАНСА")
        }
        add(Just.TEXT, "ИТОГ : ${payment.totalPaySum}")
        printNds(mapNds)
        // Unlike asPaymentBill, the QR sum here is the whole totalPaySum.
        addQR(payment.totalPaySum)

        iter = list.iterator()
    }

}
