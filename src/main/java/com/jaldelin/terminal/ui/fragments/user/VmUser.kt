/*
 * Loads, refreshes and edits a client's profile for the user screen, and checks that the Atol
 * device can be reached. Each public method starts a coroutine on the IO dispatcher, calls
 * MainRepo and passes the response through handle. It then posts any non-null result to a
 * SingleLiveEvent field for the fragment to observe. The last loaded client is cached in user,
 * which getUserAgain and updateUser read. freeze and defrost act on the product held in
 * productDetailData, so loadProductDetail must run first.
 */
package com.jaldelin.terminal.ui.fragments.user

import android.content.Context
import android.graphics.BitmapFactory
import com.jaldelin.terminal.atol.AtolHelper
import com.jaldelin.terminal.atol.data.AtolStatus
import com.jaldelin.terminal.data.AppointClasses
import com.jaldelin.terminal.data.Membership
import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.data.dto.DtoClassesReq
import com.jaldelin.terminal.data.dto.DtoClientReq
import com.jaldelin.terminal.data.dto.DtoCreateUser
import com.jaldelin.terminal.data.dto.DtoFrozeReq
import com.jaldelin.terminal.data.dto.DtoGetUser
import com.jaldelin.terminal.data.dto.DtoProductReq
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.ui.utils.Preferences
import com.jaldelin.terminal.ui.utils.Utils
import com.jaldelin.terminal.viewmodels.VmBase
import com.jaldelin.terminal.viewmodels.VmErr
import com.jaldelin.terminal.viewmodels.livedata.SingleLiveEvent
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VmUser(viewModelErr: VmErr): VmBase(viewModelErr) {

    val userData = SingleLiveEvent<User?>()
    val atolData = SingleLiveEvent<Boolean>()
    val againData = SingleLiveEvent<User>()
    val classesAppointData = SingleLiveEvent<List<AppointClasses>>()
    val productDetailData = SingleLiveEvent<Membership>()
    val frostData = SingleLiveEvent<String?>()
    /**
     * Display lines of the form "name balance руб." for each deposit. They are cleared and rebuilt
     * on a background thread, so read them after userData or againData fires.
     */
    val depList = ArrayList<String>()
    val bonusList = ArrayList<String>()
    val repo = MainRepo()

    /**
     * Opens the device for the first configured organization and the stored cashier, then closes
     * and destroys it at once. atolData gets true only when the status was READY, so a null device
     * or any other status posts nothing.
     */
    fun testAtol(ctx: Context) {
        scope.launch(Dispatchers.IO) {
            val orgId = conf.orgIds[0].orgId!!
            val atol = AtolHelper.createAtol(ctx, conf, orgId, Preferences.prefs?.cashier!!, checkShift = true, switchErrOn = true, atolErrHandler) ?: return@launch

            AtolHelper.close(atol)
            AtolHelper.destroyAtol(atol)

            if (atol.status == AtolStatus.READY) {
                atolData.postValue(true)
            }
        }
    }

    /**
     * When handle returns a user, this rebuilds both display lists and drops products with no
     * services left: a product with productServicesleft 0 is removed, while one with 1 stays. It
     * then posts the user to userData and caches it. On failure the cache and the lists are left
     * unchanged.
     */
    private fun findUser(dto: DtoGetUser) {
        scope.launch(Dispatchers.IO) {
            val respo = repo.findUser(dto)
            val user = handle(respo)

            if (user != null) {
                depList.clear()
                bonusList.clear()

                user.clientDepositlist?.forEach { deposit ->
                    depList.add("${deposit.depositName}      ${deposit.depositBalance} руб.")
                }

                user.clientBonuslist?.forEach { bonus ->
                    bonusList.add("${bonus.bonusName}       ${bonus.bonusBalance} бон. ")
                }

                user.clientProducts = user.clientProducts?.filter {
                    it.productServicesleft > 0
                }

                userData.postValue(user)
                this@VmUser.user = user
            }

        }
    }

    /**
     * Re-fetches the cached client and updates that same object in place rather than replacing it.
     * Returns at once when no client is cached.
     */
    fun getUserAgain() {
        val user = this.user ?: return

        val dto = DtoGetUser(user.clientId, cards = true, depositList = true, debtList = true, productList = true, bonusList = true)

        scope.launch(Dispatchers.IO) {
            val respo = repo.findUser(dto)
            // A failed refresh keeps the cached user and posts nothing.
            val userResp = handle(respo) ?: return@launch

            depList.clear()
            bonusList.clear()

            // Here depList is the cached user's own deposit list, not the field. It is emptied,
            // refilled from the response, then formatted into the field. If the cached user has no
            // deposit list, the field stays empty.
            user.clientDepositlist?.let { depList ->
                depList.clear()
                userResp?.clientDepositlist?.let { userResp ->
                    depList.addAll(userResp)
                }
                depList.forEach { deposit ->
                    this@VmUser.depList.add("${deposit.depositName}      ${deposit.depositBalance} руб.")
                }
            }

            // Debts are replaced only when the cached user already has a debt list.
            user.clientDebts?.let { debts ->
                debts.clear()
                userResp?.clientDebts?.let {
                    debts.addAll(it)
                }
            }

            val clientBonuslist = userResp?.clientBonuslist

            user.clientProducts = userResp?.clientProducts?.filter {
                it.productServicesleft > 0
            }
            user.clientBonuslist = userResp?.clientBonuslist

            // Only the first bonus account is formatted here. An empty or null list leaves
            // bonusList empty.
            if (clientBonuslist.isNullOrEmpty().not()) {
                bonusList.add("${clientBonuslist!![0].bonusName}       ${clientBonuslist[0].bonusBalance} бон. ")
            }

            this@VmUser.user = user

            againData.postValue(user)
        }
    }

    /**
     * Captures the cached user before the request and, after a successful save, reloads it through
     * findUser. The !! throws if no client is cached.
     */
    fun updateUser(dto: DtoCreateUser) {

        val user = this.user

        scope.launch(Dispatchers.IO) {
            val respo = repo.createUser(dto)

            if (handle(respo) != null) {
                findUser(DtoGetUser(user!!.clientId, cards = true, depositList = true, debtList = true, productList = true, bonusList = true))
            }
        }
    }

    /**
     * Decoding and Base64 encoding run on the calling thread before the coroutine starts. The id
     * of the returned client drives the reload.
     */
    fun uploadPhoto(fname: String, cid: String) {

        val bitmap = BitmapFactory.decodeFile(fname)

        val data = Utils.encodeToBase64(bitmap)

        val dto = DtoClientReq(cid, clientPhoto = data)

        scope.launch(Dispatchers.IO) {
            val respo = repo.uploadFile(dto)

            handle(respo)?.also {
                findUser(DtoGetUser(it.clientId, cards = true, depositList = true, debtList = true, productList = true, bonusList = true))
            }
        }
    }

    fun getClientClasses(clientId: String, startDate: Date, endDate: Date) {
        val dto = DtoClassesReq(clientId, startDate, endDate)

        scope.launch(Dispatchers.IO) {
            val respo = repo.getClientClasses(dto)

            handle(respo)?.also {
                classesAppointData.postValue(it)
            }
        }
    }

    /**
     * The posted product is what freeze and defrost read later.
     */
    fun loadProductDetail(prodId: String?) {
        val dto = DtoProductReq(prodId)

        scope.launch(Dispatchers.IO) {
            val respo = repo.loadProductDetail(dto)

            handle(respo)?.also {
                productDetailData.postValue(it)
            }
        }
    }

    /**
     * Nothing happens without a product in productDetailData. With frozen days left, the freeze
     * request is sent and the freezing id is posted; at zero, the fixed message goes to
     * viewModelErr and no request is made.
     */
    fun freeze(clientId: String, time: Date, days: Int) {
        productDetailData.value?.also {
            if (it.productDaysfrozenleft > 0) {
                val dto = DtoFrozeReq(clientId, it.productId!!, time, days)

                scope.launch(Dispatchers.IO) {
                    val respo = repo.freeze(dto)

                    handle(respo)?.also { resp ->
                        frostData.postValue(resp.freezingId)
                    }
                }

            } else {
                viewModelErr.onHttpError("Все доступное количество дней заморозки израсходовано")
            }
        }
    }

    /**
     * Uses the present moment as the defrost date.
     */
    fun defrost(clientId: String) {
        productDetailData.value?.also {
            val dto = DtoFrozeReq(clientId, it.productId!!, defrostData = Date())

            scope.launch(Dispatchers.IO) {
                val respo = repo.defrost(dto)

                handle(respo)?.also { resp ->
                    frostData.postValue(resp.freezingId)
                }
            }
        }
    }
}
