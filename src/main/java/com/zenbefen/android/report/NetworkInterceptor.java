package com.zenbefen.android.report;

import android.util.Log;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Each call replaces the shared bean, so only the most recent request's timing is available to
 * MonitorReport.
 */
public class NetworkInterceptor implements Interceptor {

    private final static String TAG = "NetworkInterceptor";

    private ReportBean reportBean;

    public ReportBean getReportBean() {
        return reportBean;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        reportBean = new ReportBean();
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
        getConnInfo(connection);

        Response response = chain.proceed(request);

        // The elapsed time is set only after proceed returns; if proceed throws, it stays 0.
        long responseTime = System.currentTimeMillis();
        long elapsedTime = responseTime - requestTime;
        reportBean.setElapsedTime(elapsedTime);
        return response;
    }

    private void getConnInfo(Connection connection) {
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
