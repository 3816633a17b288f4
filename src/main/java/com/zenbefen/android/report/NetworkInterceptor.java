package com.zenbefen.android.report;

import android.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Each call replaces the shared bean with its own, and keeps its own by its call, so that
 * MonitorReport reads the timing of the request that a response answers.
 */
public class NetworkInterceptor implements Interceptor {

    private final static String TAG = "NetworkInterceptor";

    private ReportBean reportBean;

    private final Map<Call, ReportBean> callBeans = Collections.synchronizedMap(new WeakHashMap<Call, ReportBean>());

    public ReportBean getReportBean() {
        return reportBean;
    }

    /** The timing of the call's last request, or null when none of its requests got this far. */
    public ReportBean getReportBean(Call call) {
        return call == null ? null : callBeans.get(call);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        ReportBean reportBean = new ReportBean();
        this.reportBean = reportBean;
        callBeans.put(chain.call(), reportBean);
        long requestTime = System.currentTimeMillis();
        // The request time is stored in whole seconds, while the elapsed time below stays in
        // milliseconds.
        reportBean.setRequestTime(requestTime / 1000);
        Request request = chain.request();
        String url = request.url().toString();
        reportBean.setUrl(url);
        Connection connection = chain.connection();
        // The connection is null for application interceptors, so the resolved IP is only filled
        // when this runs as a network interceptor.
        getConnInfo(connection, reportBean);

        Response response = chain.proceed(request);

        // The elapsed time is set only after proceed returns; if proceed throws, it stays 0.
        long responseTime = System.currentTimeMillis();
        long elapsedTime = responseTime - requestTime;
        reportBean.setElapsedTime(elapsedTime);
        return response;
    }

    private void getConnInfo(Connection connection, ReportBean reportBean) {
        if (null == connection) {
            return;
        }
        Route route = connection.route();

        try {
            reportBean.setResolveIp(route.socketAddress().getAddress().getHostAddress());
        } catch (Exception e) {
            Log.e(TAG, "getConnInfo: " + e.getMessage());
        }
    }
}
