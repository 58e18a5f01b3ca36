/*
 * Runs a payment screen where a bill is paid with cash fed into an acceptor or with a card on a
 * network terminal, then the payment is reported and receipts are printed. The arguments supply
 * the payment, an optional specialist and an optional source service. The view model streams the
 * inserted sum, deposit refill results, bill results and receipt results, and the observers here
 * turn each of these into the next step. The lock flag is set on entry and on each action, and is
 * cleared when a step ends without leaving; it keeps taps from starting two operations at once. On
 * resume the printer is awaited for up to two seconds before anything unlocks, and a bill with
 * nothing due in money is settled at once.
 */
package com.jaldelin.terminal.ui.fragments.pay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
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
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.databinding.FragmentPaymentTinkBinding
import com.jaldelin.terminal.pos_tink.Pos
import com.jaldelin.terminal.pos_tink.PosListener
import com.jaldelin.terminal.pos_tink.PosOperation
import com.jaldelin.terminal.ui.BackWarning
import com.jaldelin.terminal.ui.fragments.common.PrinterFragment

import io.sentry.Sentry

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PayFragmentTink : PrinterFragment<FragmentPaymentTinkBinding, VmPay>(VmPay::class.java),
    BackWarning {

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPaymentTinkBinding =
        FragmentPaymentTinkBinding::inflate

    /**
     * Set to the last inserted cash report, and to the bill's sumToPay when a card sale starts.
     */
    private var sumToPay: Double = 0.0
    /**
     * Cash the acceptor reports as inserted so far. It decides which buy-button branch runs,
     * whether back sends cash to the deposit, and whether card mode may be chosen.
     */
    private var money: Double = 0.0

    /**
     * Passed into every receipt and bill call. The card path keeps PT_ELECTRONICALLY, and the buy
     * button sets PT_CASH just before paying. atolExData reads it to choose between reversing a
     * card sale and printing a cash note.
     */
    private var paymentType: PaymentTypeEnum = PaymentTypeEnum.PT_ELECTRONICALLY
    private lateinit var user: User
    private var spec: Spec? = null
    /**
     * Sent only with a deposit refill; switchToCard and switchToCash keep it in step with
     * paymentType.
     */
    private var transactionType: TransactionType = TransactionType.MONEY

    lateinit var payment: Payment

    private lateinit var title: String
    private var sourceService: Service? = null

    var animSet: AnimatorSet? = null
    var cancelled = false
    /**
     * Index into conf.orgIds for the terminal. It also picks the animation path, which terminal
     * image is shown and which side the terminal label sits on; only 0 and 1 are handled.
     */
    private var posNum = 0
    var processor: Pos? = null

    /**
     * Starts true and stays true until onResume has found the printer, so no button acts before
     * the printer is ready.
     */
    @Volatile
    var lock = false // чтобы не нажимали много раз на оплату и налички
    // Set when the back button sends the inserted cash to the deposit, so the refill ends the screen.
    private var leaving = false
    private var writtenOff = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        super.onCreateView(inflater, container, savedInstanceState)

        // The view model must already hold a user; a null user throws here.
        user = vm.user!!

        lock = true

        arguments?.apply {

            sourceService = getParcelable("sourceService")
            // payment is required and throws if absent, while spec and sourceService may be null.
            payment = getParcelable("payment")!!
            spec = getParcelable("spec")

        }

        // Joins the bill position titles one per line, for example "A" and "B" give "A\nB\n" and
        // dropLast(1) leaves "A\nB". An empty billPositions list throws in reduce.
        title = payment.billPositions.map { "${it.title}\n" }.reduce { acc, s -> acc + s }.dropLast(1)
        binding.data = Service("", title, null, payment.sumToPay)

        vm.receiveMoneyData.observe(viewLifecycleOwner, {

            binding.textViewSumm.text = "$it \u20BD"
            money = it
            // A zero report only updates the sum text; a positive one is accepted and the
            // remainder and surplus are shown. For example, a bill of 500 with 700 inserted shows
            // rest 0 and over 200.0.
            if (money > 0) {
                sumToPay = it
                vm.acceptMoney()

                binding.textViewSumm.text = "${money}  \u20BD"
                binding.textViewRest.text =
                    "${(payment.sumToPay - money).coerceAtLeast(0.0)}  \u20BD"
                binding.textViewOver.text =
                    0.0.coerceAtLeast(money - payment.sumToPay).toString()
            }

        })

        vm.refillData.observe(viewLifecycleOwner, {

            // A true result while not leaving and with money not above the bill does nothing here,
            // and lock stays set.
            if (it) {

                // After the back button the whole cash is on the deposit and the screen is left.
                // After an overpay the surplus has been credited to the deposit, so the bill
                // itself is paid next. A false result just releases lock.
                if (leaving) {

                    popBackStack()

                } else if (money > payment.sumToPay) {

                    sendMoneyAndNotify()

                }

            } else {

                leaving = false
                lock = false

            }

        })

        // Result of sending the bill. On success the shown sum is the money part, or the deposit
        // part when nothing was due in money.
        vm.payData.observe(viewLifecycleOwner, {
            parentActivity.hideProgress()
            if (it) {

                val s = if (payment.sumToPay > 0) payment.sumToPay else payment.sumFromDeposit
                binding.textViewSumm.text = "$s \u20BD"

                // Coming from a service, the user is offered an appointment for that service,
                // marked as bought, with the same spec. Either answer leaves this screen without
                // clearing lock.
                if (sourceService != null) {

                    parentActivity.showMessage(getString(R.string.op_completed),
                        "Хотите записаться на занятие?",
                        "Да",
                        "Не сейчас",
                        {
                            val service = Service(
                                sourceService!!.serviceId,
                                sourceService!!.serviceName,
                                sourceService!!.serviceDescription,
                                serviceDuration = sourceService!!.serviceDuration,
                                isGroup = sourceService!!.isGroup,
                                bought = true
                            )

                            val bundle = Bundle()
                            bundle.putParcelable("spec", spec)
                            bundle.putParcelable("service", service)
                            bundle.putBoolean("popToProfile", true)
                            navController.navigate(
                                R.id.action_payFragment_to_appointmentFragment,
                                bundle
                            )
                        },
                        {
                            // Returns to the authorized screen and keeps it on the stack.
                            navController.popBackStack(R.id.authorizedFragment, false)
                        }
                    )

                } else {
                    // The completion message has timeOut 3 and its action returns to the
                    // authorized screen.
                    lock = false
                    parentActivity.showMessage(
                        getString(R.string.op_completed), "",
                        {
                            navController.popBackStack(R.id.authorizedFragment, false)
                        }, timeOut = 3
                    )
                }

            } else {

                // A failed bill still unlocks the screen, but the message's action leaves for the
                // authorized screen.
                lock = false
                parentActivity.showMessage(
                    getString(R.string.error),
                    "Нет связи с 1С. Пожалуйста подойдите с чеками к администратору",
                    { navController.popBackStack(R.id.authorizedFragment, false) }
                )

            }


        })

        vm.atolExData.observe(viewLifecycleOwner, {
            parentActivity.hideProgress()
            if (!it) {
                // Receipt failed: reverse the card payment, or print a note about the cash taken

                if (paymentType == PaymentTypeEnum.PT_ELECTRONICALLY) {

                    // A failed receipt after a card sale reverses the same amount on the terminal;
                    // without a sale (nothing was due in money) the screen is left.
                    processor?.rejectLast(payment.sumToPay) ?: popBackStack()

                } else {


                    // The printed note holds the current time, the cash amount, and the client's
                    // last name with first-name and patronymic initials.
                    val time = Date().toString()
                    val sname = user.clientLastname
                    // take(1) gives an empty initial for an empty first name or patronymic.
                    val i = user.clientName.take(1)
                    val o = user.clientPatronymic.take(1)

                    // With no printer, nothing is printed, but the message below is still shown.
                    printer?.printData(
                        "  $time\n  Внесено $money рублей\n  Клиент $sname $i $o\n  Пожалуйста, обратитесь к администратору"
                    )

                    parentActivity.showMessage(
                        getString(R.string.attention),
                        String.format(
                            getString(R.string.cannot_return_money),
                            money
                        ),
                        {
                            parentActivity.hideProgress()
                            navController.popBackStack(R.id.authorizedFragment, false)
                        }
                    )

                }


            }

        })

        // События
        binding.btnBack.setOnClickListener {
            parentActivity.hideProgress()
            if (!lock) {
                lock = true
                if (money > 0) {
                    parentActivity.showMessage(
                        getString(R.string.attention),
                        String.format(
                            getString(R.string.cannot_return_money),
                            money
                        )
                    )
                    // The whole inserted amount goes to the deposit, and leaving makes refillData
                    // pop the screen on success. A failed refill clears leaving and lock, so back
                    // can be tried again.
                    leaving = true
                    sendMoneyToDeposit(money)

                } else {

                    // Without cash, an open terminal session is stopped instead of leaving. The
                    // screen stays, and lock stays set.
                    if (processor != null) {
                        processor?.stop()
                    } else {
                        popBackStack()
                    }

                }
            }

        }


        // Compares the inserted cash with the bill: over, equal or under. Progress is shown first,
        // and it is hidden only in the under branches.
        binding.textViewBuy.setOnClickListener {
            parentActivity.showProgress(getString(R.string.pay_in_process))
            if (money > payment.sumToPay) {
                // Over: for a bill of 500 with 700 inserted, 200 goes to the deposit from the
                // message's action. refillData then sees money still above the bill and pays it
                // with cash.
                parentActivity.showMessage(
                    getString(R.string.attention),
                    getString(R.string.too_much_money),
                    {
                        // Checked inside the action because lock may have changed between showing
                        // the message and running its action.
                        if (!lock) {
                            lock = true
                            sendMoneyToDeposit(money - payment.sumToPay)

                        }
                    }, timeOut = 3
                )

            } else {
                // Exact Double equality: 500.0 inserted for a 500.0 bill pays in cash, while
                // 499.99 falls to the not-enough branch.
                if (money == payment.sumToPay) {


                    if (!lock) {
                        lock = true

                        paymentType = PaymentTypeEnum.PT_CASH
                        sendMoneyAndNotify()

                    }

                } else {
                    if (money == 0.0) {
                        lock = false
                        parentActivity.hideProgress()
                        //положите деньги
                        parentActivity.showMessage(
                            getString(R.string.attention),
                            getString(R.string.put_money)
                        )
                    } else {
                        lock = false
                        parentActivity.hideProgress()
                        // недостаточно денег
                        parentActivity.showMessage(
                            getString(R.string.attention),
                            getString(R.string.not_enough_money)
                        )
                    }
                }
            }
        }

        binding.textViewCash.setOnClickListener {
            // Ignored while locked, so the mode cannot change in the middle of a payment.
            if (lock) return@setOnClickListener

            switchToCash(it)

        }

        binding.textViewCard.setOnClickListener {
            // Inserted cash is not given back, so the card is not offered once notes are in.
            if (lock || money > 0) return@setOnClickListener

            switchToCard(it)
            lock = true
            // conf.orgIds must have an entry at posNum; its posIp, posPort and posId set up the
            // terminal connection.
            val org = conf.orgIds[posNum]

            processor = Pos(
                ip = org.posIp,
                port = org.posPort,
                terminalId = org.posId,
                object : PosListener {
                    // Appends a fixed line to the current progress text; the state string itself
                    // is not shown.
                    override fun onProgress(state: String) {
                        parentActivity.apply {
                            showProgress("${progressText}\nИдет оплата")
                        }
                    }

                    override fun onSuccess(
                        printData: String?,
                        text: String?,
                        opcode: PosOperation
                    ) {

                        // Any text from the terminal is appended to the progress text.
                        text?.let {
                            parentActivity.apply {
                                showProgress("${progressText}\n${it}")
                            }
                        }


                        // Only a result that carries receipt data is printed and acted on. A sale
                        // is then reported as paid, and a reject ends with a message and leaves
                        // the screen. Without printData, nothing further happens here.
                        printData?.let {

                            parentActivity.apply {
                                showProgress("${progressText}\nПечатается чек. Пожалуйста подождите")
                            }
                            printer?.printData(it)



                            when (opcode) {
                                PosOperation.Sale -> {
                                    sendMoneyAndNotify()
                                }
                                PosOperation.Reject-> parentActivity.showMessage(
                                    getString(R.string.attention),
                                    getString(R.string.err_pos_rejected),
                                    { popBackStack() })
                                else -> {}
                            }

                        }

                    }

                    override fun onFail(
                        printData: String?,
                        text: String?,
                        opcode: PosOperation
                    ) {

                        // Stops the terminal first, prints any receipt it sent, then shows an
                        // error whose action leaves the screen.
                        processor?.stop()

                        binding.also {



                            printData?.let {

                                parentActivity.showProgress("${parentActivity.progressText}\nПечатается чек. Пожалуйста подождите\n$it")
                                printer?.printData(it)
                            }
                        }
                        parentActivity.showMessage(
                            getString(R.string.error),
                            getString(R.string.err_pos_pay),
                            { popBackStack() })
                    }

                })

            sumToPay = payment.sumToPay

            parentActivity.showProgress()

            Sentry.captureMessage("user: ${user.clientLastname}, pay $title, sum = ${payment.sumToPay}")

            // Starts a sale for the full bill; the outcome comes back through the listener above.
            processor?.sale(payment.sumToPay)


        }


        // This progress stays until onResume finds the printer or gives up.
        parentActivity.showProgress(getString(R.string.printer_initializing))

        return binding.root
    }

    private fun switchToCard(v: View) {
        // Closes the cash acceptor so only the terminal is active in card mode.
        vm.closeMoneyEquip()
        transactionType = TransactionType.CARD
        paymentType = PaymentTypeEnum.PT_ELECTRONICALLY

        v.isSelected = true
        binding.textViewCash.isSelected = false


        parentActivity.showProgress()
        changeLayout(false)
    }

    private fun switchToCash(v: View) {
        // Stops any terminal session, and opens the acceptor only if it is closed, so a second tap
        // does not open it again.
        processor?.stop()
        paymentType = PaymentTypeEnum.PT_CASH
        transactionType = TransactionType.MONEY
        if (!vm.isMoneyequipOpened) {
            vm.openMoneyEquip(requireContext())
        }
        v.isSelected = true
        binding.textViewCard.isSelected = false
        changeLayout(true)
    }

    private fun startAnimation(cash: Boolean) {
        // The previous loop ends before a new one starts.
        cancelled = true
        // cancelled is raised before cancel, so the end callback that Android also sends after a
        // cancel schedules no further run. Anything already queued on mHandler is cleared.
        animSet?.cancel()
        mHandler.removeCallbacksAndMessages(null)
        if (cash) {
            binding.ivHand.setImageResource(R.drawable.ic_hand_money)
        } else {
            binding.ivHand.setImageResource(R.drawable.ic_hand_card)
        }

        // Coordinates assume a 1080 by 1920 frame. The card hand runs from x 1080 to 200 for
        // terminal 0, and from 0 to 700 for terminal 1. The cash hand runs from the left edge to
        // the right edge minus its width.
        val xStart: Number = if (cash) 0 else if (posNum == 0) 1080 else 0
        val yStart: Number = 1920f - binding.ivHand.height

        val xEnd: Number = if (cash) 1080f - binding.ivHand.width else if (posNum == 0) 200 else 700
        // The cash hand ends the hand's height below markHand; the card hand rises to -900, past
        // the top.
        val yEnd: Number = if (cash) binding.markHand.y + binding.ivHand.height else -900f

        val propX: ObjectAnimator =
            ObjectAnimator.ofFloat(binding.ivHand, "translationX", xStart.toFloat(), xEnd.toFloat())
        val propY: ObjectAnimator =
            ObjectAnimator.ofFloat(binding.ivHand, "translationY", yStart.toFloat(), yEnd.toFloat())
        val propA = ObjectAnimator.ofFloat(binding.ivHand, "alpha", 0f, 1f)


        // cnt alternates the loop: after each 1000 ms run and a 300 ms pause, an even count plays
        // the set backwards, fading the hand out, and an odd count plays it forwards again.
        var cnt = 0

        propY.interpolator = DecelerateInterpolator()
        propX.interpolator = AccelerateInterpolator()


        val set = AnimatorSet()
        set.duration = 1000
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled)
                    mHandler.postDelayed({
                        if (cnt % 2 == 0)
                            set.reverse()
                        else
                            playAnim(animSet)
                        cnt++
                    }, 300)
            }

            override fun onAnimationCancel(animation: Animator) {
                // A cancel hides the hand; startAnimation makes it visible again after the new set
                // starts.
                binding.ivHand.visibility = View.GONE

            }

        })


        animSet = set
        animSet?.playTogether(propX, propY, propA)

        animSet?.start()


        // Cleared only after the new set has started, so that set's end callbacks keep the loop
        // going.
        cancelled = false
        binding.ivHand.visibility = View.VISIBLE


    }

    private fun playAnim(aset: AnimatorSet?) {
        aset?.start()
    }

    override fun postInitPrinter() {

        // The view model prints through this same printer; this needs a non-null printer.
        vm.printer = printer!!
    }

    /**
     * Closes the cash acceptor and terminal and ends the hand animation before the view goes, so
     * none keeps running without a screen.
     */
    override fun onDestroyView() {
        vm.closeMoneyEquip()
        processor?.stop()
        cancelled = true
        animSet?.cancel()
        mHandler.removeCallbacksAndMessages(null)

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Polls on IO every 200 ms until the printer exists or about 2000 ms have passed, then
        // does all UI work on Main.
        val startTime = System.currentTimeMillis()
        lock = true

        lifecycleScope.launch(Dispatchers.IO) {

            while (true) {

                if (printer != null || System.currentTimeMillis() - startTime >= 2000) {

                    withContext(Dispatchers.Main) {

                        parentActivity.hideProgress()

                        if (printer == null) {
                            parentActivity.showMessage(getString(R.string.attention),
                                getString(R.string.err_init_printer),
                                { popBackStack() })
                        } else {

                            // Nothing due in money is settled at once; otherwise the buttons are
                            // unlocked.
                            if (payment.sumToPay == 0.0) {

                                payWithoutMoney()

                            } else {
                                lock = false
                                parentActivity.hideProgress()
                            }

                        }

                    }
                    break
                }
                delay(200)
            }
        }
    }

    // Runs once, not again on a later resume.
    internal fun payWithoutMoney() {
        if (writtenOff) return
        writtenOff = true
        lock = true
        parentActivity.showProgress("Выполняется списание")
        sendMoneyAndNotify()
    }

    /**
     * Refills the user's main deposit with the given amount, filed under the first bill position's
     * organization; the outcome reaches refillData.
     */
    private fun sendMoneyToDeposit(money: Double) {

        try {

            // Null when the user has no deposit list or no main deposit, and passed on as null.
            val depositId =
                user.clientDepositlist?.firstOrNull {
                    it.depositMain
                }?.depositId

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
            // A throw here unlocks the screen so the user can act again.
            lock = false
        }
    }

    internal fun sendMoneyAndNotify() {

        try {
            // Services: a null planId uses send2OFDAndBill4Product, and any plan uses
            // send2OFDAndBill4ProductPart, both with the optional specialist id.
            if (payment.type == DebtOrService.Service) {

                if (payment.planId == null) vm.send2OFDAndBill4Product(
                    requireContext(), payment, paymentType, spec?.specialistId, user
                )
                else vm.send2OFDAndBill4ProductPart(
                    requireContext(), payment, paymentType, spec?.specialistId, user
                )

            } else {

                // Debts: no earlier payment and not in full is a first pay; in full wins whatever
                // was paid before; anything else is partial. For example, paidSum 0 with
                // paysInFull false is a first pay, and paidSum 400 with paysInFull true is full.
                val noPayments = payment.paidSum ==
                        0.0
                // Compared in kopecks. For example, totalPaySum 1000 = sumToPay 600 + discount
                // 100 + sumFromDeposit 300 counts as full payment even after earlier payments. A
                // difference of 0.01 makes it partial.
                val fullPayment = payment.paysInFull
                if (noPayments && !fullPayment) {

                    vm.send2OFDAndBill4DebtFirstPay(
                        requireContext(), payment, paymentType, user
                    )

                } else if (fullPayment) {

                    vm.send2OFDAndBill4DebtPayFull(
                        requireContext(), payment, paymentType, user
                    )

                } else {

                    vm.send2OFDAndBill4DebtPayPartially(
                        requireContext(), payment, paymentType, user
                    )

                }
            }
        } catch (e: Exception) {
            // Only the progress is hidden; lock keeps its value.
            Log.e(TAG, e.message ?: "Unknown error")
            parentActivity.hideProgress()
        }

    }

    /**
     * Animates between the cash and card panels. In card mode the terminal label is anchored to
     * its parent's right edge for terminal 0 and to its left edge for terminal 1.
     */
    private fun changeLayout(cash: Boolean) {
        TransitionManager.beginDelayedTransition(binding.rootLayout)
        binding.imageViewCash.visibility = if (cash) View.VISIBLE else View.GONE

        if (posNum == 0) binding.imageViewPos1.visibility = if (cash) View.GONE else View.VISIBLE
        if (posNum == 1) binding.imageViewPos2.visibility = if (cash) View.GONE else View.VISIBLE


        binding.layoutTextCash.visibility = if (cash) View.VISIBLE else View.GONE
        if (!cash) {
            val params: ConstraintLayout.LayoutParams =
                binding.layoutTextPos.layoutParams as ConstraintLayout.LayoutParams
            if (posNum == 0) {
                params.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                params.rightToRight = (binding.layoutTextPos.parent as ViewGroup).id
            } else
                if (posNum == 1) {
                    params.rightToRight = ConstraintLayout.LayoutParams.UNSET
                    params.leftToLeft = (binding.layoutTextPos.parent as ViewGroup).id
                }
            binding.layoutTextPos.layoutParams = params

        }
        binding.layoutTextPos.visibility = if (cash) View.GONE else View.VISIBLE
        binding.layoutRest.visibility = if (cash) View.VISIBLE else View.GONE
        binding.textViewBuy.visibility = if (cash) View.VISIBLE else View.GONE

        // Restarts the hand animation for the new mode.
        startAnimation(cash)
    }


    override fun handleBack(): Boolean {
        parentActivity.showMessage(getString(R.string.attention),
            "Вы уверены, что хотите прервать операцию?",
            null,
            getString(R.string.cancel),
            { view?.let { binding.btnBack.performClick() } }, // the screen may be gone by then
            null)
        // true consumes the back press. A yes does what the back button does: nothing while
        // locked, and inserted cash goes to the deposit before leaving.
        return true
    }

}
