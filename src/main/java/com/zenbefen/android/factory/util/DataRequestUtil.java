/*
 * Funnels every network call of the screens through one shared ICoreNet (OkGoImpl), kept by a
 * per-application singleton that holds the application context. Building the instance installs the
 * common headers once. addCommonConfigers must be called again whenever Util.getRequestHeader
 * would give other values. The request methods are thin pass-throughs: they add the stored context
 * and, except for the headered post, no headers of their own, and leave threading and callbacks to
 * coreNet.
 */
package com.zenbefen.android.factory.util;

import android.app.Application;
import android.content.Context;

import com.zenbefen.android.library.ICoreNet;
import com.zenbefen.android.library.OkGoImpl;
import com.zenbefen.android.library.ProgressWithCurrentSizeResponseListener;
import com.zenbefen.android.report.ReportBean;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

/**
 * How screens talk to the content server: GETs, form POSTs (files included) and downloads through
 * the network library (OkGoImpl), with the app's request headers sent on every call. Listeners hear
 * back on the main thread: success gets the body, error the reason.
 */
public class DataRequestUtil {

    /**
     * getInstance reads this without the lock on its fast path, so volatile makes a fully built
     * instance visible to other threads.
     */
    private static volatile DataRequestUtil instance;

    /**
     * Holds the application context when there is one, so the singleton does not keep an activity
     * alive; addCommonConfigers needs it to be an Application.
     */
    private final Context mContext;
    private final ICoreNet coreNet;

    private DataRequestUtil(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        coreNet = OkGoImpl.getInstance();
        addCommonConfigers();
    }

    /** The one instance of the application (context may be any of its contexts). */
    public static DataRequestUtil getInstance(Context context) {
        DataRequestUtil util = instance;
        // A new instance replaces the old when the caller's application context differs from the
        // stored one. The second check under the lock stops two threads that both saw a mismatch
        // from building two.
        if (util == null || util.mContext != context.getApplicationContext()) {
            synchronized (DataRequestUtil.class) {
                util = instance;
                if (util == null || util.mContext != context.getApplicationContext()) {
                    util = new DataRequestUtil(context);
                    instance = util;
                }
            }
        }
        return util;
    }

    /**
     * Sets the app's request headers (api key, user token, device ...) as the ones sent with every
     * request; called again when the login state changes.
     */
    public void addCommonConfigers() {
        // The cast throws ClassCastException if mContext is not an Application, for example when
        // the constructor fell back to a context whose getApplicationContext returned null.
        coreNet.addCommonConfig((Application) mContext, Util.getRequestHeader(mContext));
    }

    /** GET url. */
    public void request(String url, HGLNet.SuccessResponseListener successListener, HGLNet.ErrorResponseListener errorListener) {
        coreNet.request(mContext, url, null, successListener, errorListener);
    }

    /** GET on the cloud client api (currency type ...), sent like any other GET. */
    public void xxrequest(String url, HGLNet.SuccessResponseListener successListener, HGLNet.ErrorResponseListener errorListener) {
        request(url, successListener, errorListener);
    }

    /** POST params as a form; File values (and lists of them) go as a multipart upload. */
    public void post(String url, HGLNet.SuccessResponseListener successListener, HGLNet.ErrorResponseListener errorListener, HashMap<String, Object> params) {
        coreNet.postRequest(mContext, url, null, successListener, errorListener, params);
    }

    /**
     * POST with headers of its own besides the common ones. A POST runs on the client that the last
     * GET set, so timeOut is not applied.
     */
    public void post(String url, int timeOut, Map<String, String> headers, HGLNet.SuccessResponseListener successListener, HGLNet.ErrorResponseListener errorListener, HashMap<String, Object> params) {
        coreNet.postRequest(mContext, url, headers, successListener, errorListener, params);
    }

    /** POST that tells progressListener the percentage uploaded. */
    public void postWithProgress(String url, HGLNet.SuccessResponseListener successListener, HGLNet.ErrorResponseListener errorListener, final HGLNet.ProgressResponseListener progressListener, HashMap<String, Object> params) {
        // Stays null when no progress listener was given, and coreNet then gets no progress
        // listener.
        ProgressWithCurrentSizeResponseListener listener = null;
        if (progressListener != null) {
            listener = new ProgressWithCurrentSizeResponseListener() {
                @Override
                public void progressResponse(long currentSize, int progress) {
                    // Only the percentage is forwarded; the byte count that coreNet reports is
                    // dropped.
                    progressListener.progressResponse(progress);
                }
            };
        }
        coreNet.postWithProgress(mContext, url, null, successListener, errorListener, listener, params);
    }

    /** Saves the body of url as savePath/fileName and hands the file to fileListener. */
    public void downLoad(String url, String savePath, String fileName, HGLNet.FileResponseListener fileListener, HGLNet.ErrorResponseListener errorListener, HGLNet.ProgressResponseListener progressListener) {
        // No extra headers are passed, so only the common ones go with the download.
        coreNet.downLoad(mContext, url, savePath, fileName, null, fileListener, errorListener, progressListener, null);
    }

    /** Keeps the timing of a slow request in the local database. */
    public void saveReportDataIntoDb(ReportBean reportBean) {
        Util.getFinalDb().save(reportBean);
    }
}
