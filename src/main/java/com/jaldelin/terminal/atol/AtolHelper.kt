/*
 * Builds an Atol for an organisation matched among the first two configured entries, wires its
 * error callback, then opens it, logs the operator in and checks device status. It also offers
 * close and destroy wrappers. Error codes from AtolExceptionEnum pass through atol.errHandler,
 * which logs them and forwards them to the caller's handler only when switchErrOn is set.
 */
package com.jaldelin.terminal.atol

import android.content.Context
import android.util.Log
import com.jaldelin.terminal.atol.data.AtolStatus
import com.jaldelin.terminal.data.Config
import io.sentry.Sentry

class AtolHelper {
    
    companion object {

        private val TAG = this::class.java.simpleName

        suspend fun createAtol(ctx: Context, conf: Config, orgId: String?, cashier: String?, checkShift: Boolean, switchErrOn: Boolean, baseErrHandler: (Int, String?) -> Unit): Atol? {
            val orgIds = conf.orgIds
            // Only indices 0 and 1 are checked, e.g. with two entries an orgId equal to
            // orgIds[1].orgId gives 1; orgIds[0] is read unconditionally, so an empty list throws.
            val idx = when {
                orgId == orgIds[0].orgId -> 0
                orgIds.size > 1 && orgId == orgIds[1].orgId -> 1
                else -> null
            }
            // An unmatched orgId reports ATOL_WRONG_ORG (1010) straight to baseErrHandler,
            // ignoring switchErrOn, and yields null.
            if (idx == null) {
                baseErrHandler.invoke(AtolExceptionEnum.ATOL_WRONG_ORG.data, null)
                return null
            }

            val org = orgIds[idx]
            val atol = Atol.create(ctx, org.atolIp, org.atolPort, cashier, org.inn, conf.clubAddress, conf.clubPlace, org.sno, idx, org.orgId)

            // Installed before open() so the status error raised below goes through it; messages
            // get the "Атол" prefix, and null messages stay null.
            atol.errHandler = { code, message ->
                Log.i(TAG, "code= $code, message= $message")
                val fullInfo = if (message != null) "Атол $message" else null
                if (switchErrOn) baseErrHandler(code, fullInfo)
            }

            // Open, login and status check run in order and stop at the first failure; a failed
            // open or login only sets status, reports no code here, and the Atol is still
            // returned.
            if (!atol.open()) {

                atol.status = AtolStatus.NOT_OPENED

            } else if (!atol.loginOperator()) {

                atol.status = AtolStatus.NOT_LOGINED

            } else {

                val status = atol.getAtolStatus(checkShift)
                atol.status = status
                // Any non-READY status goes to Sentry and is mapped to a code, e.g. SHIFT_EXPIRED
                // becomes 1007 on errHandler.
                if (status != AtolStatus.READY) {
                    Sentry.captureMessage("wrong atol status: ${status.name}")
                    val aee = when (status) {
                        AtolStatus.NO_RESPONSE -> AtolExceptionEnum.ATOL_NO_RESPONSE
                        AtolStatus.NOT_OPENED -> AtolExceptionEnum.ATOL_NOT_OPENED
                        AtolStatus.BLOCKED -> AtolExceptionEnum.ATOL_BLOCKED
                        AtolStatus.SHIFT_CLOSED -> AtolExceptionEnum.SHIFT_CLOSED
                        AtolStatus.SHIFT_EXPIRED -> AtolExceptionEnum.SHIFT_EXPIRED
                        else -> AtolExceptionEnum.ATOL_UNKNOWN
                    }
                    atol.errHandler.invoke(aee.data, null)
                }
            }
            // Callers must inspect atol.status, because a non-null result need not be ready.
            return atol
        }

        suspend fun close(atol: Atol) {
            // A false result reports ATOL_CLOSE_ERR (1009); any throwable, including one from the
            // handler, goes to Sentry instead of propagating.
            try {
                val res = atol.close()
                if (!res) atol.errHandler.invoke(AtolExceptionEnum.ATOL_CLOSE_ERR.data, null)
            } catch (e: Throwable) { Sentry.captureException(e) }
        }

        suspend fun destroyAtol(atol: Atol) {
            atol.destroy()
        }

        /**
         * Same first-two-organisations lookup as createAtol, returning 0, 1 or null.
         */
        fun getIdx(orgId: String, conf: Config): Int? {
            return when {
                orgId == conf.orgIds[0].orgId -> 0
                (conf.orgIds.size > 1) && orgId == conf.orgIds[1].orgId -> 1
                else -> null
            }
        }
    }
}
