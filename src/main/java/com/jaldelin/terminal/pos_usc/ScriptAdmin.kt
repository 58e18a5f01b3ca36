/*
 * Interprets terminal responses by their two-character prefix. It updates the processing state,
 * the next-command delay and the accumulated receipt text, and reports progress through
 * proc.publish. processData parses one message and, for many prefixes, then calls processState.
 * processState acts on the state: it starts login or inkasso on proc, or passes final states and
 * the delay to proc.notifier. While receipt lines are still arriving, awaitWhilePrinted holds back
 * login and Success notification until the last line arrives.
 */
package com.jaldelin.terminal.pos_usc

import android.util.Log
import org.slf4j.LoggerFactory

class ScriptAdmin(private val proc: PosProcessor) : Scriptor {

    /**
     * Volatile so that state written in processData is seen by other threads reading state.
     */
    @Volatile
    private var _state : ProcState = ProcState.NotReady

    /**
     * Passed with every proc call in processState. Responses set it to 3 after login or a missing
     * transaction, 10 after the last print line or an auth response, 15 on error and 0 on break.
     */
    @Volatile
    private var _delayBefore: Long = 0

    override var bill32: String? = null
    /**
     * Set by inkasso and non-final print lines. While true, processState skips both login and
     * Success notification.
     */
    private var awaitWhilePrinted = false
    var transactId: String? = null
    var transactSum : String? = null

    private val log = LoggerFactory.getLogger(ScriptAdmin::class.java)

    override var delayBefore: Long
        get() = _delayBefore
        set(value) { _delayBefore = value }

    override var state: ProcState
        get() = _state
        set(value) { _state = value }

    /**
     * Setting the state here acts on it immediately, unlike assigning the state property.
     */
    override fun initState(state: ProcState) {
        _state = state
        processState()
    }

    /**
     * States without a branch, such as Ready or NotReady, do nothing. Error and Broken notify even
     * while printing is pending.
     */
    override fun processState() {
        when (_state) {
            ProcState.NeedLogin -> { if (!awaitWhilePrinted) proc.login(_delayBefore) }
            ProcState.NeedInkasso -> proc.inkasso(_delayBefore)
            ProcState.Success -> {
                Log.i(TAG, "ProcState.Success")
                if (!awaitWhilePrinted) proc.notifier.invoke(_state, _delayBefore)
            }
            ProcState.Error -> {
                Log.i(TAG, "ProcState.Error")
                proc.notifier.invoke(_state, _delayBefore)
            }
            ProcState.Broken -> {
                Log.i(TAG, "ProcState.Broken")
                proc.notifier.invoke(_state, _delayBefore)
            }
            else -> {}
        }
    }

    override fun processData(text: String) {
        Log.i(TAG, "recreived data: $text")
        log.info("received data: $text")
        // The first two characters select the branch. Input of two characters or fewer falls to
        // the else branch.
        if (text.length > 2) {
            when (text.substring(0..1)) {
                Prefix.LoginResp.str -> {
                    _delayBefore = 3
                    bill32 = ""
                    // The status is the last character. Statuses other than 0 and 1 leave the
                    // state unchanged and trigger no action.
                    val status = text.substring(text.lastIndex).toInt()
                    when (status) {
                        0 -> {
                            proc.publish("Авторизация успешна")
                            log.info("login success, delay 3 sec before next command, status=ready")
                            _state = ProcState.Ready
                            processState()
                        }
                        1 -> {
                            _state = ProcState.NeedInkasso
                            proc.publish("Требуется инкассация. Запускаем..")
                            log.info("login not success, status=needInkasso")
                            processState()
                        }
                    }
                }
                Prefix.InkassResp.str -> {
                    _state = ProcState.Success
                    // The state becomes Success, but its notification waits until the final print
                    // line clears this flag.
                    awaitWhilePrinted = true
                    bill32 = ""
                    proc.publish("Инкассация проведена")
                    log.info("inkasso success, await while data printed")
                    processState()
                }
                Prefix.Print.str -> {
                    // The line content starts at index 15. A message exactly 15 characters long
                    // appends nothing.
                    text.substring(15).let { if (it.isNotEmpty()) bill32 += it + "\n" }
                        log.info("append data to printed document")
                    // "0" at position 14 means more lines of the document follow
                    awaitWhilePrinted = text.substring(14, 15) == "0"
                    // On the final line, the whole receipt is published and the delay is set to
                    // 10. processState then notifies if the state is Success.
                    if (!awaitWhilePrinted){
                        log.info(bill32)
                        log.info("was last string, delay 10 sec before next command")
                        _delayBefore = 10
                        proc.publish(bill32!!)
                        proc.publish("Печатается чек..")
                    }
                    else if (_state == ProcState.Ready) _state = ProcState.Success
                    processState()
                }
                // Only publishes. State and delay are unchanged.
                Prefix.Hold.str -> {
                    log.info("reset counter")
                    proc.publish("Ожидание..")
                }
                Prefix.BreakResp.str -> {
                    _delayBefore = 0
                    val status = text.substring(text.length - 1)
                    if (status == "0") {
                        _state = ProcState.Broken
                        log.info("operation was broken successfully, status=broken")
                        proc.publish("Операция отменена")
                    } else {
                        log.info("operation cannot be broken")
                        proc.publish("Невозможно отменить операцию")
                    }
                    processState()
                }
                Prefix.ErrResp.str -> {
                    proc.publish("Получена ошибка")
                    // The two hex characters at 12..13 are parsed as the code, so "1A" gives 26.
                    // The text from index 16 is published.
                    val errCode = text.substring(12..13).toInt(16)
                    val serviceMessage = text.substring(14..15)
                    val message = text.substring(16)
                    proc.publish("Сообщение от терминала: $message")
                    log.info("terminal error: $message")
                    log.info("delay 15 sec before next command, status=error")
                    _state = ProcState.Error
                    _delayBefore = 15
                    processState()
                }
                Prefix.RequireLoginResp.str -> {
                    proc.publish("Терминал выполнякет авторизацию. После авторизации запустите инкассацию еще раз")
                    _state = ProcState.NeedLogin
                    processState()
                }
                // Only logged; there is no state change and no publish.
                Prefix.Message.str -> {
                    val errCode = text.substring(12..13).toInt(16)
                    val message = text.substring(14)
                    log.info("terminal message: $message")
                }
                Prefix.AuthResp.str -> {
                    // Fixed columns: sum at 15..26, id at 59..70, response code at 71..72. The
                    // message must be at least 73 characters long.
                    transactId = text.substring(59..70)
                    transactSum = text.substring(15..26)
                    val respCode = text.substring(71..72)
                    _delayBefore = 10
                    if (respCode == "00") {
                        // Code "00" in TryReject gives Rejected, otherwise Success. No
                        // processState call follows, so the new state waits for a later
                        // processState call.
                        _state = if (_state == ProcState.TryReject) ProcState.Rejected else ProcState.Success
                        proc.publish("Транзакция прошла успешно")
                        proc.publish("Пожалуйста дождитесь печати чека")
                        log.info("transaction succes, status=${_state.name.lowercase()}")
                    } else {
                        proc.publish("Отказ процессинга, код ответа: $respCode")
                        log.info("transaction error, status=error, processing response code $respCode")
                        _state = ProcState.Rejected
                    }
                }
                Prefix.OkResp.str -> {
                    log.info("ok response")
                }
                // Sets Error with a 3-unit delay, and processState then notifies immediately.
                Prefix.NoSuchTransactResp.str -> {
                    _state = ProcState.Error
                    _delayBefore = 3
                    log.info("no such transaction error, delay 3 sec before next command, status= error")
                    proc.publish("Нет транзакции с таким номером")
                    processState()
                }
            }
        }
        else {
            proc.publish("!!!!!Непредвиденная ошибка!!!!!")
        }
    }

    private var TAG = ScriptAdmin::class.simpleName

}
