package com.zenbefen.android.factory.mvvm

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Parses the JSON into T with its generic type kept (T is reified), as getResponseBean needs for
 * ResponseBean<T>.
 */
inline fun <reified T> Gson.fromJson(json: String): T = fromJson(json, object : TypeToken<T>() {}.type)
