/*
 * Refills a client's deposit either with cash fed into money-handling equipment or by card through
 * a POS terminal, then hands the amount to the view model for fiscal printing and crediting.
 * onCreateView wires the observers and buttons and picks the client's main deposit, and onResume
 * waits for the printer while holding the lock. Cash amounts arrive through receiveMoneyData and
 * are sent by the buy or back button. A card amount comes from SumDialog into payPos, whose
 * PosProcessor callbacks call sendMoney on success. The shared lock flag keeps a second operation
 * from starting, and sendMoney reads money, depositId, paymentType and transactionType as they
 * stand when it runs.
 */
package com.jaldelin.terminal.ui.fragments.filldeposit

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import com.jaldelin.terminal.R
import com.jaldelin.terminal.atol.data.PaymentTypeEnum
import com.jaldelin.terminal.data.TransactionType
import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.data.UserDeposit
import com.jaldelin.terminal.databinding.FragmentDepositAccountBinding
import com.jaldelin.terminal.pos_usc.PosProcessor
import com.jaldelin.terminal.pos_usc.ProcState
import com.jaldelin.terminal.pos_usc.ScriptType
import com.jaldelin.terminal.ui.dialogs.SumDialog
import com.jaldelin.terminal.ui.fragments.common.PrinterFragment
import io.sentry.Sentry
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FillDepositFragment :
    PrinterFragment<FragmentDepositAccountBinding, VmRefillDeposit>(VmRefillDeposit::class.java) {

    /**
     * Set when the printer check, a payment or a send begins and cleared when it ends or fails;
     * every button handler and payPos return early while it is true.
     */
    @Volatile
    private var lock = false
    /**
     * Created anew by each payPos call and null until the first card payment, so the null-safe
     * calls on it do nothing in a cash-only session.
     */
    private var processor: PosProcessor? = null

    /**
     * Filled from the view model in onCreateView; the double-bang there throws if the view model
     * holds no user.
     */
    private lateinit var user: User

    /**
     * Holds the latest amount the cash observer reported; 0.0 means no cash has been inserted,
     * which the buy and back buttons check. A card amount is passed to sendMoney separately and
     * never stored here.
     */
    private var money = 0.0
    /**
     * Stays null when the client has no deposit flagged as main, and then both the buy button and
     * the card button show the choose-deposit message instead of paying.
     */
    private var depositId: String? = null
    /**
     * These two stay at their defaults until the cash or card button rewrites them, and sendMoney
     * passes whatever values they hold at that moment.
     */
    private var transactionType = TransactionType.MONEY
    private var paymentType = PaymentTypeEnum.PT_ELECTRONICALLY

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentDepositAccountBinding =
        FragmentDepositAccountBinding::inflate

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        user = vm.user!!

        // For example, an emitted 500.0 shows 500.0 with the currency sign, stores 500.0 in money
        // and calls acceptMoney; an emitted 0.0 only updates the text.
        vm.receiveMoneyData.observe(viewLifecycleOwner) {
            binding.textViewSum.text = "$it \u20BD"
            money = it
            if (money > 0) {
                vm.acceptMoney()
            }
        }

        // false: the server refused the refill and its error is shown instead.
        vm.opData.observe(viewLifecycleOwner) {
            // Progress is hidden for both outcomes. On success the lock is not released, because
            // confirming the message leaves the screen.
            parentActivity.hideProgress()
            if (it) parentActivity.showMessage(
                getString(R.string.op_completed),
                getString(R.string.deposit_filled)
            ) { popBackStack() }
        }

        // Получаем результат печати бланка в АТОЛ
        vm.atolExData.observe(viewLifecycleOwner) {
            parentActivity.hideProgress()

            // Если есть ошибка, то картой делаем реверс, наличкой печатаем сообщение для клиента
            if (!it) {
                if (paymentType == PaymentTypeEnum.PT_ELECTRONICALLY) {
                    // Проводим реверс
                    processor?.reversal()
                } else {
                    lock = false

                    val now = Date()
                    // The note holds the default Date text, the amount, the surname and the first
                    // letter of the first name and patronymic; take(1) yields an empty string when
                    // a name is empty.
                    val txt = "  ${now}\n" +
                            "  Внесено $money рублей\n" +
                            "  Клиент ${user.clientLastname} ${user.clientName.take(1)} ${
                                user.clientPatronymic.take(1)
                            }\n" +
                            "  Пожалуйста, обратитесь к администратору"
                    printer?.printData(txt)
                }
            }
        }

        // Настраиваем кнопки назад и покупка
        binding.apply {
            // The lock is set before anything else, so a second tap is ignored. When cash is
            // credited through sendMoney, it stays set until a result arrives.
            btnBack.setOnClickListener {
                if (!lock) {
                    lock = true
                    // Inserted cash cannot be returned, so back does not leave the screen. After
                    // the warning the amount is credited to the deposit as a cash payment.
                    if (money > 0) {
                        parentActivity.showMessage(
                            getString(R.string.attention),
                            String.format(getString(R.string.cannot_return_money), money)
                        ) { paymentType = PaymentTypeEnum.PT_CASH; sendMoney(user, money) }
                    } else {
                        popBackStack()
                    }
                }
            }

            textViewBuy.setOnClickListener {
                if (lock)
                    return@setOnClickListener
                // Without a deposit the card mode falls through to the check below.
                if (transactionType == TransactionType.CARD && depositId != null) {
                    // The lock is not set here; payPos sets it once the dialog returns an amount.
                    openDialogSum()
                } else {
                    Log.i(TAG, "------------- send refilleposit request------------------")

                    // Проверяем выбор счета и внесение наличных
                    if (depositId == null)
                        parentActivity.showMessage(
                            getString(R.string.attention),
                            getString(R.string.choose_deposit_msg)
                        )
                    else if (money == 0.0)
                        parentActivity.showMessage(
                            getString(R.string.attention),
                            getString(R.string.put_money)
                        )
                    else {
                        // отправляем запрос наличными
                        if (!lock) {
                            lock = true
                            sendMoney(user, money)
                        }
                    }
                }
            }

            // Настраиваем внесение наличных
            textViewCash.setOnClickListener {
                if (lock)
                    return@setOnClickListener
                // Stops any card processor left from an earlier attempt before switching to cash;
                // with no processor it does nothing.
                processor?.stop(0L)
                // The equipment is opened only when the view model reports it closed, so repeated
                // taps do not open it twice.
                if (!vm.isMoneyequipOpened)
                    vm.openMoneyEquip(requireContext())
                transactionType = TransactionType.MONEY
                paymentType = PaymentTypeEnum.PT_CASH
                it.isSelected = true
                textViewCard.isSelected = false
                changeLayout(true)
            }

            // Внесение безналичными
            textViewCard.setOnClickListener {
                if (lock)
                    return@setOnClickListener
                // Closing the cash equipment keeps a cash amount from being accepted while card
                // mode is active.
                vm.closeMoneyEquip()
                paymentType = PaymentTypeEnum.PT_ELECTRONICALLY
                transactionType = TransactionType.CARD
                it.isSelected = true
                textViewCash.isSelected = false
                changeLayout(false)

                if (depositId == null)
                    parentActivity.showMessage(
                        getString(R.string.attention),
                        getString(R.string.choose_deposit_msg)
                    )
                else
                    openDialogSum()
            }
        }

        // Настраиваем счет (выбираем основной из доступных)
        var deposit: UserDeposit? = null
        // Takes the first deposit flagged as main; a null list counts as empty, and with no match
        // the deposit text and depositId are left unchanged.
        for (el in user.clientDepositlist.orEmpty())
            if (el.depositMain) {
                deposit = el
                break
            }
        if (deposit != null) {
            binding.textViewDeposit.text = deposit.depositName
            depositId = deposit.depositId
        }

        // This progress stays on screen until the printer check in onResume hides it.
        parentActivity.showProgress(getString(R.string.printer_initializing))
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Запускаем асинхронную отлогну проверки готовности принтера. Лочим кнопку назад, пока все не пройдет
        val t = System.currentTimeMillis()
        // onResume runs on every resume, so each return to the screen locks the buttons again
        // until the check finishes.
        lock = true
        lifecycleScope.launch(Dispatchers.IO) {
            // Polls every 200 ms for about 2000 ms. For example, a printer that appears at 450 ms
            // is seen after the third delay, at about 600 ms.
            while (printer == null && (System.currentTimeMillis() - t) < 2000) {
                delay(200)
            }
            if (printer == null)
                // The UI work is posted through mHandler instead of running on the IO dispatcher
                // the loop uses.
                mHandler.post {
                    parentActivity.hideProgress()
                    parentActivity.showMessage(
                        getString(R.string.attention),
                        getString(R.string.err_init_printer),
                    ) {
                        // Without a printer the lock is cleared only when the message is
                        // confirmed, and the screen is then left.
                        lock = false
                        popBackStack()
                    }
                }
            else
                mHandler.post {
                    lock = false
                    parentActivity.hideProgress()
                }
        }
    }

    /**
     * Throws if the printer is still null when this is called.
     */
    override fun postInitPrinter() {
        // Отправляем принтер во вьюмодель, чтобы пользоваться принтером там
        vm.printer = printer!!
    }

    @SuppressLint("RestrictedApi")
    private fun openDialogSum() {
        // The amount comes back as the ResultReceiver's integer resultCode, so only whole amounts
        // are passed on. For example, 1500 leads to payPos(1500.0), while 0 or a negative code
        // starts no payment.
        val dialog = SumDialog()
        dialog.arguments = Bundle().apply {
            putParcelable("receiver", object : ResultReceiver(mHandler) {
                @SuppressLint("SuspiciousIndentation")
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    if (resultCode > 0) {
                        payPos(resultCode.toDouble())
                    }
                }
            })
        }
        // The dialog cannot be dismissed by back or an outside tap, so it closes only through its
        // own controls.
        dialog.isCancelable = false
        dialog.show(childFragmentManager, "dialog")
    }

    // Проводим покупку через пос
    private fun payPos(sum: Double) {
        // Card payment runs only when no other operation holds the lock, and from here the lock is
        // released only by ClosedNormally or by confirming an error message.
        if (lock)
            return
        lock = true

        processor = PosProcessor(
            publisher = { message ->
                mHandler.post {
                    Log.i(TAG, "in fragment: $message")
                    // Each new POS message is appended on its own line under the current progress
                    // text, so the progress view collects the whole exchange.
                    val s = "${parentActivity.progressText}\n$message"
                    parentActivity.showProgress(s)
                }
            },
            notifier = { state, msgId ->
                Log.i(TAG, "state in fragment: ${state.name}")
                mHandler.post {
                    when (state) {
                        ProcState.NeedLogin -> {
                            // Печатаем данные, полученные от пос
                            printer?.printData(processor?.getPrint32())
                        }

                        ProcState.Started -> {
                          // A Started state is answered by moving the processor to NeedLogin, and
                          // the POS output is printed when NeedLogin is reported.
                          processor?.setScriptorState(ProcState.NeedLogin)
                        }

                        ProcState.Success -> {
                            // Печатаем чек и перечисляем деньги на счет
                            transactionType = TransactionType.CARD
                            printer?.printData(processor?.getPrint32())
                            // The amount from the dialog is credited, not money, which stays at
                            // the last cash value.
                            sendMoney(user, sum)
                        }

                        ProcState.Rejected -> {
                            // Если вышли из фрагмента, то не показываем сообщение
                            if (!this.isVisible)
                                // When the fragment is not visible, the message is skipped and the
                                // lock stays set.
                                return@post

                            // При отклонении карты печатаем причину отказа
                            parentActivity.showMessage(
                                getString(R.string.attention),
                                getString(R.string.err_pos_rejected),
                            ) {
                                lock = false
                                popBackStack()
                            }
                            printer?.printData(processor?.getPrint32())
                        }

                        ProcState.Broken -> {
                            // Если пос сломался - останавливаем его
                            processor?.stop()

                            // Если вышли из фрагмента, то не показываем сообщение
                            if (!this.isVisible)
                                return@post
                            parentActivity.showMessage(
                                getString(R.string.attention),
                                getString(R.string.err_pos_break),
                            ) {
                                lock = false
                                popBackStack()
                            }
                        }

                        ProcState.ClosedNormally -> {
                            lock = false
                            // A normal close releases the lock and clears the progress without
                            // leaving the screen.
                            parentActivity.hideProgress()
                        }

                        else -> {
                            // При любой другой ошибке - останавливаем пос
                            processor?.stop()

                            // Если вышли из фрагмента, то не показываем сообщение
                            if (!this.isVisible)
                                return@post
                            parentActivity.showMessage(
                                getString(R.string.error),
                                getString(R.string.err_pos_pay),
                            ) {
                                lock = false
                                popBackStack()
                            }
                        }
                    }
                }
            },
            ScriptType.AutoSale
        )

        // The processor is started before sale is called, and sale takes a Float, so 1500.0 is
        // passed as 1500.0f.
        processor!!.start()

        processor?.sale(sum.toFloat())
    }

    // Изменяем разметку
    private fun changeLayout(cash: Boolean) {
        // Animates the visibility change: cash mode shows the cash image and text and hides the
        // POS ones, and card mode does the reverse.
        TransitionManager.beginDelayedTransition(binding.rootLayout)
        binding.apply {
            imageViewCash.visibility = if (cash) View.VISIBLE else View.GONE
            imageViewPos.visibility = if (cash) View.GONE else View.VISIBLE
            layoutTextCash.visibility = if (cash) View.VISIBLE else View.GONE
            layoutTextPos.visibility = if (cash) View.GONE else View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the cash equipment and stops the processor with a 0L argument, so neither
        // outlives the view.
        vm.closeMoneyEquip()
        processor?.stop(0L)
    }

    // Отправка команды на внесение на счет
    private fun sendMoney(user: User, sum: Double) {
        try {
            // The deposit, payment type and transaction type come from the fields, so callers set
            // paymentType first, as the back button does. Only exceptions thrown by this call are
            // caught here; the later outcome arrives through the opData and atolExData observers.
            vm.send2OFDAndBill4RefillDeposit(
                requireContext(),
                user,
                sum,
                depositId,
                paymentType,
                transactionType,
                getString(R.string.refill_title_pay)
            )
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString())
            Sentry.captureException(e)
            // On failure a card payment is reversed, as after a failed fiscal print, and the lock
            // stays set during the reversal; otherwise the lock is released so the client can
            // retry. On success the screen is left from the opData observer.
            if (paymentType == PaymentTypeEnum.PT_ELECTRONICALLY)
                processor?.reversal()
            else
                lock = false
        }
    }
}
