/*
 * Runs one payment of a bill, either in cash through the view model's money equipment or by card
 * through a PosProcessor session, and then registers the bill through one of the view model's
 * send2OFDAndBill4* calls. The Payment, and optionally the source Service and Spec, come from the
 * arguments. Results come back on four view model streams: inserted money, deposit refill, bill
 * result, and atolExData, which acts only on false. A single lock flag is set on creation and on
 * every resume, and the printer wait in onResume releases it; it keeps the buttons from starting a
 * second operation while one is in flight. Equal cash and card success both end in
 * sendMoneyAndNotify, while overpaid cash first sends the excess to the deposit.
 */
package com.jaldelin.terminal.ui.fragments.pay

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import com.jaldelin.terminal.R
import com.jaldelin.terminal.atol.data.PaymentTypeEnum
import com.jaldelin.terminal.data.DebtOrService
import com.jaldelin.terminal.data.Payment
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.Spec
import com.jaldelin.terminal.data.TransactionType
import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.databinding.FragmentPaymentBinding
import com.jaldelin.terminal.pos_usc.PosProcessor
import com.jaldelin.terminal.pos_usc.ProcState
import com.jaldelin.terminal.pos_usc.ScriptType
import com.jaldelin.terminal.ui.BackWarning
import com.jaldelin.terminal.ui.fragments.common.PrinterFragment
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Printer access comes from PrinterFragment through the nullable printer property, which
 * postInitPrinter also hands to the view model so the view model's calls can print.
 */
class PayFragment: PrinterFragment<FragmentPaymentBinding, VmPay>(VmPay::class.java), BackWarning {

    /**
     * Back always goes through the confirmation dialog, and a yes does what the screen's back
     * button does: nothing while locked, and inserted cash goes to the deposit before leaving.
     */
    override fun handleBack(): Boolean {
        parentActivity.showMessage(
            getString(R.string.attention),
            "Вы уверены, что хотите прервать операцию?",
            null, cancTxt_ = getString(R.string.cancel),
            okListener_ = {
                // The screen may be gone by the time the answer comes.
                view?.let { binding.btnBack.performClick() }
            },
            cancListener_ = null
        )
        // The result is true on every path, so leaving happens only through the dialog's ok and
        // the back button's own checks.
        return true
    }

    /**
     * Non-null only after the card button has been pressed. Null means no card session, and the
     * back button and atolExData use that to leave the screen instead of cancelling a sale.
     */
    var processor: PosProcessor? = null

    /**
     * Volatile so that a write on one thread is seen by others. While it is true, the back, cash
     * and card handlers return at once, and it is set before any step whose result comes back
     * through a view model stream.
     */
    @Volatile
    var lock = false
    /** Set when the back button sends the inserted cash to the deposit, so the refill ends the screen. */
    private var leaving = false
    /**
     * Guards payWithoutMoney, which onResume may call on each resume of a zero-due payment.
     */
    private var writtenOff = false
    private lateinit var title: String
    /**
     * The last amount reported by receiveMoneyData. The buy and back buttons decide their branch
     * by comparing it with payment.sumToPay.
     */
    private var money: Double = 0.0
    private var sumToPay: Double = 0.0
    lateinit var payment: Payment
    private var spec: Spec? = null
    private var sourceService: Service? = null
    /**
     * Passed to every view model bill and deposit call. The cash button sets PT_CASH and the card
     * button sets PT_ELECTRONICALLY, so a zero-due write-off with no button pressed keeps the
     * default.
     */
    private var paymentType: PaymentTypeEnum = PaymentTypeEnum.PT_ELECTRONICALLY
    private var transactionType: TransactionType = TransactionType.MONEY
    private lateinit var user: User

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPaymentBinding =
        FragmentPaymentBinding::inflate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Stays locked until onResume has found a printer and the amount due is known to be
        // non-zero.
        lock = true
        // Throws if the view model has no user, because deposit ids and the cash slip read this
        // user.
        this.user = vm.user!!

        arguments?.let {
            sourceService = it.getParcelable("sourceService")
            // The payment argument is required, and the !! throws if it is absent.
            payment = it.getParcelable("payment")!!
            spec = it.getParcelable("spec")
        }
        // Needs at least one bill position, because reduce throws on an empty list. For example,
        // titles A and B give "A\nB\n", and dropLast(1) makes it "A\nB".
        this.title = payment.billPositions.map { it.title + "\n" }.reduce { acc, t -> acc + t }.dropLast(1)

        // This Service exists only to fill the layout's data binding with the joined titles and
        // the amount due.
        binding.data = Service(
            serviceId = "",
            serviceName = this.title,
            serviceDescription = null,
            servicePrice = payment.sumToPay
        )

        // Each positive report is accepted through vm.acceptMoney() and shown with what is left
        // and what is over. For example, with 500 due and 700 inserted, the rest is 0.0 and the
        // over amount is 200.0.
        vm.receiveMoneyData.observe(viewLifecycleOwner) {
            binding.textViewSumm.text = "$it ₽"
            money = it
            if (money > 0) {
                sumToPay = money
                vm.acceptMoney()
                binding.textViewSumm.text = "$money  ₽"
                binding.textViewRest.text = "${maxOf(payment.sumToPay - money, 0.0)}  ₽"
                binding.textViewOver.text = maxOf(money - payment.sumToPay, 0.0).toString()
            }
        }

        // true means a deposit refill finished. After the back button the screen is left; otherwise
        // the bill is paid only when more money than due was inserted, because that is the overpay
        // path. false releases the lock so the user can act again.
        vm.refillData.observe(viewLifecycleOwner) {
            if (it) {
                if (leaving)
                    popBackStack()
                else if (money > payment.sumToPay)
                    sendMoneyAndNotify()
            } else {
                leaving = false
                lock = false
            }
        }

        // True means the bill was registered. With a source service, the user is offered a booking
        // for it, marked bought with no price; otherwise the screen goes back to
        // authorizedFragment after the timed message.
        vm.payData.observe(viewLifecycleOwner) {
            parentActivity.hideProgress()
            if (it) {
                // A zero-due write-off shows the amount taken from the deposit instead of zero.
                val sm = if (payment.sumToPay > 0)
                    payment.sumToPay
                else
                    payment.sumFromDeposit
                binding.textViewSumm.text = "$sm ₽"
                if (sourceService != null) {
                    parentActivity.showMessage(
                        header_ = getString(R.string.op_completed),
                        txt_ = "Хотите записаться на занятие?",
                        okTxt_ = "Да",
                        cancTxt_ = "Не сейчас",
                        okListener_ = {
                            val service = Service(
                                serviceId = sourceService!!.serviceId,
                                serviceName = sourceService!!.serviceName,
                                serviceDescription = sourceService!!.serviceDescription,
                                servicePrice = null,
                                serviceDuration = sourceService!!.serviceDuration,
                                isGroup = sourceService!!.isGroup,
                                bought = true
                            )
                            navController.navigate(
                                R.id.action_payFragment_to_appointmentFragment,
                                bundleOf("spec" to spec, "service" to service, "popToProfile" to true)
                            )
                        },
                        cancListener_ = {
                            navController.popBackStack(R.id.authorizedFragment, false)
                        }
                    )
                } else {
                    lock = false
                    parentActivity.showMessage(
                        getString(R.string.op_completed),
                        "",
                        {
                            navController.popBackStack(R.id.authorizedFragment, false)
                        },
                        3
                    )
                }
            } else {
                // Releasing the lock lets the user act again while the error message is shown.
                lock = false
                parentActivity.showMessage(
                    getString(R.string.error),
                    "Нет связи с 1С. Пожалуйста подойдите с чеками к администратору"
                ) {
                    navController.popBackStack(R.id.authorizedFragment, false)
                }
            }
        }

        vm.atolExData.observe(viewLifecycleOwner) {
            parentActivity.hideProgress()
            if (!it) {
                // A failed card payment cancels the terminal sale; without a card session (nothing
                // was due in money) the screen is left. A slip is printed only for cash, because
                // that money cannot be handed back.
                if (this.paymentType == PaymentTypeEnum.PT_ELECTRONICALLY) {
                    processor?.reversal() ?: popBackStack()
                    return@observe
                }

                val date = Date()
                // take(1) gives an empty initial for an empty name or patronymic.
                val s =
                    "  $date\n  Внесено $money рублей\n  Клиент ${user.clientLastname} ${user.clientName.take(1)} ${user.clientPatronymic.take(1)}\n  Пожалуйста, обратитесь к администратору"
                printer?.printData(s)
                parentActivity.showMessage(
                    getString(R.string.attention),
                    String.format(
                        getString(R.string.cannot_return_money),
                        money
                    )
                ) {
                    parentActivity.hideProgress()
                    navController.popBackStack(R.id.authorizedFragment, false)
                }
            }
        }

        // A debt payment changes the instruction title to the pay text.
        if (payment.type == DebtOrService.Debt) {
            binding.textViewInstTitle.text = getString(R.string.pay)
        }

        binding.btnBack.setOnClickListener {
            if (lock) return@setOnClickListener
            // The lock stays set; the screen is left later through the refill result, the
            // processor's notifications or popBackStack.
            lock = true

            if (money > 0) {
                parentActivity.showMessage(
                    getString(R.string.attention),
                    String.format(
                        getString(R.string.cannot_return_money),
                        money
                    )
                )

                // Set before the deposit call so that refillData, on success, pops the screen
                // instead of paying the bill.
                leaving = true
                sendMoneyToDeposit(money)
            } else {
                // Внесено 0 рублей -> exit
                if (processor != null) {
                    processor?.breaking()
                } else {
                    popBackStack()
                }
            }
        }

        // Progress is shown before the amount is checked. The over-payment branch keeps it up
        // while asking, and the ok sends only the excess to the deposit. For example, with 500 due
        // and 700 inserted, 200 goes to the deposit and refillData then registers the 500 bill.
        binding.textViewBuy.setOnClickListener {
            parentActivity.showProgress(getString(R.string.pay_in_process))

            when {
                money > payment.sumToPay ->
                    parentActivity.showMessage(
                        getString(R.string.attention),
                        getString(R.string.too_much_money),
                        {
                            if (!lock) {
                                lock = true
                                sendMoneyToDeposit(money - payment.sumToPay)
                            }
                        },
                        3
                    )
                // Doubles are compared exactly, so this branch is taken only when the inserted sum
                // matches the amount due to the last bit.
                money == payment.sumToPay -> {
                    if (lock) return@setOnClickListener
                    lock = true
                    paymentType = PaymentTypeEnum.PT_CASH
                    sendMoneyAndNotify()
                }
                // Nothing was inserted, so the progress is hidden and the user is asked to put
                // money in.
                money == 0.0 ->  {
                    lock = false
                    parentActivity.hideProgress()
                    parentActivity.showMessage(getString(R.string.attention), getString(R.string.put_money))
                }
                else -> {
                    lock = false
                    parentActivity.hideProgress()
                    parentActivity.showMessage(
                        getString(R.string.attention),
                        getString(R.string.not_enough_money)
                    )
                }
            }
        }

        // Switching to cash stops any card session at once and opens the money equipment only if
        // it is not already open. The lock is not set here, because cash arrives later through
        // receiveMoneyData.
        binding.textViewCash.setOnClickListener {
            if (lock) return@setOnClickListener
            processor?.stop(0)

            if (!vm.isMoneyequipOpened) {
                vm.openMoneyEquip(requireContext())
            }

            transactionType = TransactionType.MONEY
            paymentType = PaymentTypeEnum.PT_CASH

            it.isSelected = true
            binding.textViewCard.isSelected = false

            changeLayout(true, binding)
        }

        binding.textViewCard.setOnClickListener {
            // Inserted cash is not given back, so the card is not offered once notes are in.
            if (lock || money > 0) return@setOnClickListener

            // The money equipment is closed before the card session starts, so no cash is taken
            // during a card sale.
            vm.closeMoneyEquip()
            transactionType = TransactionType.CARD
            paymentType = PaymentTypeEnum.PT_ELECTRONICALLY

            it.isSelected = true
            binding.textViewCash.isSelected = false

            parentActivity.showProgress("")
            changeLayout(false, binding)

            // A new processor is made on each tap. The publisher adds each status line to the
            // progress text, and the notifier maps each terminal state to printing a slip,
            // registering the bill or leaving the screen.
            val proc = PosProcessor(publisher = { str ->
                Log.i(TAG, "in fragment: $str")
                if (isVisible)
                    parentActivity.showProgress(parentActivity.progressText + "\n" + str)
            }, notifier = { ok, cheque ->
                Log.i(TAG, "state in fragment: ${ok.name}")

                when (ok)
                {
                    // Only a successful sale prints the terminal slip and then registers the bill;
                    // the bill result arrives through payData.
                    ProcState.Success ->
                    {
                        printer?.printData(processor?.getPrint32())
                        sendMoneyAndNotify()
                    }
                    ProcState.Rejected ->
                    {
                        if (isVisible)
                            parentActivity.showMessage(getString(R.string.attention),
                                getString(R.string.err_pos_rejected)) { popBackStack() }
                        printer?.printData(processor?.getPrint32())
                    }
                    ProcState.NeedLogin ->
                    {
                        printer?.printData(processor?.getPrint32())
                    }
                    ProcState.Broken ->
                    {
                        processor?.stop()
                        if (isVisible)
                            parentActivity.showMessage(getString(R.string.attention),
                                getString(R.string.err_pos_break)) { popBackStack() }
                    }
                    // On start, the script is moved to the NeedLogin state, which the notifier
                    // handles by printing the slip.
                    ProcState.Started ->
                    {
                        processor?.setScriptorState(ProcState.NeedLogin)
                    }
                    ProcState.ClosedNormally ->
                    {

                    }
                    else ->
                    {
                        processor?.stop()
                        if (isVisible)
                            parentActivity.showMessage(getString(R.string.error),
                                getString(R.string.err_pos_pay)) { popBackStack() }
                    }
                }
            }, scriptType = ScriptType.AutoSale)
            this.processor = proc

            // Locked until a notification ends the sale, so the other buttons and back do nothing
            // meanwhile.
            lock = true

            proc.start()
            // The amount due is passed as a Float.
            proc.sale(payment.sumToPay.toFloat())
        }

        // This progress stays up until the printer wait in onResume hides it.
        parentActivity.showProgress(getString(R.string.printer_initializing))

        return binding.root
    }

    override fun postInitPrinter() {
        // Throws if it is called before the printer exists.
        vm.printer = printer!!
    }

    /**
     * Cash input is closed and any card session is broken and stopped, waiting up to 500, before
     * the view is torn down.
     */
    override fun onDestroyView() {
        vm.closeMoneyEquip()
        processor?.breaking()
        processor?.stop(500)
        super.onDestroyView()
    }

    /**
     * Each resume locks the screen again. It then polls for the printer every 200 ms on the IO
     * dispatcher and stops after 2000 ms. For example, a printer that appears at 450 ms is seen on
     * the check at about 600 ms. The rest of the work runs on the main thread.
     */
    override fun onResume() {
        super.onResume()

        val startTime = System.currentTimeMillis()

        lock = true

        // Wait for the printer, but no longer than two seconds
        lifecycleScope.launch(Dispatchers.IO) {
            while (true) {
                if (printer != null || System.currentTimeMillis() - startTime >= 2000)
                    break

                delay(200)
            }

            withContext(Dispatchers.Main) {
                parentActivity.hideProgress()

                // Without a printer no slip could be printed, so the screen is left.
                if (printer == null) {
                    parentActivity.showMessage(getString(R.string.attention),
                        getString(R.string.err_init_printer)) { popBackStack() }
                    return@withContext
                }

                if (payment.sumToPay == 0.0) {
                    payWithoutMoney()
                } else {
                    lock = false
                    parentActivity.hideProgress()
                }
            }
        }
    }

    /**
     * Holds the lock and shows progress while the write-off runs. It runs once, not again on a
     * later resume.
     */
    fun payWithoutMoney() {
        // A second call, for example from a later resume, returns here without registering the
        // bill again.
        if (writtenOff) return
        writtenOff = true
        lock = true
        parentActivity.showProgress("Выполняется списание")
        sendMoneyAndNotify()
    }

    /**
     * Sends the given amount to the user's first main deposit; depositId is null when there is no
     * such deposit. The organisation comes from the first bill position. The result arrives
     * through refillData, and an exception thrown here releases the lock so the user can try
     * again.
     */
    private fun sendMoneyToDeposit(money: Double) {
        try {
            val depositId: String? = user.clientDepositlist?.firstOrNull { it.depositMain }?.depositId

            vm.send2OFDAndBill4RefillDeposit(
                requireContext(),
                payment.billPositions[0].orgId,
                user,
                money,
                depositId,
                paymentType,
                transactionType,
                getString(R.string.refill_title_pay)
            )
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "unknown error")
            lock = false
        }
    }

    /**
     * Picks the view model call from the payment's kind and state, using paymentType as it stands.
     * The result comes back through payData, and an exception here only hides the progress.
     */
    fun sendMoneyAndNotify() {
        try {
            if (payment.type == DebtOrService.Service) {
                // A service with no plan is billed as a whole product; one with a plan is billed
                // as a part.
                if (payment.planId == null)
                    vm.send2OFDAndBill4Product(
                        requireContext(),
                        payment,
                        paymentType,
                        spec?.specialistId,
                        user
                    )
                else
                    vm.send2OFDAndBill4ProductPart(
                        requireContext(),
                        payment,
                        paymentType,
                        spec?.specialistId,
                        user
                    )
            } else {
                // The comparison with 0.0 is exact, so only a bill with nothing paid before counts
                // as a first payment.
                val firstPayment = payment.paidSum == 0.0
                // The payment is full when the total equals everything covered now, compared in
                // kopecks. For example, totalPaySum 1000 = sumToPay 700 + discount 100 + sumFromDeposit 200.
                val payFullSum = payment.paysInFull

                if (firstPayment && !payFullSum) {
                    // первая платежка не полностью
                    vm.send2OFDAndBill4DebtFirstPay(
                        requireContext(),
                        payment,
                        paymentType,
                        user
                    )
                } else if (payFullSum) {
                    // полная оплата
                    vm.send2OFDAndBill4DebtPayFull(
                        requireContext(),
                        payment,
                        paymentType,
                        user
                    )
                } else {
                    // остаток долга
                    vm.send2OFDAndBill4DebtPayPartially(
                        requireContext(),
                        payment,
                        paymentType,
                        user
                    )
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "Unknown error")
            parentActivity.hideProgress()
        }
    }

    /**
     * Passing true shows the cash image, cash text, rest row and buy button; passing false shows
     * the POS image and text and hides the rest row and the buy button. beginDelayedTransition
     * animates the visibility changes made after it.
     */
    private fun changeLayout(cash: Boolean, binding: FragmentPaymentBinding) {
        TransitionManager.beginDelayedTransition(binding.rootLayout)

        binding.imageViewCash.visibility = if (cash) View.VISIBLE else View.GONE
        binding.imageViewPos.visibility = if (cash) View.GONE else View.VISIBLE

        binding.layoutTextCash.visibility = if (cash) View.VISIBLE else View.GONE
        binding.layoutTextPos.visibility = if (cash) View.GONE else View.VISIBLE

        binding.layoutRest.visibility = if (cash) View.VISIBLE else View.GONE
        binding.textViewBuy.visibility = if (cash) View.VISIBLE else View.GONE
    }
}
