/*
 * Base ViewModel that runs work in viewModelScope and catches its failures. Each launchOnMain
 * wraps the block in coroutineScope, so a failure in any child coroutine the block starts reaches
 * the same catch. Cancellation is rethrown. Other errors are logged, then posted to
 * exceptionLiveData or passed to the caller's exceptionBlock.
 */
package com.zenbefen.android.factory.mvvm.base

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

open class BaseViewModel : ViewModel() {
    val errorMsgLiveData = MutableLiveData<String>()
    val exceptionLiveData = MutableLiveData<Throwable>()

    /**
     * A call with a single lambda resolves to this overload, because it needs no default argument.
     */
    fun launchOnMain(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            try {
                coroutineScope {
                    block.invoke(this)
                }
            } catch (e: Throwable) {
                // Rethrowing lets the coroutine end as cancelled, for example after onCleared,
                // instead of being reported as an error.
                if (e is CancellationException) {
                    throw e
                }
                Log.e(TAG, e.message ?: "")
                exceptionLiveData.value = e
            }
        }
    }

    /**
     * Errors here go only to exceptionBlock, never to exceptionLiveData. With a null block they
     * are only logged.
     */
    fun launchOnMain(
        block: suspend CoroutineScope.() -> Unit,
        exceptionBlock: ((e: Throwable) -> Unit)? = null,
    ) {
        viewModelScope.launch {
            try {
                coroutineScope {
                    block.invoke(this)
                }
            } catch (e: Throwable) {
                if (e is CancellationException) {
                    throw e
                }
                Log.e(TAG, e.message ?: "")
                exceptionBlock?.invoke(e)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }

    companion object {
        private const val TAG = "BaseViewModel"
    }
}
