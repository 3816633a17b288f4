/*
 * Turns a raw Retrofit response into a call to a success or an error callback, each run inside a
 * coroutineScope given as the callback's receiver. handleResponse parses the body text with Gson
 * into a ResponseBean envelope. handleResponseString passes the text on unparsed.
 */
package com.zenbefen.android.factory.mvvm

import com.google.gson.Gson
import com.zenbefen.android.factory.mvvm.model.bean.ResponseBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import okhttp3.ResponseBody
import retrofit2.Response

private suspend inline fun <reified T> Response<ResponseBody>.handleResponse(
    noinline successBlock: suspend CoroutineScope.(T?) -> Unit,
    noinline errorBlock: suspend CoroutineScope.(msg: String) -> Unit,
) {
    coroutineScope {
        if (this@handleResponse.code() == 200) {
            // The body can be read as a string only once, so it is read here and nowhere else.
            val responseBean: ResponseBean<T>? =
                this@handleResponse.body()?.string()?.getResponseBean()
            if (responseBean != null && responseBean.code == 200) {
                // Success needs HTTP 200 and an envelope code of 200, and data may still be null.
                successBlock(this, responseBean.data)
            } else {
                // This covers a missing body and any other envelope code. The envelope's msg is
                // used when present.
                errorBlock(this, responseBean?.msg ?: "Request Error")
            }
        } else {
            errorBlock(this, "Request Error")
        }
    }
}

private suspend inline fun Response<ResponseBody>.handleResponseString(
    noinline successBlock: suspend CoroutineScope.(String) -> Unit,
    noinline errorBlock: suspend CoroutineScope.(msg: String) -> Unit,
) {
    coroutineScope {
        if (this@handleResponseString.code() == 200) {
            // A 200 response with no body gives an empty string, not an error.
            successBlock(this, this@handleResponseString.body()?.string() ?: "")
        } else {
            errorBlock(this, "Request Error")
        }
    }
}

private inline fun <reified T> String.getResponseBean(): ResponseBean<T> {
    return Gson()
        .fromJson<ResponseBean<T>>(this)
}
