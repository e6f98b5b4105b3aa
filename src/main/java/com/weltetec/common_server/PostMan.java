/*
 * Sends JSON-encoded objects, or GET requests with query strings, asynchronously through one
 * shared OkHttp client. postRequest serializes an object with JsonUtil and hands the text to
 * asynPostEncrypt, which wraps it as a single "data" field in a multipart form POST. asynGet
 * builds its query string itself. All calls are enqueued and report back only through the caller's
 * Callback, on OkHttp's dispatcher threads.
 */
package com.weltetec.common_server;

import android.text.TextUtils;
import android.util.Log;

import app.face.geom.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PostMan {

    public static final String TAG = "PostMan";

    /**
     * 正式服上报地址
     */
    public static final String GZY_SERVER_ROOT_RELEASE = "https://apptrace.example/bugtrace/report";


    public static final String GZY_SERVER_ROOT_DEBUG =  "http://tracedebug.example:8585/bugtrace/report";


    public OkHttpClient client;

    private PostMan() {
        // If getting the helper client throws a RuntimeException, a plain client with 120-second
        // connect, read and write timeouts is built instead.
        try {
            client = OKHttpHelper.getOkHttpClient();
        } catch (RuntimeException e) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
        }
    }

    /**
     * The holder class loads only on the first getInstance call, so the single instance and its
     * client are created lazily.
     */
    public static class PostManHolder {
        public static PostMan instance = new PostMan();
    }

    public static PostMan getInstance() {
        return PostManHolder.instance;
    }


    /**
     * 异步get请求
     *
     * @param url      url
     * @param params   参数
     * @param callback 回调
     */
    public void asynGet(String url, Map<String, String> params,
                        Callback callback) {
        // A "?" is added only when missing, and every pair is prefixed with "&", so "a/b" with {k:
        // v} becomes "a/b?&k=v". Values are URL-encoded as UTF-8, while keys are appended as they
        // are.
        if (url.indexOf("?") < 0) {
            url = url + "?";
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    urlBuilder.append("&").append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        Request request = new Request.Builder()
                .url(urlBuilder.toString())
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * post httpPost上传
     *
     * @param url      需要请求的url
     * @param data     需要发送的data
     * @param callback 回调..
     */
    public void asynPostEncrypt(String url, String data, Callback callback) {
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("data", data).build();

        Request request = new Request.Builder()
                .url(url)
                .header("X-App-Edition", "" + -1)
                .header("X-OS", "a")
                .post(multipartBody)
                .build();
        client.newCall(request).enqueue(callback);
        Log.e(TAG, "asynPostEncrypt: " + url);
    }

    //Java对象转成为json然后使用asynPostEncrypt发送数据
    public void postRequest(Object request, Callback callback) {

        String data = JsonUtil.toJson(request);
        // An empty serialization is reported as a failure with a null call and a null exception,
        // so callbacks must tolerate both nulls.
        if (!TextUtils.isEmpty(data)) {
            asynPostEncrypt(GZY_SERVER_ROOT_RELEASE, data, callback);
        } else {
            callback.onFailure(null, null);
        }
    }

    public void postRequest(String url, Object request, Callback callback) {

        String data = JsonUtil.toJson(request);
        if (!TextUtils.isEmpty(data)) {
            asynPostEncrypt(url, data, callback);
        } else {
            callback.onFailure(null, null);
        }
    }


}
