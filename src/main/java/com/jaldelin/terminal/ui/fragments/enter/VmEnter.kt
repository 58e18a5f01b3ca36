/*
 * Runs client lookups on the IO dispatcher and publishes each found client once through userData.
 * findUser passes the repo response through handle and keeps only products with services left. It
 * then stores the client in the base class's user before posting it. enterByPhoto decodes an image
 * file and sends it Base64-encoded for identification. It then chains into findUser with the
 * returned clientId.
 */
package com.jaldelin.terminal.ui.fragments.enter

import android.graphics.BitmapFactory
import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.data.dto.DtoClientReq
import com.jaldelin.terminal.data.dto.DtoGetUser
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.ui.utils.Utils
import com.jaldelin.terminal.viewmodels.VmBase
import com.jaldelin.terminal.viewmodels.VmErr
import com.jaldelin.terminal.viewmodels.livedata.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VmEnter(viewModelErr: VmErr) : VmBase(viewModelErr) {

    val userData = SingleLiveEvent<User>()

    val repo = MainRepo()

    fun findUser(dto: DtoGetUser) {
        scope.launch(Dispatchers.IO) {
            handle(repo.findUser(dto))?.let {
                // A null product list stays null. Products with 3, 0 and 1 services left become
                // just the 3 and 1.
                it.clientProducts = it.clientProducts?.filter { it.productServicesleft > 0 }
                user = it
                // postValue is used because this runs on a background thread. Nothing is posted
                // when handle returns null.
                userData.postValue(it)
            }
        }
    }

    fun enterByPhoto(fname: String) {
        val ava = BitmapFactory.decodeFile(fname)
        val photo = Utils.encodeToBase64(ava)

        scope.launch(Dispatchers.IO) {
            handle(repo.enterByPhoto(DtoClientReq(clientPhoto = photo)))?.let {
                findUser(DtoGetUser(it.clientId, null, null, true, true, true, true, true))
            }
        }
    }
}
