/*
 * Sends HTTP GET, POST, PUT and DELETE requests and file downloads through the OkGo library, and
 * hands the results to listener callbacks supplied by the caller. Each public method checks the
 * URL, turns the header map into OkGo headers and removes spaces from the URL. It tags the request
 * with the Context so cancel can drop it later, then maps OkGo's success, error and progress
 * callbacks onto the listeners. Every asynchronous error is passed to MonitorReport, and
 * successful timed GETs are reported there too. The two timed GET methods install a newly built
 * OkHttpClient on the shared OkGo instance, so that client, and any retry count they set, stays in
 * force for the next request of any method.
 */
package com.zenbefen.android.library;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.lib.hglnet.R;
import com.zenbefen.android.report.MonitorReport;
import com.zenbefen.android.report.NetworkInterceptor;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Single process-wide implementation of ICoreNet; the constructor is private, so it is reached
 * only through getInstance.
 */
public class OkGoImpl implements ICoreNet {

    /**
     * Taken from MonitorReport when the singleton is built; getClient adds it to each client it
     * builds.
     */
    private NetworkInterceptor interceptor;
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * object and not a half-constructed one.
     */
    private volatile static OkGoImpl singleton = null;
    /** 请求超时时间默认值 */
    private final static long DEFAULT_TIMEOUT_MS = 30 * 1000L;

    private OkGoImpl() {
        this.interceptor = MonitorReport.instance().interceptor();
    }

    /**
     * create and get a single instance,
     * thread safe
     * @return single instance of OkGoImpl
     */
    public static OkGoImpl getInstance() {
        // Double-checked locking on ICoreNet.class: the outer check skips the lock once the
        // instance exists, and the inner check stops two threads that both saw null from each
        // creating an instance.
        if (null == singleton) {
            synchronized (ICoreNet.class) {
                if (null == singleton) {
                    singleton = new OkGoImpl();
                }
            }
        }
        return singleton;
    }

    @Override
    public void addCommonConfig(Application app, Map<String, String> headers) {
        // Registers the Application with OkGo and sets the headers that OkGo adds to every later
        // request made through it.
        OkGo.getInstance().init(app)
                            .addCommonHeaders(getRequestHeader(headers));

    }

    @Override
    public void clearCommonConfig(Application app) {
    }

    @Override
    public void cancel(Object tag) {
        // Cancels the requests tagged with this object; every method here tags with the Context it
        // is given, so passing that Context cancels all requests started with it.
        OkGo.getInstance().cancelTag(tag);
    }

    @Override
    public String getResponse(Context context, String url, int timeoutMills, Map<String, String> headers, Map<String, String> params) {
        // Synchronous GET that blocks the calling thread until the server answers, so call it off
        // the Android main thread; unlike the other methods, the URL is not checked first.
        GetRequest<String> request = OkGo.<String>get(convertChinese(url)).headers(getRequestHeader(headers)).tag(context);
        // Each entry is added as a request parameter, which OkGo puts in the query string of a
        // GET; a null map adds none.
        if (null != params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.params(entry.getKey(), entry.getValue());
            }
        }
        okhttp3.Response response;
        try {
            response = request.execute();
            // StringConvert reads the whole response body into one String.
            return new StringConvert().convertResponse(response);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any failure, whether in the network call or in reading the body, ends here, so an empty
        // body and an error both return "".
        return "";
    }

    @Override
    public void request(Context context, String url, Map<String, String> headers, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener) {
        // A timeout of 0 makes getClient fall back to the 30 second default.
        request(context, url, 0, headers, successResponseListener, errorResponseListener);
    }

    @Override
    public void request(final Context context, String url, int timeOut, Map<String, String> headers, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener) {
        // On an empty URL or one that is not http(s), the error listener gets the request-error
        // text and nothing is sent.
        if (isInvalidUrl(context, url, errorResponseListener)) {
            return;
        }
        HttpHeaders h = getRequestHeader(headers);
        // Replaces the client on the shared OkGo instance, so this timeout and the monitor
        // interceptor apply to every request sent after this call, not only to this one.
        OkGo.getInstance().setOkHttpClient(getClient(timeOut));

        // RETRY_NUM is a control value, not a real header: it sets OkGo's retry count for all
        // later requests and is then removed so the server never sees it. For example,
        // {"RETRY_NUM":"2"} sets two retries. A value that is not a number makes Integer.valueOf
        // throw before anything is sent.
        if (h.headersMap.containsKey("RETRY_NUM")) {
            OkGo.getInstance().setRetryCount(Integer.valueOf(h.headersMap.get("RETRY_NUM")));
            h.headersMap.remove("RETRY_NUM");
        }

        OkGo.<String>get(convertChinese(url)).headers(h).tag(context).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (successResponseListener != null) {
                    successResponseListener.successResponse(response.body());
                }
                // Only successful responses of the timed GETs go to the timing report; failures go
                // to errorReport instead.
                getReqTimeoutReport( response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (errorResponseListener != null) {
                    // Appending "" turns a null message into the text "null" instead of passing
                    // null on.
                    errorResponseListener.errorResponse(response.message() + "");
                }
                errorReport(response);
            }
        });
    }

    @Override
    public void request(Context context, String url, int timeOut, Map<String, String> headers, final SuccessResponseWithParamsListener successResponseListener, final ErrorResponseWithParamsListener errorResponseListener) {
        // Same checks as isInvalidUrl, but the error text is wrapped in an HCNetResponse because
        // this listener type takes one.
        if (TextUtils.isEmpty(url)) {
            if (null != errorResponseListener) {
                errorResponseListener.errorResponse(new HCNetResponse(context.getString(R.string.core_net_request_error)));
            }
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (null != errorResponseListener) {
                errorResponseListener.errorResponse(new HCNetResponse(context.getString(R.string.core_net_request_error)));
            }
            return;
        }
        // Unlike the other timed GET, this one does not look for RETRY_NUM, so such a header is
        // sent unchanged and the retry count left by earlier calls stays in force.
        OkGo.getInstance().setOkHttpClient(getClient(timeOut));
        HttpHeaders header = getRequestHeader(headers);
        OkGo.<String>get(convertChinese(url)).headers(header).tag(context).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                if (null != successResponseListener) {
                    // Both outcomes carry the body, the HTTP code and the message, so the caller
                    // can also read the body of a server error.
                    HCNetResponse r = new HCNetResponse();
                    r.setBody(response.body());
                    r.setCode(response.code());
                    r.setMessage(response.message());
                    successResponseListener.successResponse(r);
                }
                getReqTimeoutReport(response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (null != errorResponseListener) {
                    HCNetResponse r = new HCNetResponse();
                    r.setBody(response.body());
                    r.setCode(response.code());
                    r.setMessage(response.message());
                    errorResponseListener.errorResponse(r);
                }
                errorReport(response);
            }
        });
    }

    @Override
    public void postRequest(Context context, String url, Map<String, String> headers, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, HashMap<String, Object> params) {
        // Passing null as the progress listener gives a plain POST with the same URL check and
        // parameter handling.
        postWithProgress(context, url, headers, successResponseListener, errorResponseListener, null, params);
    }

    @Override
    public void postRequest(Context context, String url, int timeoutMills, Map<String, String> headers, final SuccessResponseWithParamsListener successResponseListener, final ErrorResponseWithParamsListener errorResponseListener, HashMap<String, Object> params) {
        if (TextUtils.isEmpty(url)) {
            if (null != errorResponseListener) {
                errorResponseListener.errorResponse(new HCNetResponse(context.getString(R.string.core_net_request_error)));
            }
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (null != errorResponseListener) {
                errorResponseListener.errorResponse(new HCNetResponse(context.getString(R.string.core_net_request_error)));
            }
            return;
        }
        // The request goes out on whichever client OkGo holds at this moment, that is, the one
        // installed by the last timed GET, if any.
        PostRequest<String> request = OkGo.<String>post(convertChinese(url)).headers(getRequestHeader(headers)).tag(context);
        if (null != params) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Values are mapped by their runtime type; a value of any other type, such as
                // Long, Boolean or a List that is not an ArrayList, is skipped without an error.
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    request.params(entry.getKey(), file);
                } else if (entry.getValue() instanceof String) {
                    String value = (String) entry.getValue();
                    request.params(entry.getKey(), value);
                } else if (entry.getValue() instanceof Integer) {
                    request.params(entry.getKey(), String.valueOf(entry.getValue()));
                }else if (entry.getValue() instanceof ArrayList) {//目前支持文件数组和字符串数组
                    ArrayList valueList = (ArrayList) entry.getValue();
                    if(valueList != null && valueList.size() > 0){
                        for (int i = 0; i < valueList.size(); i ++){
                            if(valueList.get(i) instanceof File){
                                File file = (File) valueList.get(i);
                                request.params(entry.getKey() + "[" + i + "]", file);
                            } else {
                                // Any item that is not a File is sent as its text, so a
                                // number 3 becomes "3"; a null item is left out.
                                request.params(entry.getKey() + "[" + i + "]", Objects.toString(valueList.get(i), null));
                            }
                        }
                    }
                }
            }
        }

        // Unlike the timed GETs, a successful POST is not passed to the timing report; only errors
        // are reported.
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                if (null != successResponseListener) {
                    HCNetResponse r = new HCNetResponse();
                    r.setBody(response.body());
                    r.setCode(response.code());
                    r.setMessage(response.message());
                    successResponseListener.successResponse(r);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (null != errorResponseListener) {
                    HCNetResponse r = new HCNetResponse();
                    r.setBody(response.body());
                    r.setCode(response.code());
                    r.setMessage(response.message());
                    errorResponseListener.errorResponse(r);
                }
                errorReport(response);
            }

            @Override
            public void uploadProgress(Progress progress) {
                // Here uploadProgress only defers to the base class, so no listener hears about
                // progress in this overload.
                super.uploadProgress(progress);
            }
        });
    }

    @Override
    public void postWithProgress(Context context, String url, Map<String, String> headers, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, final ProgressWithCurrentSizeResponseListener curProgressResponseListener, HashMap<String, Object> params) {
        // Returns early, after the error listener has been told, when the URL is empty or not
        // http(s).
        if (isInvalidUrl(context, url, errorResponseListener)) {
            return;
        }
        // Same parameter mapping as the other POST overload: File, String, Integer, or a list of
        // Files and other items, each sent as its text.
        PostRequest<String> request = OkGo.<String>post(convertChinese(url)).headers(getRequestHeader(headers)).tag(context);
        if (null != params) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    request.params(entry.getKey(), file);
                } else if (entry.getValue() instanceof String) {
                    String value = (String) entry.getValue();
                    request.params(entry.getKey(), value);
                } else if (entry.getValue() instanceof Integer) {
                    request.params(entry.getKey(), String.valueOf(entry.getValue()));//将int 类型转为string类型
                } else if (entry.getValue() instanceof ArrayList) {//目前支持文件数组和字符串数组
                    ArrayList valueList = (ArrayList) entry.getValue();
                    if(valueList != null && valueList.size() > 0){
                        for (int i = 0; i < valueList.size(); i ++){
                            if(valueList.get(i) instanceof File){
                                File file = (File) valueList.get(i);
                                request.params(entry.getKey() + "[" + i + "]", file);
                            } else {
                                request.params(entry.getKey() + "[" + i + "]", Objects.toString(valueList.get(i), null));
                            }
                        }
                    }
                }
            }
        }

        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                if (null != successResponseListener) {
                    successResponseListener.successResponse(response.body());
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse(response.message() + "");
                }
                errorReport(response);
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                if (null != curProgressResponseListener) {
                    // currentSize is the number of bytes sent so far; the percent is the fraction
                    // times 100, cut toward zero, so 0.456 gives 45, and 100 comes only when the
                    // fraction reaches 1.0.
                    curProgressResponseListener.progressResponse(progress.currentSize, (int) (progress.fraction * 100));
                }
            }
        });
    }


    @Override
    public void deleteRequest(Context context, String url, Map<String, String> headers, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener) {
        if (isInvalidUrl(context, url, errorResponseListener)) {
            return;
        }
        // DELETE sends only the URL and headers; this method takes no parameters.
        DeleteRequest<String> request = OkGo.<String>delete(convertChinese(url)).headers(getRequestHeader(headers)).tag(context);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (null != successResponseListener) {
                    successResponseListener.successResponse(response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse(response.message() + "");
                }
                errorReport(response);
            }
        });
    }

    @Override
    public void putRequest(Context context, String url, Map<String, String> headers, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, HashMap<String, Object> params) {
        // Passing null as the progress listener gives a plain PUT with the same parameter mapping.
        putWithProgress(context, url, headers, successResponseListener, errorResponseListener, null, params);
    }

    @Override
    public void putWithProgress(Context context, String url, Map<String, String> headers, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, final ProgressResponseListener progressResponseListener, HashMap<String, Object> params) {
        if (isInvalidUrl(context, url, errorResponseListener)) {
            return;
        }
        PutRequest<String> request = OkGo.<String>put(convertChinese(url)).headers(getRequestHeader(headers)).tag(context);

        // The size check only skips the loop; an empty map and a null map both send no parameters.
        // The mapping by type is the same as for POST, including indexed list fields.
        if (null != params && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    request.params(entry.getKey(), file);
                } else if (entry.getValue() instanceof String) {
                    String value = (String) entry.getValue();
                    request.params(entry.getKey(), value);
                } else if (entry.getValue() instanceof Integer) {
                    request.params(entry.getKey(), String.valueOf(entry.getValue()));//将int 类型转为string类型
                   } else if (entry.getValue() instanceof ArrayList) {//目前支持文件数组和字符串数组
                    ArrayList valueList = (ArrayList) entry.getValue();
                    if(valueList != null && valueList.size() > 0){
                        for (int i = 0; i < valueList.size(); i ++){
                            if(valueList.get(i) instanceof File){
                                File file = (File) valueList.get(i);
                                request.params(entry.getKey() + "[" + i + "]", file);
                            } else {
                                request.params(entry.getKey() + "[" + i + "]", Objects.toString(valueList.get(i), null));
                            }
                        }
                    }
                }
            }
        }

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (null != successResponseListener) {
                    successResponseListener.successResponse(response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse(response.message() + "");
                }
                errorReport(response);
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                if (null != progressResponseListener) {
                    // Only the whole-number percent is reported here, not the byte counts.
                    progressResponseListener.progressResponse((int) (progress.fraction * 100));
                }
            }
        });
    }

    @Override
    public void putWithProgress(Context context, String url, int timeOutMills, Map<String, String> headers, final SuccessResponseWithParamsListener successResponseListener, final ErrorResponseWithParamsListener errorResponseListener, final ProgressResponseListener progressResponseListener, HashMap<String, Object> params) {
        if (TextUtils.isEmpty(url)) {
            if (null != errorResponseListener) {
                errorResponseListener.errorResponse(new HCNetResponse(context.getString(R.string.core_net_request_error)));
            }
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (null != errorResponseListener) {
                errorResponseListener.errorResponse(new HCNetResponse(context.getString(R.string.core_net_request_error)));
            }
            return;
        }
        // Parameters, progress and listeners are handled as in the other PUT overload, except that
        // both outcomes are wrapped in an HCNetResponse.
        PutRequest<String> request = OkGo.<String>put(convertChinese(url)).headers(getRequestHeader(headers)).tag(context);

        if (null != params && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    request.params(entry.getKey(), file);
                } else if (entry.getValue() instanceof String) {
                    String value = (String) entry.getValue();
                    request.params(entry.getKey(), value);
                } else if (entry.getValue() instanceof Integer) {
                    request.params(entry.getKey(), String.valueOf(entry.getValue()));//将int 类型转为string类型
                    } else if (entry.getValue() instanceof ArrayList) {//目前支持文件数组和字符串数组
                    ArrayList valueList = (ArrayList) entry.getValue();
                    if(valueList != null && valueList.size() > 0){
                        for (int i = 0; i < valueList.size(); i ++){
                            if(valueList.get(i) instanceof File){
                                File file = (File) valueList.get(i);
                                request.params(entry.getKey() + "[" + i + "]", file);
                            } else {
                                request.params(entry.getKey() + "[" + i + "]", Objects.toString(valueList.get(i), null));
                            }
                        }
                    }
                }
            }
        }

        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                if (null != successResponseListener) {
                    HCNetResponse r = new HCNetResponse();
                    r.setBody(response.body());
                    r.setCode(response.code());
                    r.setMessage(response.message());
                    successResponseListener.successResponse(r);
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (null != errorResponseListener) {
                    HCNetResponse r = new HCNetResponse();
                    r.setBody(response.body());
                    r.setCode(response.code());
                    r.setMessage(response.message());
                    errorResponseListener.errorResponse(r);
                }
                errorReport(response);
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                if (null != progressResponseListener) {
                    progressResponseListener.progressResponse((int) (progress.fraction * 100));
                }
            }
        });
    }

    @Override
    public void downLoad(Context context, String url, String directUrl, String name, Map<String, String> headers, final FileResponseListener fileResponseListener, final ErrorResponseListener errorResponseListener, final ProgressResponseListener progressResponseListener, final ProgressAllResponseListener progressAllResponseListener) {
        if (isInvalidUrl(context, url, errorResponseListener)) {
            return;
        }
        // FileCallback saves the body as a file named name inside the directory directUrl, and on
        // success the listener receives that File.
        OkGo.<File>get(convertChinese(url)).headers(getRequestHeader(headers)).tag(context).execute(new FileCallback(directUrl, name) {
            @Override
            public void onSuccess(Response<File> response) {
                if (null != fileResponseListener) {
                    fileResponseListener.successResponse(response.body());
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                if (null != errorResponseListener) {
                    // Unlike the other error paths, nothing is appended to the message here, so
                    // the listener may receive null.
                    errorResponseListener.errorResponse(response.message());
                }
                errorReport(response);
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                if (null != progressResponseListener) {
                    // Both progress listeners may be set at once, and each is called on every
                    // progress event.
                    progressResponseListener.progressResponse((int) (progress.fraction * 100));
                }
                if (null != progressAllResponseListener) {
                    // Receives bytes downloaded so far, the total size and the percent; for
                    // example, 512 of 2048 bytes gives fraction 0.25 and so 25.
                    progressAllResponseListener.progressResponse(progress.currentSize, progress.totalSize, (int) (progress.fraction * 100));
                }
            }
        });
    }

    /**
     * 将参数转换为请求头
     *
     * @param params params
     * @return header
     */
    private HttpHeaders getRequestHeader(Map<String, String> params) {
        // A new HttpHeaders is built on each call; a null map gives empty headers.
        HttpHeaders result = new HttpHeaders();
        if (null == params) {
            return result;
        }
        // Each key and value is copied across unchanged; no header names are filtered here, so the
        // caller removes control keys such as RETRY_NUM.
        for (String key : params.keySet()) {
            result.put(key, params.get(key));
        }
        return result;
    }

    /**
     * 请求前先去掉空格并处理中文，对汉字进行decode转化，其它字符不动
     *
     * @param url url
     * @return str
     */
    private String convertChinese(String url) {
        // A null or empty URL becomes "", which getResponse, having no URL check, then passes on
        // to OkGo.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        url = url.replace(" ", "");
        char[] chars = url.toCharArray();
        // Walks the URL one char at a time; a char outside the blocks tested by isChinese is
        // appended unchanged.
        for (int i = 0; i < chars.length; i++) {
            String str = String.valueOf(chars[i]);
            if (isChinese(chars[i])) {
                //对中文进行转化
                try {
                    str = URLDecoder.decode(str, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {
                }
            }
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * 判断字符是否属于中日韩文字、全角字符或标点
     */
    private boolean isChinese(char a) {
        // Tests a single UTF-16 char, so it is true for CJK ideographs, CJK symbols and
        // punctuation, full-width and half-width forms, and general punctuation such as curly
        // quotes.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(a);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    private boolean isInvalidUrl(Context context, String url, ErrorResponseListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (null != listener) {
                listener.errorResponse(context.getString(R.string.core_net_request_error));
            }
            return true;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (null != listener) {
                listener.errorResponse(context.getString(R.string.core_net_request_error));
            }
            return true;
        }
        return false;
    }

    /**
     * A new client is built on each call, so the timeouts set here belong only to the client that
     * the caller then installs.
     */
    private OkHttpClient getClient(int timeOut) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A timeout of 0 means the default, so 0 gives 30000 ms and 5000 gives 5000 ms; the same
        // value is used for both the connect and the read timeout.
        long timeoutInMill = timeOut == 0 ? DEFAULT_TIMEOUT_MS : timeOut;
        builder.connectTimeout(timeoutInMill, TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutInMill, TimeUnit.MILLISECONDS);
        // As a network interceptor, it runs once for each request that actually goes over the
        // network, including redirects and retries.
        builder.addNetworkInterceptor(interceptor);
        return builder.build();
    }

    /**
     * Passes the response to the MonitorReport singleton; it is called only from the success paths
     * of the two timed GETs.
     */
    private void getReqTimeoutReport(Response<String> response) {
        MonitorReport report = MonitorReport.instance();
        report.getReqTimeoutReport(response);
    }

    /**
     * Accepts a response of any body type, since it is called from both String and File error
     * callbacks.
     */
    private void errorReport(Response<?> response) {
        MonitorReport report = MonitorReport.instance();
        report.errorReport(response);
    }
}
