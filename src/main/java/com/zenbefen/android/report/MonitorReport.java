/*
 * Turns the per-call timings that NetworkInterceptor records into reports for a ReportCallback,
 * through one lazily created shared instance. Callers must fetch interceptor() and install it in
 * the HTTP client before calling either report method, since both read beans through the
 * interceptor field. getReqTimeoutReport reports a successful GET only when its measured time
 * exceeds a threshold. errorReport always reports a failed response that has a URL, encoding
 * timeouts and missing timings as negative values.
 */
package com.zenbefen.android.report;

import android.text.TextUtils;

import com.lzy.okgo.model.Response;

public class MonitorReport {

    /**
     * Threshold in milliseconds, compared with the interceptor's elapsed time; only a strictly
     * greater value is reported, so 2000 ms is not reported and 2001 ms is.
     */
    private long getReqTimeoutMills = 2000;

    private static MonitorReport instance;

    private NetworkInterceptor networkInterceptor;

    private ReportCallback reportCallback;

    public static MonitorReport instance() {
        if (null == instance) {
            synchronized (MonitorReport.class) {
                if (null == instance) {
                    instance = new MonitorReport();
                }
            }
        }
        return instance;
    }

    /**
     * The same interceptor must be added to the HTTP client, because both report methods read its
     * ReportBean of the response's call and would throw NullPointerException if this was never
     * called.
     */
    public NetworkInterceptor interceptor() {
        if (null == networkInterceptor) {
            synchronized (NetworkInterceptor.class) {
                if (null == networkInterceptor) {
                    networkInterceptor = new NetworkInterceptor();
                }
            }
        }
        return networkInterceptor;
    }

    /**
     * 设置 get 请求超时上报时长
     * @param getReqTimeoutMills
     */
    public void setGetReqTimeoutMills(long getReqTimeoutMills) {
        this.getReqTimeoutMills = getReqTimeoutMills;
    }

    public void setReportCallback(ReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    /**
     * get 请求超时
     */
    public void getReqTimeoutReport(Response<String> response) {
        // The bean of this response's own call, as concurrent requests each have their own.
        ReportBean reportBean = networkInterceptor.getReportBean(response.getRawCall());
        if (null == reportBean) {
            return;
        }
        if (reportBean.getElapsedTime() > getReqTimeoutMills) {
            reportBean.setResponseStatus(response.code());
            if (null != reportCallback) {
                reportCallback.report(reportBean);
            }
        }
    }

    /**
     * 超时和异常上报
     *
     * @param response
     */
    public void errorReport(Response<?> response) {
        // Fallback used when the interceptor holds no bean for this call; its elapsed time stays
        // 0, which becomes -1 below.
        ReportBean reportBean = new ReportBean();
        String requestUrl = null;
        try {
            requestUrl = response.getRawCall().request().url().toString();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // An empty URL, including one left null by the caught NullPointerException above, ends the
        // method without reporting.
        if (TextUtils.isEmpty(requestUrl)) {
            return;
        }
        ReportBean tempReportBean = networkInterceptor.getReportBean(response.getRawCall());
        if (null != tempReportBean) {
            reportBean = tempReportBean;
        }
        long errTime = 0;
        int code = -1;

        Throwable throwable = response.getException();
        // A message containing "timeout" sets both fields to -2; otherwise an elapsed time of 0,
        // meaning no timing was recorded, becomes -1.
        if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("timeout")) {
            errTime = -2;
            code = -2;
        } else {
            errTime = (reportBean.getElapsedTime() == 0) ? -1 : reportBean.getElapsedTime();
        }
        // A real response code replaces the default, so a timeout with code -1 reports -2, while a
        // non-timeout failure with code 500 reports 500.
        if (response.code() != -1) {
            code = response.code();
        }

        reportBean.setUrl(requestUrl);
        reportBean.setElapsedTime(errTime);
        reportBean.setResponseStatus(code);
        if (null != reportCallback) {
            reportCallback.report(reportBean);
        }
    }

    public interface ReportCallback {

        void report(ReportBean reportBean);
    }
}
