/*
 * Drives a sale on the payment terminal as a state machine. processData reads each incoming text
 * by its two-character prefix and updates state, delayBefore, the printed bill and the transaction
 * id and sum. It publishes user messages through proc and usually ends by calling processState.
 * processState turns the current state into calls on proc: notifier for outcomes, login for
 * NeedLogin and inkasso for NeedInkasso, each given delayBefore. While print lines are still
 * arriving, awaitWhilePrinted holds back the NeedLogin, Success and Rejected actions.
 */
package com.jaldelin.terminal.pos_usc

import android.util.Log

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ScriptSale(private val proc: PosProcessor) : Scriptor {
    /**
     * Volatile because processState, which reads it, is also called from the coroutine that
     * GlobalScope.launch starts on a Default-dispatcher thread.
     */
    @Volatile
    override var state: ProcState = ProcState.NotReady

    private var TAG: String? = ScriptSale::class.simpleName
    private val log: Logger = LoggerFactory.getLogger(ScriptSale::class.java)

    /**
     * Passed to every proc action. The latest response sets it: 3 after login or no such
     * transaction, 10 after the last print line, 15 after an error and 0 after a break response.
     */
    @Volatile
    override var delayBefore: Long = 0
    /**
     * Collects the printed lines, each ending in a newline. A successful login resets it to an
     * empty string, and the check after authorization reads that empty value as nothing printed.
     */
    override var bill32: String? = null
    var transactId: String? = null
    var transactSum: String? = null

    /**
     * True while the terminal is still sending print lines. It is also set after a cash
     * collection, so the login waits for that print-out to finish.
     */
    private var awaitWhilePrinted: Boolean = false

    /**
     * Entry point: sets the starting state and acts on it at once. For example, NeedLogin notifies
     * and logs in unless printing is pending.
     */
    override fun initState(state:ProcState){
        this.state = state
        processState()
    }

    /**
     * States that are not listed here, such as Ready, NotReady or TryReject, do nothing. Error and
     * Broken are notified even while printing is pending.
     */
    override fun processState() {
        when (state) {
            ProcState.NeedLogin -> {
                if(!awaitWhilePrinted) {
                    Log.i(TAG, "ProcState.NeedLogin notified")
                    proc.notifier(state, delayBefore)
                    proc.login(delayBefore)
                }
            }
            ProcState.NeedInkasso -> {
                proc.inkasso(delayBefore)
            }
            ProcState.Success -> {
                Log.i(TAG, "ProcState.Success")
                if(!awaitWhilePrinted) {
                    Log.i(TAG, "ProcState.Success notified")
                    proc.notifier(state, delayBefore)
                }
            }
            ProcState.Error-> {
                Log.i(TAG, "ProcState.Error")
                proc.notifier(state, delayBefore)
            }
            ProcState.Broken-> {
                Log.i(TAG, "ProcState.Broken")
                proc.notifier(state, delayBefore)
            }
            ProcState.Rejected-> {
                Log.i(TAG, "ProcState.Rejected")
                if(!awaitWhilePrinted) {
                    Log.i(TAG, "ProcState.Rejected notified")
                    proc.notifier(state, delayBefore)
                }
            }
            else ->{

            }
        }
    }

    /**
     * A text of two characters or fewer publishes the unexpected-error message. A longer text
     * whose prefix matches no branch is only logged.
     */
    override fun processData(text: String) {
        Log.i(TAG, "recreived data: " + text)
        log.info("received data: $text")
        if (text.length > 2) {
            val prefix = text.substring(0, 2)

            if (prefix == Prefix.LoginResp.str) {

                delayBefore = 3L
                // The result is the last character read as a digit: "...0" gives Ready and "...1"
                // starts a cash collection. Any other digit only leaves delayBefore at 3, and a
                // non-digit throws NumberFormatException.
                val result = text.substring(text.lastIndex).toInt()
                when (result) {
                    0 -> {
                        // Emptied so that the check after authorization can tell whether this sale
                        // printed anything.
                        bill32 = ""
                        delayBefore = 3L
                        log.info("login success, delay 3 sec before next command, status=ready")
                        state = ProcState.Ready
                        processState()
                    }
                    1 -> {
                        state = ProcState.NeedInkasso
                        proc.publish("Требуется инкассация. Запускаем..")
                        log.info("login not success, status=needInkasso")
                        processState()
                    }
                }
        } else if (prefix == Prefix.InkassResp.str) {

            // No processState call here: the login runs from the print branch once the last print
            // line clears awaitWhilePrinted.
            state = ProcState.NeedLogin
            awaitWhilePrinted = true
            proc.publish("Инкассация проведена")
            log.info("inkasso success, status=needLogin, await while data printed")

        } else if (prefix == Prefix.Print.str) {
            // The print line starts at index 15 and its return code is at index 14. A text of
            // exactly 15 characters adds no line but still updates the flag.
            val line = text.substring(15)

            if (line.length > 0) {
                bill32 += line + "\n"
            }
            log.info("append data to printed document")
            val returnCode = text.substring(14, 15)
            // Return code "0" means more lines follow. Any other code marks the last line: it
            // lifts the hold and sets the delay to 10, so processState can then log in or notify
            // Success or Rejected.
            awaitWhilePrinted = returnCode == "0"
            if(!awaitWhilePrinted){
                log.info(bill32)
                log.info("was last string, delay 10 sec before next command")
                delayBefore = 10L
                proc.publish("Печатается чек..")
            }
            processState()

        } else if (prefix == Prefix.Hold.str) {

            log.info("reset counter")
            proc.publish("Ожидание ввода PIN")

        } else if (prefix == Prefix.BreakResp.str) {
            delayBefore = 0L
            // A last character of "0" means the break was accepted. Otherwise the state is kept
            // and processState below repeats the current state's action.
            val result = text.substring(text.length -1)
            if (result == "0"){
                state = ProcState.Broken
                log.info("operation was broken successfully, status=broken")
                proc.publish("Операция отменена")
            } else {
                log.info("operation cannot be broken")
                proc.publish("Невозможно отменить операцию")
            }
            processState()

        } else if (prefix == Prefix.ErrResp.str) {
            proc.publish("Получена ошибка")
            // Characters 12-13 hold a hex code and the message starts at index 16, so an error
            // text shorter than 16 characters throws StringIndexOutOfBoundsException.
            val code = text.substring(12, 14).toInt(16)
            val lengthCode = text.substring(14, 16)
            val errMessage = text.substring(16)
            proc.publish("Сообщение от терминала: $errMessage")

            log.info("terminal error: $errMessage")
            log.info("delay 15 sec before next command, status=error")
            state = ProcState.Error
            delayBefore = 15L
            processState()

        } else if (prefix == Prefix.Message.str) {
            val code = text.substring(12, 14).toInt(16)

            val msg = text.substring(14)
            log.info("terminal message: $msg")

        } else if (prefix == Prefix.AuthResp.str) {

            // Fixed positions: the sum is at 15..26, the id at 59..70 and the return code at
            // 71..72. A text shorter than 73 characters throws.
            transactId = text.substring(59, 71)
            transactSum = text.substring(15, 27)

            val returnCode = text.substring(71, 73)
            val startLastAnswer = text.lastIndexOf(27.toChar())
            // the ESC before the last one: the answer is the text between them (none without ESC)
            val endLastAnswer = text.lastIndexOf(27.toChar(), startLastAnswer - 1)
            val answer = if (startLastAnswer < 0) "" else text.substring(endLastAnswer + 1, startLastAnswer)

            if (returnCode == "00") {
                // An approved answer that arrives while the state is TryReject becomes Rejected
                // rather than Success.
                state = if(state == ProcState.TryReject){
                    ProcState.Rejected
                }else{
                    ProcState.Success
                }
                proc.publish(answer)
                proc.publish("Транзакция прошла успешно")
                proc.publish("Пожалуйста дождитесь печати чека")
                log.info("transaction succes, status=${state.name.lowercase()}")
            } else {
                proc.publish("Отказ процессинга, код ответа: $returnCode")
                log.info("transaction error, status=error, processing response code $returnCode")
                state = ProcState.Rejected
            }
            if(state == ProcState.Rejected){
                proc.publish("Платеж отменен")
            }
            // Success or Rejected is notified when the last print line arrives. If the bill is
            // still empty (not null) after 3000 ms, the user is asked for a duplicate and the
            // state is acted on anyway.
            GlobalScope.launch {
                delay(3000L)
                if(bill32?.isEmpty() == true){
                    proc.publish("Слипы, возможно, распечатаны не полностью. Сделайте дубликат")
                    processState()
                }
            }

        } else if (prefix == Prefix.OkResp.str) {
            log.info("ok response")
        }  else if (prefix == Prefix.NoSuchTransactResp.str) {
            state = ProcState.Error
            delayBefore = 3L
            log.info("no such transaction error, delay 3 sec before next command, status= error")
            proc.publish("Нет транзакции с таким номером")
            processState()
        }

        } else {
            proc.publish("!!!!!Непредвиденная ошибка!!!!!")
        }
    }
}
