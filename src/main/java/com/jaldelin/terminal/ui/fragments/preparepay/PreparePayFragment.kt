/*
 * Prepares a payment for either a single service or a debt, both passed in the fragment arguments,
 * and lets the user choose an installment plan and deposit sources before paying. onCreateView
 * reads the arguments, builds the PrepayModel through the view model and wires the installment and
 * deposit pickers, which return choices through ResultReceiver callbacks from a ListDialog. It
 * then asks the view model for available deposits and bonuses and, for a service only, for
 * installment plans. Next disables itself and starts a register check. The atolData observer then
 * builds the payment from services, planId and debtBuyId, confirms the amounts and navigates to
 * the pay screen.
 */
package com.jaldelin.terminal.ui.fragments.preparepay

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Debt
import com.jaldelin.terminal.data.DebtOrService
import com.jaldelin.terminal.data.InstallmentStage
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.Spec
import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.databinding.FragmentPaymentPrepareBinding
import com.jaldelin.terminal.ui.adapters.DepositAdapter
import com.jaldelin.terminal.ui.adapters.InstallmentSimpleAdapter
import com.jaldelin.terminal.ui.dialogs.ListDialog
import com.jaldelin.terminal.ui.fragments.BaseFragment
import com.jaldelin.terminal.ui.fragments.preparepay.model.DepositModel
import com.jaldelin.terminal.ui.fragments.preparepay.model.PrepayModel
import com.jaldelin.terminal.ui.utils.Preferences

class PreparePayFragment : BaseFragment<FragmentPaymentPrepareBinding, VmPreparePay>(VmPreparePay::class.java) {

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPaymentPrepareBinding =
        FragmentPaymentPrepareBinding::inflate
    private val installmentList = arrayListOf<InstallmentStage>()
    /**
     * Resolved on first use, here in onCreateView, and throws if the view model has no user at
     * that point.
     */
    private val user: User by lazy { vm.user!! }
    private lateinit var prepayModel: PrepayModel
    /**
     * Stays null while "without installment" is chosen and is copied into the payment when the
     * register check passes.
     */
    internal var planId: String? = null
    private var debtBuyId: String? = null
    private var currentOrgId: String? = null
    private var spec: Spec? = null
    private var sourceService: Service? = null
    private var showPersonalData: Boolean = false
    /**
     * Stays null when the deposit section is hidden, so the safe calls on it then do nothing.
     */
    internal var depoAdapter: DepositAdapter? = null
    /**
     * Assigned in onCreateView and read later by the atolData observer to build the payment.
     */
    private lateinit var services: List<Service>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val service: Service? = arguments?.getParcelable("service")
        val debt: Debt? = arguments?.getParcelable("debt")

        // A debt's buyServices take precedence over a single service; with neither argument the
        // list is empty.
        services = debt?.buyServices ?: if (service != null) listOf(service) else emptyList()
        debt?.buyId?.let { debtBuyId = it }
        // Overwrites orgId on every debt service object so they all carry the debt's organisation.
        debt?.let { deb -> services.forEach { it.orgId = deb.orgId } }
        currentOrgId = service?.orgId ?: debt?.orgId
        spec = arguments?.getParcelable("spec")
        sourceService = arguments?.getParcelable("sourceService")

        // Appends a newline to each name and then drops the last one, so ["A", "B"] becomes
        // "A\nB". Without a debt, the single service's name is used.
        val serviceNames = debt?.buyServices?.map { it.serviceName + "\n" }?.reduce { acc, s -> acc + s }?.dropLast(1)
            ?: service?.serviceName
        val sum = if (debt != null) debt.buyCost else service?.servicePrice
        // The sum is passed twice, once as the full cost and once as the initial amount to pay,
        // and the paid amount defaults to 0.0 for a service.
        prepayModel = vm.createModel(serviceNames ?: "", sum ?: 0.0, debt?.buyPaid ?: 0.0, sum
            ?: 0.0, if (debt == null) DebtOrService.Service else DebtOrService.Debt)
        // True only when preferences exist and entry was not by phone; missing preferences give
        // false.
        showPersonalData = Preferences.Prefs.prefs?.enterByPhone?.not() ?: false
        binding.model = prepayModel
        binding.lifecycleOwner = viewLifecycleOwner

        with(binding) {
            btnBack.setOnClickListener { navController.popBackStack() }
            textViewNext.setOnClickListener { onNext() }

            if (showPersonalData.not()) layoutInstalment.visibility = View.GONE
            val llm =
                LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            recyclerViewInstallment.layoutManager = llm
            val adapter = InstallmentSimpleAdapter(installmentList, object : ResultReceiver(mHandler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    val installment = installmentList[resultCode]
                }
            })
            recyclerViewInstallment.adapter = adapter
            textViewInstallment.setOnClickListener { view ->
                val dialog = ListDialog()
                val bundle = Bundle().apply {
                    val list = ArrayList(vm.installmentTitles)
                    // Putting this entry at index 0 shifts every plan by one, so resultCode 0
                    // means no plan.
                    list.add(0, getString(R.string.without_installment))
                    putStringArrayList("data", list)
                    putParcelable("receiver", object : ResultReceiver(mHandler) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            (view as TextView).text = list[resultCode]
                            installmentList.clear()
                            planId = null
                            if (resultCode > 0) {
                                layInstallment.visibility = View.VISIBLE
                                // For example, resultCode 2 selects installmentData index 1.
                                val selectedPlan = resultCode - 1
                                installmentList.addAll(vm.installmentData.value!![selectedPlan].stageList)
                                planId = vm.installmentData.value!![selectedPlan].planId
                                // With a plan, only the first stage's sum is charged now.
                                vm.model?.totalPaySum = installmentList[0].stageSumm
                            } else {
                                // Without a plan the full price is due again.
                                vm.model?.totalPaySum = sum ?: 0.0
                                layInstallment.visibility = View.GONE
                            }
                            adapter.notifyDataSetChanged()
                        }
                    })
                }
                dialog.arguments = bundle
                dialog.show(childFragmentManager, "dialog")
            }

            // True when the debt already has an installment or has been partly paid; bonuses are
            // then hidden.
            val doubleInstall = debt?.let { (!it.buyInstallment.isNullOrEmpty() || it.buyPaid > 0) } ?: false
            if (user.clientBonuslist.isNullOrEmpty() || doubleInstall || showPersonalData.not()) layoutBonus.visibility =
                View.GONE
            setupDepositAdapter()
        }

        observeAtol()

        vm.availableData.observe(viewLifecycleOwner) {
        }

        // Debt services are rebuilt with serviceTotal as their price. Without a debt, the service
        // argument and currentOrgId must be non-null here or this call throws.
        vm.checkAvailableDepBonus(
            vm.user!!.clientId,
            debt?.buyServices?.map { Service(it.serviceId, it.serviceName, null, it.serviceTotal) }
                ?: listOf(Service(service!!.serviceId, null, null, service.servicePrice)),
            currentOrgId!!
        )
        // Installment plans are loaded only for a service payment; for a debt the picker offers
        // only the titles the view model already holds.
        if (debt == null) {
            vm.getInstallmentsPlan(service!!.servicePrice!!)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the view model's model so a later visit starts from fresh values.
        vm.clearModel()
    }

    private fun onNext() {

        // Stays disabled until the check fails, the confirmation is cancelled or the currentOrgId
        // error is shown, which blocks repeated checks.
        binding.textViewNext.isEnabled = false
        parentActivity.showProgress("Проверка ККТ...")
        if (currentOrgId == null) {
            // Shows the error and undoes the progress and button state at once, because no check
            // result will arrive to do it.
            parentActivity.showMessage(getString(R.string.err_kkt_check), getString(R.string.err_orgid_wrong) + "\n " + currentOrgId)
            parentActivity.hideProgress()
            binding.textViewNext.isEnabled = true
        } else {
            vm.testAtol(requireContext(), currentOrgId!!)
        }
    }

    private fun observeAtol() {
        // Registered once per view in onCreateView; each emitted result either restores the button
        // or leads to the confirmation below.
        vm.atolData.observe(viewLifecycleOwner) { isOk ->
            // A failed register check gives Next back; the error itself is shown by atolErrHandler.
            if (!isOk) {
                parentActivity.hideProgress()
                binding.textViewNext.isEnabled = true
                return@observe
            }
            // Only the first client bonus is attached; a user without bonuses gets no bonusId.
            val payment = vm.createPayment(services).apply {
                planId = this@PreparePayFragment.planId
                debtBuyId = this@PreparePayFragment.debtBuyId
                if (!user.clientBonuslist.isNullOrEmpty()) bonusId =
                    user.clientBonuslist!![0].bonusId
            }

            val bundle = Bundle().apply {
                putParcelable("payment", payment)
                putParcelable("spec", spec)
                putParcelable("sourceService", sourceService)
            }

            // Sums the discount, deposit and cash parts of the payment for the user to confirm
            // before moving on.
            val detailPayList = "Будет списано боонусов: ${payment.discount}".plus(
                "\nБудет списано с депозитных счетов: ${payment.sumFromDeposit}" +
                        "\nСумма к оплате деньгами: ${payment.sumToPay}"
            )
            parentActivity.hideProgress()
            // OK passes payment, spec and sourceService to the pay screen; Cancel only re-enables
            // Next, so the user can change the choices and check again.
            parentActivity.showMessage(
                getString(R.string.attention),
                detailPayList,
                okTxt_ = getString(R.string.ok),
                cancTxt_ = getString(
                    R.string.cancel
                ),
                okListener_ = {
                    navigateSafe(navController, R.id.action_preparePayFragment_to_payFragment, bundle)
                },
                cancListener_ = {
                    binding.textViewNext.isEnabled = true
                }
            )
        }
    }

    private fun setupDepositAdapter() {
        // prepayModel.deposits refers to this same list, so every row added, replaced or removed
        // here is also seen by the model.
        val viewDeposits = arrayListOf<DepositModel>()
        prepayModel.deposits = viewDeposits
        // Runs before the visibility branch, so with no rows the delete button is hidden from the
        // start.
        showHideDepositBtn(viewDeposits)

        val clientDeposits = user.clientDepositlist
        if (clientDeposits.isNullOrEmpty() || showPersonalData.not()) {
            binding.layoutDeposit.visibility = View.GONE
        } else {
            binding.recyclerViewDeposit.visibility = View.VISIBLE
            binding.recyclerViewDeposit.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // Tapping a row offers only the client's deposits not already shown in another row; if
            // none are left, nothing opens.
            depoAdapter = DepositAdapter(viewDeposits) { depo, pos ->
                val depoIds = viewDeposits.map { it.depositId }
                val filteredList = user.clientDepositlist?.filter { it.depositId !in depoIds }?.map { it.depositName }
                if (filteredList.isNullOrEmpty()) return@DepositAdapter
                val dialog = ListDialog()
                val bundle = Bundle().apply {
                    putStringArrayList("data", filteredList as ArrayList<String>)
                    // pos is the tapped row, which the callback replaces with the chosen deposit.
                    putInt("pos", pos)
                    putParcelable("receiver", object : ResultReceiver(mHandler) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {

                            // The choice is mapped back to a deposit by name, so the first deposit
                            // with that name wins.
                            user.clientDepositlist!!.firstOrNull {
                                it.depositName == filteredList[resultCode]
                            }?.let {
                                val newDeposit = vm.createDepositModel(it)
                                viewDeposits[pos] = newDeposit
                                depoAdapter?.notifyDataSetChanged()
                            }
                        }
                    })
                }
                dialog.arguments = bundle
                dialog.show(childFragmentManager, "dialog")
            }
            binding.recyclerViewDeposit.adapter = depoAdapter

            binding.textViewAddDeposit.setOnClickListener {
                val filter = viewDeposits.map { it.depositId }
                // Add takes the first client deposit not yet in a row and does nothing once all of
                // them are used.
                user.clientDepositlist!!.firstOrNull { it.depositId !in filter }?.let {
                    viewDeposits.add(vm.createDepositModel(it))
                    depoAdapter?.notifyDataSetChanged()
                }
                showHideDepositBtn(viewDeposits)
            }
            binding.textViewDelDeposit.setOnClickListener {
                if (viewDeposits.size > 0) {
                    // Remove always drops the most recently added row; its sum is cleared first
                    // so the deposit and pay sums are recomputed without it.
                    viewDeposits.last().depositSum = ""
                    viewDeposits.removeAt(viewDeposits.size - 1)
                    depoAdapter?.notifyDataSetChanged()
                    showHideDepositBtn(viewDeposits)
                }
            }
        }

    }

    private fun showHideDepositBtn(viewDeposits: ArrayList<DepositModel>) {
        // For example, with two client deposits and two rows Add is hidden; with zero rows Delete
        // is hidden.
        binding.textViewDelDeposit.visibility = if (viewDeposits.size == 0) View.GONE else View.VISIBLE
        binding.textViewAddDeposit.visibility =
            if ((user.clientDepositlist?.size ?: 0) == viewDeposits.size) View.GONE else View.VISIBLE
    }

}
