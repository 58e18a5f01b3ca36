/*
 * Runs a POS terminal session over a socket. start opens a SocketClient on the IO dispatcher and
 * then keeps that job alive while the receiver's read loop runs. Incoming text goes to a scriptor
 * (sale or admin), which tracks the session state. Each command method records its prefix, usually
 * polls once a second until the scriptor reports a suitable state, then builds the request with
 * Utils and passes it to send. send publishes a status line, optionally waits, and writes through
 * the sender. Status text and state changes are delivered to publisher and notifier on the Main
 * dispatcher.
 */
package com.jaldelin.terminal.pos_usc

import android.util.Log
import com.jaldelin.terminal.data.conf
import io.sentry.Sentry
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

class PosProcessor(val publisher: (String) -> Unit, val notifier: (ProcState, Long)-> Unit, scriptType: ScriptType) {
    private val TAG = PosProcessor::class.java.simpleName
    private val log = LoggerFactory.getLogger(PosProcessor::class.java)

    /**
     * AutoSale selects ScriptSale and any other type selects ScriptAdmin; both receive this
     * processor.
     */
    private var scriptor:Scriptor = if (scriptType==ScriptType.AutoSale) ScriptSale(this) else ScriptAdmin(this)

    var client: SocketClient? = null
    /**
     * The startedText marker means the socket is up and reports Started with 0; every other
     * message goes to scriptor.processData.
     */
    internal var receiver:Receiver = with(log) { info("create receiver") ; Receiver { if(it == Receiver.startedText) {
                                                                                                    info("socked created, receiver and sender attached")
                                                                                                    Sentry.captureMessage("pos processor: socked created, receiver and sender attached ")
                                                                                                    notifier(ProcState.Started, 0)
                                                                                                    }
                                                                                                else    scriptor.processData(it)
                                                                                                }
                                               }
    private var sender: Sender = with(log) {  info("create sender") ; Sender() }
    private lateinit var defRead: Deferred<Unit>

    /**
     * Set before each command's coroutine launches, so it names the latest requested operation
     * even while that operation is still waiting for Ready.
     */
    var command: Prefix? = null

    internal var jobSocket: Job? =null

    /**
     * Delegates to the scriptor's initState rather than assigning the state directly.
     */
    fun setScriptorState(state: ProcState){
        scriptor.initState(state)
    }
    fun getScriptorState() = scriptor.state

    fun start() {
        log.info("create socket")

        // A new socket is opened only when there is none or the previous one is closed, so
        // repeated calls on a live connection do nothing.
        if (client == null || client!!.isClosed()) {

            jobSocket= GlobalScope.launch(Dispatchers.IO)  {
                try {

                    // Uses the first configured organisation's address; an empty orgIds list
                    // throws here and is handled by the catch below.
                    client = SocketClient(conf.orgIds[0].posIp, conf.orgIds[0].posPort, sender, receiver)

                    client!!.startSocket()
                } catch (e: Throwable) {
                    Sentry.captureException(e)
                    Log.e(TAG, e.stackTraceToString())
                    log.error("socket error when open")
                    log.error(e.toString())
                    withContext(Dispatchers.Main) {
                        notifier(ProcState.NetError, 0)
                        publish("Ошибка связи")
                    }

                }

                // Awaiting defRead keeps jobSocket active until the read loop ends, which is what
                // stop later joins on.
                if (!client!!.isClosed()) {
                    defRead= async { try {
                        receiver.startReading()
                    } catch (e: Throwable) {
                        Sentry.captureException(e)
                        Log.e(TAG, e.stackTraceToString())
                        log.error(e.stackTraceToString())

                        withContext(Dispatchers.Main) {
                            notifier(ProcState.NetError, 0)
                            publish("Ошибка связи")
                        }
                    }
                    }
                    defRead.await()
                }
            }
        }
    }

    /**
     * Here delay is in milliseconds. Reading stops before the socket closes, and the join lets
     * start's coroutine finish before ClosedNormally is reported.
     */
    fun stop( delay: Long? = null){
        GlobalScope.launch{
            if(delay!=null) kotlinx.coroutines.delay(delay)
            receiver.stopReading()
            client?.stopSocket()

            jobSocket?.join()

            withContext(Dispatchers.Main) {
                notifier(ProcState.ClosedNormally, 0)
            }
            log.info("processor stopped")
        }
    }

    /**
     * True only when a client exists and is not closed.
     */
    fun isStarted() =  client?.let {
                         if (!it.isClosed()) true
                         else false
                       } ?: false


    /**
     * Dispatches to Main without waiting, so callers continue before the text is shown.
     */
    fun publish(str: String) {
        GlobalScope.launch(Dispatchers.Main){ publisher(str) }
    }


    /**
     * Unlike the other commands, login does not wait for any scriptor state. A null delayBefore
     * falls back to scriptor.delayBefore.
     */
    fun login(delayBefore: Long? = null) {
        GlobalScope.launch {
            log.info("command 30 login")
            val str:String = Utils.createLogin()
            send(str, "Выполняется логин", delayBefore?:scriptor.delayBefore)
        }
    }

    fun inkasso(delayBefore: Long? = null){
        command= Prefix.Inkass
        GlobalScope.launch {
            log.info("command 21 inkasso")

            // Collection also accepts NeedInkasso. There is no timeout, so the loop keeps polling
            // as long as neither state is reached.
            while (scriptor.state != ProcState.Ready && scriptor.state != ProcState.NeedInkasso) {
                Log.i(TAG, "await 1 sec")
                delay(1000)
            }
            val str:String = Utils.createInkasso()
            send(str, "Выполняется инкассация",  delayBefore?:scriptor.delayBefore)
        }
    }

    fun breaking(){
        GlobalScope.launch {
            log.info("command 33 breaking")
            val str:String = Utils.createBreak()
            // Sent with zero delay and no state wait, so it can go out while another operation is
            // in progress.
            send(str, "Попытка отмены текущей операции", 0)
        }
    }

    fun search(billNum:String, delayBefore: Long? = null){
        // The bill number must be exactly 4 characters, such as "0123". Otherwise only an error
        // message is published and command is left unchanged.
        if(billNum.length != 4) publish("НЕВЕРНЫЙ ФОРМАТ НОМЕРА ЧЕКА")
        else {
            command = Prefix.Search
            GlobalScope.launch {
                while (scriptor.state != ProcState.Ready) {
                    Log.i(TAG, "await 1 sec")
                    delay(1000)
                }
                log.info("command 20 search")
                val str: String = Utils.createSearch(billNum)
                send(str, "Выполняется поиск", delayBefore?:scriptor.delayBefore)
            }
        }
    }

    fun report(type: ReportType, delayBefore: Long? = null){
        command= Prefix.Report
        GlobalScope.launch {
            while (scriptor.state != ProcState.Ready) {
                delay(1000)
            }
            log.info("command 25 report")
            val str: String = Utils.createReport(type.type)
            send(str,"Выполняется построение отчета",  delayBefore?:scriptor.delayBefore)
        }
    }

    fun sale(sum:Float, delayBefore: Long? = null) {
        command= Prefix.Sale
        GlobalScope.launch {
            while (scriptor.state != ProcState.Ready) {
                delay(1000)
            }
            log.info("command 10 sale")
            val str:String = Utils.createSale(sum)
            send(str, "Выполняется списание", delayBefore?:scriptor.delayBefore)
        }
    }

    fun reversal(transactId:String?=null, transactSum: String?=null, delayBefore: Long? = null) {
        Log.i(TAG, "reversal invoked")
        command= Prefix.ReversalSale
        GlobalScope.launch {

            // TryReject is set at once, without waiting for Ready.
            scriptor.state = ProcState.TryReject

            // Missing arguments fall back to values stored by the scriptor, which requires it to
            // be a ScriptSale for the cast.
            val transactId_ = transactId ?: (scriptor as ScriptSale).transactId
            val transactSum_ = transactSum ?: (scriptor as ScriptSale).transactSum

            // If either value is still null, nothing is sent and nothing is published.
            if (transactId_!=null && transactSum_!=null) {
                log.info("command 1A reversal")
                val str: String = Utils.createReversal(transactId_, transactSum_)
                send(
                    str,
                    "Произошел сбой во внешней системе. Попытка отмены транзакции",
                    delayBefore ?: 0
                )
            }
        }
    }

    /**
     * Returns the scriptor's bill32 as it currently stands.
     */
    fun getPrint32()= scriptor.bill32

    /**
     * Here delayBefore is in seconds, so 3 waits 3000 ms. The message is published before the
     * wait. A sender exception is reported as NetError and is not rethrown to the command.
     */
    private suspend fun send(str:String, message:String, delayBefore:Long=0){
        try {
            publish(message)
            if(delayBefore>0L) {
                log.info("wait $delayBefore seconds")
                delay(delayBefore * 1000)
            }
            sender.send(str)
        }
        catch (e: Throwable) {
            Sentry.captureException(e)
            log.error("socket error when sending")
            log.error(e.stackTraceToString())
            withContext(Dispatchers.Main) {
                notifier(ProcState.NetError, 0)
                publish("Ошибка связи")
            }
        }
    }

}
