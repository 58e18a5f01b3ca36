/*
 * Runs a terminal screen that tops up a client's main deposit with banknotes from the cash
 * acceptor or with a card sale on the POS terminal. Inserted cash arrives through
 * vm.receiveMoneyData. A card amount comes from SumDialog and goes to Pos.sale, whose success
 * leads to sendMoney, the shared step that asks the view model to send the fiscal record and bill
 * the refill. The view model answers through atolExData with the fiscal result and opData with the
 * refill result; a failed fiscal send reverses the card charge or prints a slip for cash. The lock
 * flag gates every button: onResume sets it and clears it once the printer check passes, and most
 * outcome dialogs clear it when dismissed.
 */
package com.jaldelin.terminal.ui.fragments.filldeposit

import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager

import com.jaldelin.terminal.R
import com.jaldelin.terminal.atol.data.PaymentTypeEnum
import com.jaldelin.terminal.data.TransactionType
import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.databinding.FragmentDepositTinkBinding
import com.jaldelin.terminal.pos_tink.Pos
import com.jaldelin.terminal.pos_tink.PosListener
import com.jaldelin.terminal.pos_tink.PosOperation
import com.jaldelin.terminal.ui.dialogs.SumDialog
import com.jaldelin.terminal.ui.fragments.common.PrinterFragment

import io.sentry.Sentry

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FillDepositFragment2Org :
    PrinterFragment<FragmentDepositTinkBinding, VmRefillDeposit>(VmRefillDeposit::class.java) {
    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentDepositTinkBinding =
        FragmentDepositTinkBinding::inflate

    /**
     * True while taps must be ignored; set in onResume and by each started operation, cleared when
     * the printer check passes or a result dialog is dismissed.
     */
    @Volatile
    var lock = true
    /**
     * When true, the animation end listener stops rescheduling; set by switchToUnselected and
     * onDestroyView, cleared by each startAnimation.
     */
    private var cancelled = false
    private lateinit var user: User
    /**
     * Latest cash amount reported by the acceptor; 0.0 means nothing was inserted, which blocks
     * Buy and lets Back leave at once.
     */
    private var money: Double = 0.0
    /**
     * Amount of the current payment: taken from the sum dialog for card, or copied from money on
     * Buy; rejectLast uses it to reverse a card charge.
     */
    private var sumToPay: Double = 0.0
    private var paymentType = PaymentTypeEnum.PT_ELECTRONICALLY
    private var transactionType: TransactionType = TransactionType.MONEY
    /**
     * Id of the client's main deposit; stays null when the client has none, and then card mode and
     * cash Buy refuse to go on.
     */
    private var depositId: String? = null

    /**
     * POS session created for each card payment in payPos; while it is null, the ?. calls on it do
     * nothing.
     */
    private var processor: Pos? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // vm.user must be set before this screen opens; a null user throws here.
        user = vm.user!!

        // Each value replaces money rather than adding to it, so d is taken as the amount so far;
        // only a positive amount calls vm.acceptMoney().
        vm.receiveMoneyData.observe(viewLifecycleOwner) { d ->
            binding.textViewSum.text = "$d ₽"
            money = d
            if (money > 0) {
                vm.acceptMoney()
            }
        }

        // false: the server refused the refill and its error is shown instead.
        vm.opData.observe(viewLifecycleOwner) {
            parentActivity.hideProgress()
            // On success the lock is released only when the message is dismissed, and popping is
            // skipped if the fragment is no longer visible.
            if (it) parentActivity.showMessage(getString(R.string.op_completed),
                getString(R.string.deposit_filled),
                { _ ->
                    lock = false
                    if (isVisible) {
                        popBackStack()
                    }
                },
                3)
        }
        // false means the fiscal send failed; true needs no action here.
        vm.atolExData.observe(viewLifecycleOwner) {
            parentActivity.hideProgress()

            if (!it) {
                // A card charge is reversed on the terminal for the same sum; cash cannot be
                // handed back, so the screen unlocks and prints a slip instead.
                if (paymentType == PaymentTypeEnum.PT_ELECTRONICALLY) {
                    processor?.rejectLast(sumToPay)
                } else {
                    lock = false
                    val d = Date()
                    // take(1) leaves an empty clientName or clientPatronymic empty on the slip.
                    val s =
                        ("  ${d}\n  " + "Внесено ${money} рублей\n  Клиент ${user.clientLastname} ${
                            user.clientName.take(1)
                        } ${user.clientPatronymic.take(1)}\n" + "  Пожалуйста, обратитесь к администратору")
                    printer?.printData(s)

                }
            }
        }
        binding.apply {
            btnBack.setOnClickListener {
                // Setting lock before acting means a second tap is ignored.
                if (lock) return@setOnClickListener
                lock = true
                // Inserted notes cannot be returned, so leaving with money above zero credits them
                // as a cash refill after the warning; 500.0 inserted is sent as a 500.0 cash
                // payment.
                if (money > 0) {
                    parentActivity.showMessage(
                        getString(R.string.attention),
                        String.format(getString(R.string.cannot_return_money), money)
                    )
                    paymentType = PaymentTypeEnum.PT_CASH
                    sendMoney(user, money)
                } else {
                    popBackStack()
                }
            }
            textViewBuy.apply {
                setOnClickListener {
                    if (lock) return@setOnClickListener
                    // In card mode Buy only reopens the sum dialog; in cash mode it needs a
                    // deposit and a nonzero inserted amount.
                    if (transactionType == TransactionType.CARD) {
                        openDialogSum()
                    } else if (depositId == null) {
                        parentActivity.showMessage(
                            getString(R.string.attention), getString(R.string.choose_deposit_msg)
                        )
                    } else if (money == 0.0) {
                        parentActivity.showMessage(
                            getString(R.string.attention), getString(R.string.put_money)
                        )
                    } else if (!lock) {
                        sumToPay = money
                        lock = true
                        sendMoney(user, money)
                    }
                }
            }
            textViewCash.apply {
                setOnClickListener {
                    if (lock) return@setOnClickListener
                    switchToCash(it)
                }
            }
            textViewCard.apply {
                setOnClickListener {
                    if (lock) return@setOnClickListener
                    switchToCard(it)
                }
            }
        }
        //выводим основной счет клиента в поле
        val deposit = user.clientDepositlist?.firstOrNull { it.depositMain }
        // firstOrNull takes the first deposit flagged main; a null list or no flagged entry leaves
        // the field and depositId unset.
        deposit?.let {
            binding.textViewDeposit.text = it.depositName
            depositId = it.depositId
        }

        // This progress is hidden by the printer check in onResume.
        parentActivity.showProgress(getString(R.string.printer_initializing))

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val t = System.currentTimeMillis()
        // Locked again on each resume, so nothing can be tapped until the check below finishes.
        lock = true
        //ждем готовности принтера, но не меньше 2 секунд
        lifecycleScope.launch(Dispatchers.IO) {
            var breakIter = false
            while (!breakIter) {
                // Polls every 200 ms and leaves once 2000 ms have passed since onResume. The
                // printer is checked on the main thread before the screen is unlocked.
                if ((System.currentTimeMillis() - t) >= 2000) {
                    breakIter = true
                    withContext(Dispatchers.Main) {
                        // Without a printer no slips can be printed, so the screen reports the
                        // error and leaves once the message is dismissed.
                        if (printer == null) {
                            parentActivity.hideProgress()
                            parentActivity.showMessage(getString(R.string.attention),
                                getString(R.string.err_init_printer),
                                { _ ->
                                    lock = false
                                    popBackStack()
                                })
                        } else {
                            lock = false
                            parentActivity.hideProgress()
                        }
                    }
                    break
                } else {
                    delay(200)
                }
            }
        }
    }

    private fun switchToCard(v: View) {
        // The cash acceptor is closed before the card flow so notes are not taken during it; it
        // stays closed even when the deposit check below aborts.
        vm.closeMoneyEquip()
        if (depositId == null) {
            parentActivity.showMessage(
                getString(R.string.attention), getString(R.string.choose_deposit_msg)
            )
            return
        }
        transactionType = TransactionType.CARD
        paymentType = PaymentTypeEnum.PT_ELECTRONICALLY
        v.isSelected = true
        binding.textViewCash.isSelected = false
        changeLayout(false)
        openDialogSum()
    }

    private fun switchToCash(v: View) {
        // Any running POS session is stopped before cash is enabled; the acceptor is opened only
        // if it is not open already.
        processor?.stop()
        if (!vm.isMoneyequipOpened) {
            vm.openMoneyEquip(requireContext())
        }
        transactionType = TransactionType.MONEY
        paymentType = PaymentTypeEnum.PT_CASH
        v.isSelected = true
        binding.textViewCard.isSelected = false
        changeLayout(true)
    }

    /**
     * Called when the sum dialog returns no positive amount: both devices stop, cancelled ends the
     * animation loop, and both panels are hidden.
     */
    private fun switchToUnselected() {
        vm.closeMoneyEquip()
        processor?.stop()
        cancelled = true
        animSet?.cancel()

        TransitionManager.beginDelayedTransition(binding.rootLayout)
        binding.imageViewCash.visibility = View.GONE
        binding.imageViewPos1.visibility = View.GONE
        binding.layoutTextCash.visibility = View.GONE
        binding.layoutTextPos.visibility = View.GONE
        binding.textViewCard.isSelected = false
        binding.textViewCash.isSelected = false
    }

    private fun startAnimation(cash: Boolean) {
        binding.apply {
            if (cash) {
                this.ivHand.setImageResource(R.drawable.ic_hand_money)
            } else {
                this.ivHand.setImageResource(R.drawable.ic_hand_card)
            }
            // Translations are fixed numbers: in cash mode the hand moves from x 0 to 1080 minus
            // its width (880 for a 200-wide image), in card mode from x 1080 to 200.
            val xstart: Number = if (cash) 0 else 1080
            val ystart = 1920.0 - this.ivHand.height
            val xend: Number =
                if (cash) 1080.0 - this.ivHand.width
                else 200
            // Cash mode ends just below markHand (its y plus the hand height); card mode moves up
            // to -900.
            val yend = if (cash) this.markHand.y + this.ivHand.height else -900.0f
            val aMoveX =
                ObjectAnimator.ofFloat(this.ivHand, "translationX", xstart.toFloat(), xend.toFloat())
            val aMoveY =
                ObjectAnimator.ofFloat(this.ivHand, "translationY", ystart.toFloat(), yend)
            val alpha = ObjectAnimator.ofFloat(this.ivHand, "alpha", 0f, 1f)
            // Counts loop steps: an even step plays the set backwards and an odd step starts it
            // forwards again, each after a 300 ms pause, so the hand moves back and forth until
            // cancelled is set.
            var cnt = 0

            aMoveY.interpolator = DecelerateInterpolator()
            aMoveX.interpolator = AccelerateInterpolator()

            val animatorSet = AnimatorSet()
            animatorSet.apply {
                duration = 1000
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (!cancelled) mHandler.postDelayed({
                            if (cnt % 2 == 0) {
                                animatorSet.reverse()
                            } else {
                                playAnim(animSet)
                            }
                            cnt++
                        }, 300)
                    }

                    // Cancelling hides the hand; startAnimation makes it visible again after the
                    // new set starts.
                    override fun onAnimationCancel(animation: Animator) {
                        ivHand.visibility = View.GONE
                    }
                })
                // Stored before starting, so the loop can restart it and changeLayout,
                // switchToUnselected and onDestroyView can cancel it.
                animSet = this

                playTogether(aMoveX, aMoveY, alpha)
            }
            animSet?.start()
            // Cleared so that the end listener keeps rescheduling the new set.
            cancelled = false
            this.ivHand.visibility = View.VISIBLE
        }
    }

    private fun playAnim(aset: AnimatorSet?) = aset?.start()


    /**
     * Hands the ready printer to the view model; a null printer throws here.
     */
    override fun postInitPrinter() {
        vm.printer = printer!!
    }

    private fun openDialogSum() {
        val sd = SumDialog()
        val b = Bundle()
        // The dialog answers through this receiver on mHandler: a positive resultCode is the sum
        // (1500 becomes 1500.0) and starts a card payment; any other code resets the selection.
        b.putParcelable("receiver", object : ResultReceiver(mHandler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                if (resultCode > 0) {
                    sumToPay = resultCode.toDouble()
                    payPos(sumToPay)
                } else {
                    switchToUnselected()
                }
            }
        })
        sd.arguments = b
        // Not cancelable, so touching outside or pressing Back does not dismiss it.
        sd.isCancelable = false
        sd.show(childFragmentManager, "dialog")
    }

    private fun payPos(sum: Double) {
        // Ignored while locked; otherwise the screen stays locked until a terminal result dialog
        // is dismissed.
        if (lock) return
        lock = true

        // The terminal address comes from the first configured organization; an empty list throws
        // here.
        val org = conf.orgIds[0]
        processor = Pos(org.posIp, org.posPort, org.posId, object : PosListener {
            override fun onProgress(state: String) {
                // state is not shown; the same fixed line is appended to the current progress text
                // on each call.
                parentActivity.showProgress(parentActivity.progressText + "\nИдет оплата")
            }

            override fun onSuccess(printData: String?, text: String?, opcode: PosOperation) {
                if (text != null) {
                    parentActivity.showProgress(parentActivity.progressText + "\n$text")
                }
                if (printData != null) {
                    parentActivity.showProgress(
                        parentActivity.progressText + "\nПечатается чек. Пожалуйста подождите"
                    )
                    printer?.printData(printData)
                    // The opcode is acted on only when receipt data came back: a sale goes on to
                    // the fiscal send and billing for the same sum, and a reject ends with a
                    // message and leaves the screen.
                    when (opcode) {
                        PosOperation.Sale -> {
                            sendMoney(user, sum)
                        }
                        PosOperation.Reject -> {
                            parentActivity.showMessage(getString(R.string.attention),
                                getString(R.string.err_pos_rejected),
                                { _ ->
                                    lock = false
                                    popBackStack()
                                })
                        }

                        else -> {}
                    }
                }
            }

            override fun onFail(printData: String?, text: String?, opcode: PosOperation) {
                // The session is stopped first, any slip is printed, and the screen leaves after
                // the error is acknowledged.
                processor?.stop()
                binding.apply {
                    if (printData != null) {
                        parentActivity.showProgress(
                            parentActivity.progressText + "\nПечатается чек. Пожалуйста подождите\n$printData"
                        )
                        printer?.printData(printData)
                    }
                    parentActivity.showMessage(getString(R.string.error),
                        getString(R.string.err_pos_pay),
                        { _ ->
                            lock = false
                            popBackStack()
                        })
                }
            }

        })
        parentActivity.showProgress()
        // Logs the refill attempt with the client's surname and the sum before the sale starts.
        Sentry.captureMessage("user: ${user.clientLastname} refill deposit, sum = $sum")
        processor?.sale(sum)
    }

    private var animSet: AnimatorSet? = null
    private fun changeLayout(cash: Boolean) {
        // The old animation is cancelled before the panels swap, and a new one starts for the
        // chosen mode.
        animSet?.cancel()
        TransitionManager.beginDelayedTransition(binding.rootLayout)
        binding.imageViewCash.visibility = if (cash) View.VISIBLE else View.GONE
        binding.imageViewPos1.visibility = if (cash) View.GONE else View.VISIBLE
        binding.layoutTextCash.visibility = if (cash) View.VISIBLE else View.GONE
        binding.layoutTextPos.visibility = if (cash) View.GONE else View.VISIBLE
        startAnimation(cash)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the animation loop and closes the cash acceptor when the view goes away.
        cancelled = true
        animSet?.cancel()
        vm.closeMoneyEquip()
    }

    /**
     * The shared final step of both flows passes the deposit, payment type and transaction type to
     * the view model, whose results come back through atolExData and opData.
     */
    private fun sendMoney(user: User, sum: Double) {
        try {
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
            Log.e(TAG, e.message!!)
            // On failure a card charge is reversed as after a failed fiscal send; otherwise the
            // progress is hidden and the lock released so the client can try again.
            if (paymentType == PaymentTypeEnum.PT_ELECTRONICALLY) {
                processor?.rejectLast(sumToPay)
                return
            }
            parentActivity.hideProgress()
            lock = false
        }
    }
}
