/*
 * Wraps a list of items with flags that tell a RecyclerView whether to refresh everything, show an
 * error state with retry, or treat the data as loaded from the database.
 */
package com.zenbefen.android.factory.mvvm.model.bean

import java.util.ArrayList

class DataList<T> {

    var data = ArrayList<T>()//真实数据,目前所有的数据都定义为list，如果有特殊的类型可以单独处理
    //如果为true，那么RecyclerView将刷新所有的数据
    var refresh : Boolean = true
        get() = field

    //如果为true，那么RecyclerView将显示数据请求的错误状态，带重试
    var error : Boolean = false
        get() = field

    //如果为true，那么说明这些数据来自于数据库
    var db : Boolean = false
        get() = field

    fun isRefresh(): Boolean = refresh

    fun isError(): Boolean = error

    fun isDB(): Boolean = db

}
