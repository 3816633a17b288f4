/*
 * Holds a response's status code, message and typed payload.
 */
package com.zenbefen.android.factory.mvvm.model.bean

data class ResponseBean<T>(val code: Int, val msg: String, val data: T)
