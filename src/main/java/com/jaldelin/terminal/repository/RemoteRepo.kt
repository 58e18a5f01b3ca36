/*
 * Turns a blocking Retrofit call into a Respo result, so callers get either Success with the
 * payload or Error with a code and text, and never an exception. performCall expects the backend's
 * Resp envelope and unwraps its parameters when result is true. performCallFaceId accepts any body
 * type and treats every non-null successful body as success. Both handle failure the same way:
 * selected HTTP codes and all other HTTP errors are reported to Sentry, and thrown exceptions
 * become code -1.
 */
package com.jaldelin.terminal.repository

import com.google.gson.JsonParseException
import com.jaldelin.terminal.data.dto.Resp
import com.jaldelin.terminal.data.dto.Respo

import io.sentry.Sentry

import retrofit2.Call

open class RemoteRepo {

    /**
     * execute() runs the request on the calling thread. Error codes follow one scheme: 0 means the
     * server answered but result was false or null, a positive value is the HTTP status, and -1
     * means an exception.
     */
    protected fun <T> performCall(call: Call<Resp<T>>): Respo<T> {
        return try {
            val resp = call.execute()
            if (resp.isSuccessful && resp.body() != null) {
                val body = resp.body()!!
                if (body.result == true) {
                    return Respo.Success(body.parameters!!)
                } else {
                    return Respo.Error(0, body.errorMessage, body.errorMessageFull)
                }
            } else {
                // For these codes the request itself is reported instead of the error body
                if (resp.code() == 401 || resp.code() == 500 || resp.code() == 502 || resp.code() == 403 || resp.code() == 404) {
                    Sentry.captureMessage("http code: " + resp.code() + ", url: " + resp.raw().request.url + " body: " + resp.raw().request.body)
                    return Respo.Error(code = resp.code(), text = resp.raw().request.url.toString() + "\n" + resp.raw().request.body.toString())
                }
                // Reached for unsuccessful codes outside the list above, and for a successful
                // response with a null body. For example, a 204 with no content has a null
                // errorBody, so it yields Error(204, ...) with the fixed text. string() consumes
                // the body, so it can only be read once.
                val errorBody = resp.errorBody()
                Sentry.captureMessage("http code: " + resp.code() + ", url: " + resp.raw().request.url + " response body: " + errorBody)
                return if (errorBody != null) {
                    val s = errorBody.string()
                    Respo.Error(code = resp.code(), text = s)
                } else {
                    Respo.Error(code = resp.code(), text = "Нет данных об ошибке")
                }
            }
        } catch (je: JsonParseException) {
            // With the Gson converter, parsing happens inside execute(), so a malformed body
            // arrives here instead of as an HTTP error.
            return Respo.Error(
                code = -1,
                text = "Json parse exception in ${call.request().url}"
            )
        } catch (e: Throwable) {
            // Catches everything else, including I/O failures and timeouts, so the caller always
            // receives a Respo.
            return Respo.Error(
                code = -1,
                text = "${e.message} in ${call.request().url}"
            )
        }
    }

    /**
     * Unlike performCall, no envelope or result flag is checked, so the body is returned as it is.
     */
    protected fun <U> performCallFaceId(call: Call<U>): Respo<U> {
        return try {
            val resp = call.execute()
            if (resp.isSuccessful && resp.body() != null) {
                val body = resp.body()!!
                return Respo.Success(body)
            } else {
                // For these codes the request itself is reported instead of the error body
                if (resp.code() == 401 || resp.code() == 500 || resp.code() == 502 || resp.code() == 403 || resp.code() == 404) {
                    Sentry.captureMessage("http code: " + resp.code() + ", url: " + resp.raw().request.url + " body: " + resp.raw().request.body)
                    return Respo.Error(code = resp.code(), text = resp.raw().request.url.toString() + "\n" + resp.raw().request.body.toString())
                }
                val errorBody = resp.errorBody()
                Sentry.captureMessage("http code: " + resp.code() + ", url: " + resp.raw().request.url + " response body: " + errorBody)
                return if (errorBody != null) {
                    val s = errorBody.string()
                    Respo.Error(code = resp.code(), text = s)
                } else {
                    Respo.Error(code = resp.code(), text = "Нет данных об ошибке")
                }
            }
        } catch (je: JsonParseException) {
            return Respo.Error(
                code = -1,
                text = "Json parse exception in ${call.request().url}"
            )
        } catch (e: Throwable) {
            return Respo.Error(
                code = -1,
                text = "${e.message} in ${call.request().url}"
            )
        }
    }

}
