/*
 * Runs a deposit refill screen where the client pays either with banknotes through the view
 * model's money equipment or by card through a Pos terminal, and the amount then goes to
 * vm.send2OFDAndBill4RefillDeposit. onCreateView wires the LiveData observers and buttons, picks
 * the client's main deposit and shows printer progress, while onResume keeps the screen locked for
 * two seconds as the printer comes up. The shared lock flag gates every button: it is held from
 * the start of a payment until a result message is dismissed or a send fails. Card payments flow
 * from the sum dialog to payPos, the Pos sale and then sendMoney, and cash flows from
 * receiveMoneyData to the buy button and then sendMoney. A false atolExData on a card payment
 * reverses the charge with rejectLast, while on a cash payment it prints a slip telling the client
 * to contact the administrator.
 */
package com.jaldelin.terminal.ui.fragments.filldeposit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import com.jaldelin.terminal.R
import com.jaldelin.terminal.atol.data.PaymentTypeEnum
import com.jaldelin.terminal.data.TransactionType
import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.data.UserDeposit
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

class FillDepositFragmentTink : PrinterFragment<FragmentDepositTinkBinding, VmRefillDeposit>(
    VmRefillDeposit::class.java) {
    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentDepositTinkBinding =
        FragmentDepositTinkBinding::inflate

    /**
     * Gate for every button and for payPos: true blocks input. It is set on each resume and at the
     * start of each payment, and cleared by message callbacks or failed sends. Volatile so a write
     * made from any thread is seen by the next click handler.
     */
    @Volatile
    var lock = true
    /**
     * Current hand animation, kept so changeLayout, switchToUnselected and onDestroyView can
     * cancel it.
     */
    private var animSet: AnimatorSet? = null
    /**
     * Cash total last reported by receiveMoneyData, used by the buy and back buttons and printed
     * on the failure slip.
     */
    private var money = 0.0
    private lateinit var user: User
    /**
     * Defaults stay in force until the client picks cash or card, and atolExData and sendMoney
     * branch on paymentType.
     */
    private var paymentType = PaymentTypeEnum.PT_ELECTRONICALLY
    private var transactionType = TransactionType.MONEY
    /**
     * Stays null when the client has no main deposit, and then both the cash buy button and
     * switchToCard stop with choose_deposit_msg.
     */
    private var depositId: String? = null
    /**
     * Last terminal session from payPos, kept so switching to cash, a failed send or onFail can
     * stop it or reverse its sale.
     */
    private var processor: Pos? = null
    /**
     * Amount of the current payment, which is also the amount handed to rejectLast when a card
     * payment has to be reversed.
     */
    private var sumToPay = 0.0
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Assumes the view model already holds the client; a null user throws here.
        user = vm.user!!
        vm.receiveMoneyData.observe(viewLifecycleOwner) { d ->
            binding.textViewSum.text = "$d ₽"
            money = d
            // Any positive total makes the view model accept the inserted money, so each new
            // report with money in it triggers acceptMoney again.
            if (money > 0.0) {
                vm.acceptMoney()
            }
        }
        // The lock is released only when the completion message is dismissed. The screen leaves
        // only if it is still visible then. false: the server refused the refill and its error is shown instead.
        vm.opData.observe(viewLifecycleOwner){
            parentActivity.hideProgress()
            if (it) parentActivity.showMessage(
                getString(R.string.op_completed),
                getString(R.string.deposit_filled), {
                    lock = false
                    if (isVisible) {
                        popBackStack()
                    }
                }, 3)
        }
        vm.atolExData.observe(viewLifecycleOwner) { b ->
            parentActivity.hideProgress()
            // Only a false result needs handling: a card charge is reversed through the terminal,
            // and a cash payment is unlocked and a slip is printed with the date, the amount and
            // the client's surname and initials.
            if (!b) {
                if (paymentType == PaymentTypeEnum.PT_ELECTRONICALLY) {
                    processor?.rejectLast(sumToPay)
                } else {
                    lock = false

                    val date = Date()
                    val text = "  $date\n" +
                            "  Внесено ${money} рублей\n" +
                            "  Клиент ${user.clientLastname} ${user.clientName.take(1)} ${user.clientPatronymic.take(1)}" +
                            "\n  Пожалуйста, обратитесь к администратору"
                    printer?.printData(text)
                }
            }
        }
        binding.btnBack.setOnClickListener {
            if (!lock) {
                lock = true
                // Inserted cash cannot be handed back, so leaving with money in the acceptor
                // forces a cash payment of that amount to the deposit instead of just closing the
                // screen.
                if (money > 0){
                    parentActivity.showMessage(
                        getString(R.string.attention),
                        String.format(getString(R.string.cannot_return_money), money)
                    )
                    paymentType = PaymentTypeEnum.PT_CASH
                    sendMoney(user, money)
                }else {
                    popBackStack()
                }
            }
        }
        binding.textViewBuy.setOnClickListener {
            if (lock) {
                return@setOnClickListener
            }
            // In card mode the buy button only reopens the sum dialog, and the sale itself starts
            // from the dialog's result.
            if (transactionType == TransactionType.CARD) {
                openDialogSum()
            } else {
                if (depositId == null) {
                    parentActivity.showMessage(
                        getString(R.string.attention), getString(R.string.choose_deposit_msg)
                    )
                    return@setOnClickListener
                }
                if (money == 0.0) {
                    parentActivity.showMessage(
                        getString(R.string.attention), getString(R.string.put_money)
                    )
                    return@setOnClickListener
                }
                if (lock) {
                    return@setOnClickListener
                }
                // The inserted total becomes sumToPay before the lock is taken, so a later failure
                // works on the same amount.
                sumToPay = money
                lock = true
                sendMoney(user, money)
            }
        }
        binding.textViewCash.setOnClickListener {
            if (lock) {
                return@setOnClickListener
            }
            switchToCash(it)
        }
        binding.textViewCard.setOnClickListener {
            if (lock) {
                return@setOnClickListener
            }
            switchToCard(it)
        }

        // Takes the first deposit flagged depositMain, and if the list is null or has no such
        // entry, no deposit is shown.
        var deposit: UserDeposit? = null
        user.clientDepositlist?.let {
            for (userDeposit in user.clientDepositlist!!) {
                if (userDeposit.depositMain) {
                    deposit = userDeposit
                    break
                }
            }
        }
        if (deposit != null) {
            binding.textViewDeposit.text = deposit!!.depositName
            depositId = deposit!!.depositId
        }

        // This progress is hidden by onResume once the printer wait ends.
        parentActivity.showProgress(getString(R.string.printer_initializing))
        return binding.root
    }

    /**
     * The screen is locked again on every resume. It waits 2000 ms for the printer, then unlocks,
     * or shows the printer error when there is still none.
     */
    override fun onResume() {
        super.onResume()
        // Start time for the two-second printer wait, taken before the lock so the wait covers the
        // whole locked period.
        val t = System.currentTimeMillis()
        lock = true
        lifecycleScope.launch(Dispatchers.IO) {
            // wait 2 seconds for the printer before unlocking the screen
            while (System.currentTimeMillis() - t < 2000) {
                delay(200)
            }
            // UI calls must run on the main thread, so the result of the wait is handled there.
            withContext(Dispatchers.Main) {
                // Without a printer no receipt can be printed, so the screen is closed once the
                // message is dismissed.
                if (printer == null) {
                    parentActivity.hideProgress()
                    parentActivity.showMessage(
                        getString(R.string.attention),
                        getString(R.string.err_init_printer),
                        {
                            lock = false
                            popBackStack()
                        })
                } else {
                    lock = false
                    parentActivity.hideProgress()
                }
            }
        }
    }

    private fun switchToCard(v: View) {
        // Cash equipment is closed before the deposit check, so tapping card with no deposit still
        // shuts the acceptor.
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
        // Any running terminal session is stopped before cash is accepted, so only one payment
        // channel is live at a time.
        processor?.stop()
        if (!vm.isMoneyequipOpened){
            vm.openMoneyEquip(requireContext())
        }
        transactionType = TransactionType.MONEY
        paymentType = PaymentTypeEnum.PT_CASH
        v.isSelected = true
        binding.textViewCard.isSelected = false
        changeLayout(true)
    }

    /**
     * Set true to stop the hand animation loop from restarting itself, and cleared when a new
     * animation starts.
     */
    private var cancelled = false
    private fun switchToUnselected() {
        // Called when the sum dialog returns no amount: both devices are shut, the animation loop
        // is stopped and both payment panels are hidden.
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
        if (cash) {
            binding.ivHand.setImageResource(R.drawable.ic_hand_money)
        } else {
            binding.ivHand.setImageResource(R.drawable.ic_hand_card)
        }
        // Cash moves the hand from x 0 to 1080 minus its width; card moves it from x 1080 to 200
        // and up to y -900.
        val xstart = if (cash) 0 else 1080
        val ystart = 1920 - binding.ivHand.height
        val xend =
            if (cash) 1080 - binding.ivHand.width else 200
        val yend = if (cash) binding.markHand.y + binding.ivHand.height else -900f

        val aMoveX =
            ObjectAnimator.ofFloat(binding.ivHand, "translationX", xstart.toFloat(), xend.toFloat())
        val aMoveY = ObjectAnimator.ofFloat(binding.ivHand, "translationY", ystart.toFloat(), yend)
        val aAlpha = ObjectAnimator.ofFloat(binding.ivHand, "alpha", 0f, 1f)
        var cnt = 0
        aMoveY.interpolator = DecelerateInterpolator()
        aMoveX.interpolator = AccelerateInterpolator()
        val set = AnimatorSet()
        set.duration = 1000

        set.addListener(object : AnimatorListenerAdapter() {
            // Loops forever until cancelled: after a 300 ms pause, an even cnt reverses the set
            // and an odd cnt plays it forward again. Trace: the first end has cnt 0 and reverses,
            // the reverse ends with cnt 1 and plays forward, and the next end has cnt 2 and
            // reverses again.
            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) {
                    mHandler.postDelayed({
                        if (cnt % 2 == 0) {
                            set.reverse()
                        } else {
                            playAnim(animSet)
                        }
                        cnt++
                    }, 300)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                binding.ivHand.visibility = View.GONE
            }
        })
        animSet = set
        animSet!!.playTogether(aMoveX, aMoveY, aAlpha)
        animSet?.start()
        // Cleared only after the new set has started.
        cancelled = false
        // Made visible after the start because cancelling the previous set hides the hand in
        // onAnimationCancel.
        binding.ivHand.visibility = View.VISIBLE
    }

    private fun playAnim(aset: AnimatorSet?) {
        aset?.start()
    }

    private fun openDialogSum() {
        val df = SumDialog()
        val b = Bundle()
        b.putParcelable("receiver", object : ResultReceiver(mHandler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                // The dialog returns the amount as the result code, in whole units: code 500
                // becomes a sum of 500.0 and starts a sale, and zero or a negative code resets the
                // payment choice.
                if (resultCode > 0) {
                    sumToPay = resultCode.toDouble()
                    payPos(sumToPay)
                } else {
                    switchToUnselected()
                }
            }
        })
        df.arguments = b
        // The dialog cannot be closed by the back button or an outside tap, so the client leaves
        // it through its own controls.
        df.isCancelable = false
        df.show(childFragmentManager, "dialog")
    }

    private fun payPos(sum: Double) {
        // Drops a second start while a payment or send is running.
        if (lock) {
            return
        }
        lock = true
        // Terminal address and id come from the first configured organisation, so an empty orgIds
        // list throws here.
        val org = conf.orgIds[0]
        val po = Pos(org.posIp, org.posPort, org.posId, object : PosListener {
            override fun onProgress(state: String) {
                parentActivity.showProgress(parentActivity.progressText + "\nИдет оплата")
            }

            override fun onSuccess(printData: String?, text: String?, opcode: PosOperation) {
                text?.let {
                    parentActivity.showProgress(parentActivity.progressText + "\n$it")
                }
                // The opcode dispatch runs only when the terminal returns receipt data: a Sale is
                // printed and then sent on with sendMoney, and a Reject (a reversed charge) shows
                // an error and closes the screen once it is dismissed.
                printData?.let {
                    parentActivity.showProgress(
                        parentActivity.progressText + "\n" + "Печатается чек. Пожалуйста подождите"
                    )
                    printer?.printData(printData)
                    when (opcode) {
                        PosOperation.Sale -> {
                            sendMoney(user, sum)
                        }

                        PosOperation.Reject -> {
                            parentActivity.showMessage(
                                getString(R.string.attention),
                                getString(R.string.err_pos_rejected),
                                {
                                    lock = false
                                    popBackStack()
                                })
                        }

                        else -> {}
                    }
                }
            }

            override fun onFail(printData: String?, text: String?, opcode: PosOperation) {
                // A failed terminal operation prints any receipt it returned, and the screen
                // closes after the error is dismissed.
                processor?.stop()
                binding
                printData?.let {
                    parentActivity.showProgress(
                        parentActivity.progressText + "\n" + "Печатается чек. Пожалуйста подождите" + "\n$printData"
                    )
                    printer?.printData(printData)
                }
                parentActivity.showMessage(
                    getString(R.string.error), getString(R.string.err_pos_pay), {
                        lock = false
                        popBackStack()
                    })
            }
        })
        // Stored before sale is called, so stop and rejectLast can reach this session while it
        // runs.
        processor = po
        parentActivity.showProgress()
        Sentry.captureMessage("user: ${user.clientLastname} refill deposit, sum = $sum")
        po.sale(sum)
    }

    private fun changeLayout(cash: Boolean) {
        // Stops the old hand animation before the panels change, then starts one matching the new
        // mode.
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
        // Blocks a pending animation restart and shuts the cash acceptor when the view goes away.
        cancelled = true
        animSet?.cancel()
        vm.closeMoneyEquip()
    }
    override fun postInitPrinter() {
        // Assumes the base class calls this only after the printer exists, and gives the view
        // model the same printer.
        vm.printer = printer!!
    }
    /**
     * If the call throws, a card charge is reversed as after a failed fiscal send, and a cash
     * send hides progress and releases the lock so the user can try again. Otherwise the lock
     * stays set until opData or atolExData reports.
     */
    private fun sendMoney(user: User, sum: Double) {
        // Reads depositId, paymentType and transactionType from the fragment, so callers must set
        // them first, as the back button does by switching to cash before sending.
        try {
            vm.send2OFDAndBill4RefillDeposit(
                requireContext(), user, sum, depositId, paymentType, transactionType,
                getString(R.string.refill_title_pay)
            )
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: e.toString())
            if (paymentType == PaymentTypeEnum.PT_ELECTRONICALLY) {
                processor?.rejectLast(sumToPay)
                return
            }
            parentActivity.hideProgress()
            lock = false
        }
    }

}
