/*
 * Registers a client and loads its profile. createUser sends dtoCreateUser, may upload a photo,
 * and then calls findUser. findUser fetches the client, trims its product list and publishes it
 * through userData. All network calls run on the IO dispatcher.
 */
package com.jaldelin.terminal.ui.fragments.register

import android.graphics.BitmapFactory

import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.data.dto.DtoClientReq
import com.jaldelin.terminal.data.dto.DtoCreateUser
import com.jaldelin.terminal.data.dto.DtoGetUser
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.ui.utils.Utils
import com.jaldelin.terminal.viewmodels.VmBase
import com.jaldelin.terminal.viewmodels.VmErr
import com.jaldelin.terminal.viewmodels.livedata.SingleLiveEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VmReg(viewModelErr: VmErr) : VmBase(viewModelErr) {

    val userData = SingleLiveEvent<User>()

    val dtoCreateUser = DtoCreateUser()

    val repo = MainRepo()

    fun findUser(dto: DtoGetUser) {
        scope.launch(Dispatchers.IO) {
            handle(repo.findUser(dto))?.apply {
                // Products with no services left are dropped, so one with productServicesleft of 0
                // never reaches observers.
                clientProducts = clientProducts?.filter { it.productServicesleft > 0 }
                user = this
                // postValue is used because this block runs on the IO dispatcher, not the main
                // thread.
                userData.postValue(this)
            }
        }
    }

    /**
     * dtoCreateUser must be filled before the call. With a photo path the lookup waits for the
     * upload; without one it follows creation directly.
     */
    fun createUser(fname: String?) {

        scope.launch(Dispatchers.IO) {

            val resp = handle(repo.createUser(dtoCreateUser))

            if (fname != null) resp?.let { uploadPhoto(fname, it.clientId) }
            // without a created client there is nothing to look up
            else resp?.let { findUser(DtoGetUser(it.clientId, null, null, true, true, true, true, true)) }
        }
    }

    fun uploadPhoto(fname: String, cid: String) {
        // The file is decoded and base64-encoded on the calling thread, before the coroutine
        // starts; only the upload runs on IO.
        val bitmap = BitmapFactory.decodeFile(fname)
        val s = Utils.encodeToBase64(bitmap)
        val req = DtoClientReq(cid, clientPhoto = s)

        scope.launch(Dispatchers.IO) {

            handle(repo.uploadFile(req))?.apply {
                // clientId is read from the upload response here, not taken from cid.
                findUser(DtoGetUser(clientId, null, null, true, true, true, true, true))
            }
        }
    }
}
