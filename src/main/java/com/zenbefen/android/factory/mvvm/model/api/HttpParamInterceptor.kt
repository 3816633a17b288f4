/*
 * Adds signing and identification headers to each outgoing OkHttp request and records its timing
 * in a ReportBean. For each call, a fresh bean gets the request time, URL and resolved IP. A class
 * loaded by reflection then verifies the context and signs the version name together with a random
 * value. After the request proceeds, the elapsed time is stored, and only calls slower than 2000
 * ms also get their status code and are saved to the database.
 */
package com.zenbefen.android.factory.mvvm.model.api

import android.content.Context
import android.text.TextUtils
import com.zenbefen.android.factory.util.DataRequestUtil
import com.zenbefen.android.factory.variable.Variable
import com.zenbefen.android.report.ReportBean
import com.zenbefen.android.util.AppUtils
import com.zenbefen.android.util.ConvertUtils
import com.zenbefen.android.util.CoreUtils
import com.zenbefen.android.util.security.Base64
import com.zenbefen.android.util.security.SecurityUtil
import java.lang.reflect.InvocationTargetException
import okhttp3.Connection
import okhttp3.Interceptor
import okhttp3.Response

class HttpParamInterceptor : Interceptor {

    /**
     * Replaced at the start of every intercept call, so with overlapping requests it holds only
     * the latest call's data. It must be assigned before getConnInfo runs.
     */
    lateinit var reportBean : ReportBean
        private set

    override fun intercept(chain: Interceptor.Chain): Response {
        reportBean = ReportBean()
        val startTime = System.currentTimeMillis()
        // Stored in seconds, while startTime stays in milliseconds for the elapsed-time
        // calculation.
        reportBean.requestTime = startTime/1000
        val request = chain.request()
        reportBean.url = request.url().toString()
        val connection = chain.connection()
        getConnInfo(connection)
        val builder = request.headers().newBuilder()
        val appVersionName = AppUtils.getAppVersionName()
        // The same value is passed into the signature and sent as X-API-TIMESTAMP.
        val random = SecurityUtil.getRandomData(6)
        var signature: String? = null
        // On any of the caught failures, signature stays null and an empty X-API-SIGNATURE header
        // is sent. This includes verify throwing, which arrives wrapped as
        // InvocationTargetException.
        try {
            val utilClass = Class.forName("com.zenbefen.android.jni.Utils")
            val verifyMethod = utilClass.getDeclaredMethod("verify", Context::class.java)
            verifyMethod.invoke(utilClass.newInstance(), CoreUtils.getContext())
            val signatureMethod = utilClass.getDeclaredMethod("signature", String::class.java, String::class.java)
            signature = signatureMethod.invoke(utilClass.newInstance(), appVersionName, random) as String
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        val sign = if (signature == null) null else Base64.encode(signature!!.toByteArray())
        // A non-empty MODULE_API_KEY takes precedence over API_KEY, and null tokens become empty
        // header values.
        builder.add("X-API-SIGNATURE", sign ?: "")
                .add("X-API-TIMESTAMP", random)
                .add("X-API-KEY", if (TextUtils.isEmpty(Variable.MODULE_API_KEY)) Variable.API_KEY else Variable.MODULE_API_KEY)
                .add("X-AUTH-TYPE", "sha1")
                .add("X-API-VERSION", appVersionName)
                .add("Workcall-Token", Variable.SETTING_USER_TOKEN ?: "")
                .add("device_token",  Variable.DEVICE_TOKEN ?: "")
        //站点标识
        if (!TextUtils.isEmpty(Variable.API_SITE_ID)) {
            builder.add("X-API-SITEID", Variable.API_SITE_ID)
        }
        //plus版本区分
        if (ConvertUtils.toBoolean(Variable.API_IS_PLUS, false)) {
            builder.add("X-API-PLUS", "m2oplus")
        }
        val httpRequest = request.newBuilder()
                .headers(builder.build())
                .build()
        val response: Response = chain.proceed(httpRequest)
        val endTime = System.currentTimeMillis()
        val responseTime = endTime - startTime
        reportBean.elapsedTime = responseTime
        if (responseTime > 2000){
            val responseStatus = response.code()
            reportBean.responseStatus = responseStatus
            //保存到数据库中
            val instance = DataRequestUtil.getInstance(CoreUtils.getContext())
            instance.saveReportDataIntoDb(reportBean)
        }
        return response
    }

    /**
     * The connection can be null, and then resolveIp stays unset. It also stays unset when reading
     * the route address throws.
     */
    private fun getConnInfo(connection: Connection?){
        if (connection != null) {
            val route = connection.route()
            try {
                val socketAddress = route.socketAddress()
                val address = socketAddress.address
                val ip = address.hostAddress
                reportBean.resolveIp = ip
            } catch (e: Exception) {
            }
        }

    }
}
