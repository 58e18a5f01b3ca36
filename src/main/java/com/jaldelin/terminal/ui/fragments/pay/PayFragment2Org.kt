/*
 * Runs the payment screen for a bill, taking the amount either as cash from the acceptor run by
 * the view model or by card through a Pos terminal chosen by the bill's organisation. Button
 * handlers and Pos callbacks start view-model calls that send the receipt and bill, and four
 * LiveData observers react to the inserted sum, the deposit refill, the bill payment and receipt
 * failure. The lock flag keeps the screen to one operation at a time: it is set while an operation
 * runs and cleared when a result allows another try. onResume waits for the printer before
 * unlocking, and a zero sum is written off without asking for money. Switching the payment method
 * swaps the layout and restarts a looping hand animation.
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

class PayFragment2Org : PrinterFragment<FragmentPaymentTinkBinding, VmPay>(VmPay::class.java), BackWarning {

    /**
     * Index into conf.orgIds for the terminal and layout side used; it is 1 only when the first
     * bill position belongs to conf.orgIds[1], otherwise 0.
     */
    private var posNum = 0
    private lateinit var user: User
    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPaymentTinkBinding =
        FragmentPaymentTinkBinding::inflate
    private lateinit var title: String
    /**
     * Cash inserted so far as reported by the acceptor; it stays 0.0 on the card path, and the
     * money > 0 checks use this to tell the two paths apart.
     */
    private var money: Double = 0.0
    private var sumToPay: Double = 0.0
    private lateinit var payment: Payment

    /**
     * Passed to every receipt call; switchToCash and switchToCard set it, and the exact-sum
     * purchase sets PT_CASH again before paying.
     */
    private var paymentType: PaymentTypeEnum = PaymentTypeEnum.PT_ELECTRONICALLY
    private var transactionType = TransactionType.MONEY

    private var sourceService: Service? = null
    private var spec: Spec? = null

    /**
     * True while an operation runs or the screen is not yet ready; handlers that start a payment
     * or leave the screen return early while it is set. Volatile makes a write visible to other
     * threads.
     */
    @Volatile
    private var lock: Boolean = false
    /** Set when the back button sends the inserted cash to the deposit, so the refill ends the screen. */
    private var leaving = false
    private var writtenOff = false

    /**
     * Current hand animation; it is replaced on each layout switch and cancelled when the view is
     * destroyed.
     */
    var animSet: AnimatorSet? = null
    /**
     * Card terminal session, created on the card tap; it stays null while no card sale was
     * started, and the back and receipt-failure paths check for that null to decide whether to
     * leave the screen directly.
     */
    var processor: Pos? = null

    /**
     * Stops the animation loop: the end listener schedules the next pass only while this is false.
     */
    var cancelled = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view model must already hold a user when this screen opens; a null user throws here.
        user = vm.user!!
        // The screen stays locked until onResume finds the printer.
        lock = true

        arguments?.run {
            sourceService = getParcelable("sourceService")
            // payment is required; sourceService and spec may be absent, and sourceService later
            // decides whether booking is offered.
            payment = getParcelable<Payment?>("payment")!!
            spec = getParcelable("spec")

            if (payment.billPositions[0].orgId == conf.orgIds[1].orgId)
                posNum = 1
        }

        // Each title gets a trailing newline and the titles are concatenated, e.g. A and B give
        // A\nB\n, then dropLast removes the last newline. An empty position list makes both
        // billPositions[0] above and reduce here throw.
        title = payment.billPositions.map { b -> b.title + "\n" }.reduce {x,y -> x + y }.dropLast(1)

        binding.data = Service("", title, null, payment.sumToPay)

        // Each report of inserted cash is accepted at once and the totals are redrawn; e.g. a
        // 500.0 bill with 700.0 inserted shows rest 0.0 and over 200.0, and with 300.0 inserted
        // shows rest 200.0 and over 0.0.
        vm.receiveMoneyData.observe(viewLifecycleOwner) { d ->
            binding.textViewSumm.text = "$d ₽"
            money = d
            if (money > 0) {
                sumToPay = money
                vm.acceptMoney()
                binding.textViewSumm.text = "$money  ₽"
                binding.textViewRest.text = (payment.sumToPay - money).coerceAtLeast(0.0).toString() + "  ₽"
                binding.textViewOver.text = (money - payment.sumToPay).coerceAtLeast(0.0).toString()
            }
        }

        // true means the deposit refill went through. After the back button the screen is left. If
        // cash exceeded the bill, only the excess was refilled, so the bill itself is paid now.
        vm.refillData.observe(viewLifecycleOwner) { b ->

            if (b) {
                if (leaving)
                    popBackStack()
                else if (money > payment.sumToPay)
                    sendMoneyAndNotify()
            } else {
                // A failed refill clears leaving and the lock, so back or buy can be tried again.
                leaving = false
                lock = false
            }
        }

        // Outcome of the bill payment. Every outcome ends in a message whose button returns to
        // authorizedFragment; the one exception is that, when a source service is present, the
        // user can choose to go on to booking instead.
        vm.payData.observe(viewLifecycleOwner) { b ->
            parentActivity.hideProgress()
            if (b) {
                // A bill paid wholly from the deposit has sumToPay 0.0, so the deposit part is
                // shown instead; e.g. sumToPay 0.0 and sumFromDeposit 350.0 show 350.0 ₽.
                val paidSumToPay = if (payment.sumToPay > 0) payment.sumToPay else payment.sumFromDeposit

                binding.textViewSumm.text = "$paidSumToPay ₽"
                sourceService?.let { service ->
                    parentActivity.showMessage(getString(R.string.op_completed), "Хотите записаться на занятие?", "Да",
                        "Не сейчас", { _ ->
                            navController.navigate(
                                R.id.action_payFragment_to_appointmentFragment, Bundle().apply {
                                    putParcelable("spec", spec)
                                    // The appointment screen receives the specialist, a copy of
                                    // the source service with bought = true, and popToProfile set
                                    // to true.
                                    putParcelable("service", Service(
                                        serviceId = service.serviceId,
                                        serviceName = service.serviceName,
                                        serviceDescription = service.serviceDescription,
                                        serviceDuration = service.serviceDuration,
                                        isGroup = service.isGroup,
                                        bought = true
                                    ))
                                    putBoolean("popToProfile", true)
                                })
                        }, { _ ->
                            navController.popBackStack(R.id.authorizedFragment, false)
                        })
                }?: run {
                    // Only this branch and the failure branch release the lock; the booking branch
                    // keeps it because both of its buttons navigate away.
                    lock = false
                    parentActivity.showMessage(getString(R.string.op_completed), "", { _ ->
                        navController.popBackStack(R.id.authorizedFragment, false)
                    }, 3)
                }
            } else {
                lock = false
                parentActivity.showMessage(getString(R.string.error), "Нет связи с 1С. Пожалуйста подойдите с чеками к администратору", { _ ->
                    navController.popBackStack(R.id.authorizedFragment, false)
                })
            }
        }

        vm.atolExData.observe(viewLifecycleOwner) { b ->
            parentActivity.hideProgress()
            // false means sending the receipt or bill failed after the money was taken. A card
            // payment is reversed on the terminal; without a sale (nothing was due in money) the
            // screen is left. Cash cannot be given back, so a slip is printed for the administrator.
            if (!b) {
                if (paymentType == PaymentTypeEnum.PT_ELECTRONICALLY)
                    processor?.rejectLast(payment.sumToPay) ?: popBackStack()
                else {
                    val date = Date()
                    val fName = user.clientLastname
                    // Takes initials; an empty first name or patronymic gives an empty one.
                    val iName = user.clientName.take(1)
                    val oName = user.clientPatronymic.take(1)
                    val data = """  $date
  Внесено $money рублей
  Клиент $fName $iName $oName
  Пожалуйста, обратитесь к администратору"""
                    // With no printer the slip is simply not printed, but the message and the way
                    // out are still shown.
                    printer?.printData(data)
                    parentActivity.showMessage(
                        getString(R.string.attention),
                        String.format(getString(R.string.cannot_return_money), money)
                    ) { _ ->
                        parentActivity.hideProgress()
                        navController.popBackStack(R.id.authorizedFragment, false)
                    }


                }
            }
        }

        // Debts get the pay title; services keep the default title from the layout.
        if (payment.type == DebtOrService.Debt) binding.textViewInstTitle.text = getString(R.string.pay)

        binding.btnBack.setOnClickListener { _ ->
            parentActivity.hideProgress()
            if (!lock) {
                lock = true

                // Inserted cash is not returned, so all of it goes to the main deposit. leaving
                // makes the refill observer close the screen once the refill succeeds, while a
                // failed refill unlocks the screen again.
                if (money > 0) {
                    parentActivity.showMessage(
                        getString(R.string.attention),
                        String.format(getString(R.string.cannot_return_money), money)
                    )
                    leaving = true
                    sendMoneyToDeposit(money)
                } else {
                    // popBackStack runs when processor is null or when stop() yields null.
                    processor?.stop() ?: popBackStack()
                }
            }
        }

        // Progress is shown first; the rejecting branches hide it again, while the paying branches
        // leave it shown as the payment goes on.
        binding.textViewBuy.setOnClickListener { _ ->
            parentActivity.showProgress(getString(R.string.pay_in_process))

            when {
                // Overpaid: after the user confirms, only the excess goes to the deposit, e.g.
                // 700.0 for a 500.0 bill refills 200.0. The refill observer then sees money above
                // sumToPay and pays the bill itself.
                money > payment.sumToPay -> {
                    parentActivity.showMessage(
                        getString(R.string.attention),
                        getString(R.string.too_much_money),
                        { _ ->
                            if (!lock) {
                                lock = true
                                sendMoneyToDeposit(money - payment.sumToPay)
                            }
                        },
                        3
                    )
                }
                // Double values are compared directly, so the inserted total must equal sumToPay
                // exactly to reach this branch.
                money == payment.sumToPay -> {
                    if (!lock) {
                        lock = true
                        paymentType = PaymentTypeEnum.PT_CASH
                        sendMoneyAndNotify()
                    }
                }
                // With nothing or too little inserted, the lock is released and the user is asked
                // to insert money.
                money == 0.0 -> {
                    lock = false
                    parentActivity.hideProgress()
                    parentActivity.showMessage(getString(R.string.attention), getString(R.string.put_money))
                }
                else -> {
                    lock = false
                    parentActivity.hideProgress()
                    parentActivity.showMessage(getString(R.string.attention), getString(R.string.not_enough_money))
                }
            }
        }

        // Cash can be chosen only while unlocked; choosing it stops any terminal session.
        binding.textViewCash.setOnClickListener { view ->
            if (lock) {
                return@setOnClickListener
            }
            switchToCash(view)
        }

        binding.textViewCard.setOnClickListener { view ->
            // Inserted cash is not given back, so the card is not offered once notes are in.
            if (lock || money > 0) {
                return@setOnClickListener
            }

            switchToCard(view)
            lock = true

            // The terminal address, port and id come from the same organisation entry that chose
            // posNum.
            val org = conf.orgIds[posNum]

            processor =
                Pos(
                    org.posIp,
                    org.posPort,
                    org.posId,
                    object : PosListener {
                        // Each progress report appends a line to whatever progress text is
                        // currently shown.
                        override fun onProgress(state: String) {
                            parentActivity.showProgress("${parentActivity.progressText}\nИдет оплата")
                        }

                        // The next step runs only when the terminal returns slip data. A sale goes
                        // on to the receipt and bill, and a reversal ends with a message and
                        // leaving the screen. Without slip data only the text is shown.
                        override fun onSuccess(printData: String?, text: String?, opcode: PosOperation) {
                            text?.let { t -> parentActivity.showProgress("${parentActivity.progressText}\n$t") }
                            printData?.let {data ->
                                parentActivity.showProgress(
                                    "${parentActivity.progressText}\nПечатается чек. Пожалуйста подождите")
                                printer?.printData(data)
                                when(opcode) {
                                    PosOperation.Sale -> sendMoneyAndNotify()
                                    PosOperation.Reject -> parentActivity.showMessage(
                                        getString(R.string.attention), getString(R.string.err_pos_rejected)) { _ ->
                                        popBackStack()
                                    }
                                    else -> {}
                                }
                            }
                        }

                        // Stops the session, prints any slip, and always leaves the screen once
                        // the error message is closed.
                        override fun onFail(printData: String?, text: String?, opcode: PosOperation) {
                            processor?.stop()
                            binding
                            printData?.let {data ->
                                parentActivity.showProgress(
                                    "${parentActivity.progressText}\nПечатается чек. " +
                                            "Пожалуйста подождите\n${printData}"
                                )
                                printer?.printData(data)
                            }

                            parentActivity.showMessage(getString(R.string.error), getString(R.string.err_pos_pay)) { _ ->
                                popBackStack()
                            }
                        }
                    }
                )
            sumToPay = payment.sumToPay
            parentActivity.showProgress()

            Sentry.captureMessage("user: ${user.clientLastname}, pay ${title}, sum = ${payment.sumToPay}")

            // Starts the card sale for the full bill sum; the result arrives through the listener
            // above. The Sentry message just before it records the surname, title and sum.
            processor?.sale(payment.sumToPay)
        }

        // onResume hides this once the wait for the printer ends.
        parentActivity.showProgress(getString(R.string.printer_initializing))

        return binding.root
    }

    /**
     * Closes the cash acceptor and sets the card types before switching the layout; the caller
     * locks the screen and starts the sale afterwards.
     */
    private fun switchToCard(v: View) {
        vm.closeMoneyEquip()
        transactionType = TransactionType.CARD
        paymentType = PaymentTypeEnum.PT_ELECTRONICALLY

        v.isSelected = true
        binding.textViewCash.isSelected = false

        parentActivity.showProgress()
        changeLayout(false)
    }

    /**
     * Stops any terminal session, reopens the acceptor if needed and marks cash as the selected
     * method.
     */
    private fun switchToCash(v: View) {
        processor?.stop()
        paymentType = PaymentTypeEnum.PT_CASH
        transactionType = TransactionType.MONEY

        // Open in case of coming back from card interface
        if (!vm.isMoneyequipOpened)
            vm.openMoneyEquip(requireContext())

        v.isSelected = true
        binding.textViewCard.isSelected = false

        changeLayout(true)
    }

    private fun startAnimation(cash: Boolean) {
        // The previous loop ends before a new one starts.
        cancelled = true
        animSet?.cancel()
        mHandler.removeCallbacksAndMessages(null)
        if (cash) {
            binding.ivHand.setImageResource(R.drawable.ic_hand_money)
        } else {
            binding.ivHand.setImageResource(R.drawable.ic_hand_card)
        }

        // Start and end points are fixed pixel offsets. With a hand 200 wide and 300 high, the
        // cash path runs from (0, 1620) to (880, markHand.y + 300). The card path runs from x 1080
        // to x 200 for posNum 0, or from x 0 to x 700 for posNum 1, going up to y -900.
        val pathX1: Int = if (cash) {
            0
        } else {
            if (posNum == 0) 1080 else 0
        }
        val pathY1: Int = 1920 - binding.ivHand.height
        val pathX2: Int = if (cash) {
            1080 - binding.ivHand.width
        } else {
            if (posNum == 0) 200 else 700
        }
        val pathY2: Float = if (cash) {
            binding.markHand.y + binding.ivHand.height
        } else {
            -900f
        }
        val animX: ObjectAnimator = ObjectAnimator.ofFloat(binding.ivHand, "translationX", pathX1.toFloat(), pathX2.toFloat())
        val animY: ObjectAnimator = ObjectAnimator.ofFloat(binding.ivHand, "translationY", pathY1.toFloat(), pathY2)
        val alpha: ObjectAnimator = ObjectAnimator.ofFloat(binding.ivHand, "alpha", 0f, 1f)
        var cnt = 0
        animY.interpolator = DecelerateInterpolator()
        animX.interpolator = AccelerateInterpolator()

        // Each pass lasts 1000 ms. 300 ms after a pass ends, the set is reversed or replayed
        // depending on cnt: the first end reverses (cnt 0), the next replays forward (cnt 1), and
        // so on. The result is a back-and-forth loop that runs until cancelled.
        val animatorSet = AnimatorSet().apply {
            duration = 1000
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (!cancelled) {
                        mHandler.postDelayed({
                            if (cnt % 2 != 0) {
                                playAnim(animSet)
                            } else {
                                reverse()
                            }
                            cnt ++
                        }, 300)
                    }
                }

                // Cancelling hides the hand, which is why startAnimation makes it visible again
                // after starting the new set.
                override fun onAnimationCancel(animation: Animator) {
                    binding.ivHand.visibility = View.GONE
                }
            })
        }

        this.animSet = animatorSet
        animatorSet.playTogether(animX, animY, alpha)
        this.animSet?.start()
        // Cleared only after the new start, so ending the old set above cannot schedule another
        // pass.
        cancelled = false

        binding.ivHand.visibility = View.VISIBLE
    }

    private fun playAnim(aset: AnimatorSet?) {
        aset?.start()
    }

    /**
     * Hands the printer to the view model once the base class has set it; a null printer throws
     * here.
     */
    override fun postInitPrinter() {
        vm.printer = printer!!
    }

    override fun onDestroyView() {
        // Releases the cash acceptor and the terminal so neither keeps taking money after the view
        // is gone, and ends the hand animation.
        vm.closeMoneyEquip()
        processor?.stop()
        cancelled = true
        animSet?.cancel()
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The 2000 ms wait is measured from this resume, and the screen stays locked during it.
        val startTime = System.currentTimeMillis()

        lock = true

        lifecycleScope.launch(Dispatchers.IO) {
            // Polls every 200 ms and goes on once the printer is set or 2000 ms have passed.
            while (printer == null && System.currentTimeMillis() - startTime < 2000) {
                delay(200)
            }
            withContext(Dispatchers.Main) {
                parentActivity.hideProgress()
                if (printer == null) {
                    parentActivity.showMessage(
                        getString(R.string.attention),
                        getString(R.string.err_init_printer)
                    ) { _ -> popBackStack() }
                } else {
                    // A zero sum needs no money and is written off at once; otherwise the screen
                    // unlocks so a method can be chosen.
                    if (payment.sumToPay == 0.0)
                        payWithoutMoney()
                    else {
                        lock = false
                        parentActivity.hideProgress()
                    }
                }
            }
        }
    }

    // Runs once, not again on a later resume.
    fun payWithoutMoney() {
        if (writtenOff) return
        writtenOff = true
        lock = true
        parentActivity.showProgress("Выполняется списание")
        sendMoneyAndNotify()
    }

    /**
     * Refills the deposit marked depositMain, or passes a null id when none is marked, with the
     * given amount and the refill title; refillData reacts to the outcome. An exception only logs
     * and unlocks the screen, so the user can try again.
     */
    private fun sendMoneyToDeposit(money: Double) {
        try {
            vm.send2OFDAndBill4RefillDeposit(
                requireContext(),
                payment.billPositions[0].orgId,
                user,
                money,
                user.clientDepositlist?.find { d -> d.depositMain }?.depositId,
                paymentType,
                transactionType,
                getString(R.string.refill_title_pay)
            )
        } catch (ex: Exception) {
            Log.e(TAG, ex.message ?: "unknown error")
            lock = false
        }
    }

    /**
     * Picks the view-model call from the bill type. A service with no planId uses the product call
     * and one with a plan uses the partial product call. A debt uses the first, full or partial
     * payment call. An exception is logged and the progress is hidden.
     */
    fun sendMoneyAndNotify() {
        try {
            if (payment.type == DebtOrService.Service) {
                if (payment.planId == null)
                    vm.send2OFDAndBill4Product(requireContext(), payment, paymentType, spec?.specialistId, user)
                else
                    vm.send2OFDAndBill4ProductPart(requireContext(), payment, paymentType, spec?.specialistId, user)
            } else {
                // A debt is fully settled when totalPaySum equals sumToPay + discount +
                // sumFromDeposit in kopecks, e.g. 1000 = 700 + 100 + 200. With nothing paid yet and
                // the debt not settled this way, it is a first payment.
                if (payment.paidSum == 0.0 && !payment.paysInFull)
                    vm.send2OFDAndBill4DebtFirstPay(requireContext(),
                        payment, paymentType, user)
                else {
                    if (payment.paysInFull)
                        vm.send2OFDAndBill4DebtPayFull(requireContext(), payment, paymentType,
                            user)
                    else {
                        vm.send2OFDAndBill4DebtPayPartially(requireContext(), payment, paymentType,
                            user)
                    }
                }
            }
        } catch (ex: Exception) {
            Log.e(TAG, ex.message ?: "Unknown error")
            parentActivity.hideProgress()
        }
    }

    private fun changeLayout(cash: Boolean) {
        // Visibility changes are made after beginDelayedTransition so they animate. Only the image
        // for the current terminal, chosen by posNum, is toggled.
        TransitionManager.beginDelayedTransition(binding.rootLayout)

        binding.imageViewCash.visibility = if (cash) View.VISIBLE else View.GONE
        if (posNum == 0)
            binding.imageViewPos1.visibility = if (cash) View.GONE else View.VISIBLE
        if (posNum == 1)
            binding.imageViewPos2.visibility = if (cash) View.GONE else View.VISIBLE
        binding.layoutTextCash.visibility = if (cash) View.VISIBLE else View.GONE
        if (!cash) {
            // For card, the terminal text is pinned to the parent's right for posNum 0 or to its
            // left for posNum 1, and the opposite constraint is cleared so the two do not pull
            // against each other.
            val params = binding.layoutTextPos.layoutParams as ConstraintLayout.LayoutParams
            if (posNum == 0) {
                params.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                params.rightToRight = (binding.layoutTextPos.parent as ViewGroup).id
            } else if (posNum == 1) {
                params.rightToRight = ConstraintLayout.LayoutParams.UNSET
                params.leftToLeft = (binding.layoutTextPos.parent as ViewGroup).id
            }
            binding.layoutTextPos.layoutParams = params
        }
        binding.layoutTextPos.visibility = if (cash) View.GONE else View.VISIBLE
        binding.layoutRest.visibility = if (cash) View.VISIBLE else View.GONE
        binding.textViewBuy.visibility = if (cash) View.VISIBLE else View.GONE

        startAnimation(cash)
    }

    /**
     * Consumes Back; after the user confirms it does what the back button does: nothing while
     * locked, and inserted cash goes to the deposit before leaving.
     */
    override fun handleBack(): Boolean {
        parentActivity.showMessage(
            getString(R.string.attention),
            "Вы уверены, что хотите прервать операцию?", null, getString(R.string.cancel),
            { _ -> view?.let { binding.btnBack.performClick() } }, null // the screen may be gone by then
        )
        // Returning true means the system back action is always consumed here, whatever the user
        // then picks.
        return true
    }
}
