/*
 * Builds a bug report from an exception's message and stack plus device details, and sends it
 * asynchronously through PostMan. sendException2Server joins the message and stack into a
 * CrashInfo and encodes the version argument as a one-entry JSON object. It maps both into a
 * ReportBugRequest with buildReportBugRequest and posts it; the outcome is only logged.
 */
package com.weltetec.common_server;

import android.os.Build;
import android.util.Log;

import app.face.geom.JsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ExceptionAnalysis {

    public static final String BEAUTYCAM_EXCEPTION_ANALYSIS = "BEAUTYCAM_EXCEPTION";

    public static final String TAG = "ExceptionAnalysis";

    public static ReportBugRequest buildReportBugRequest(CrashInfo crashInfo) {
        ReportBugRequest request = new ReportBugRequest();
    request.appName = BEAUTYCAM_EXCEPTION_ANALYSIS;
        request.appVersion = BuildConfig.VERSION_NAME;
        request.deviceBrand = Build.MANUFACTURER;
        request.deviceVersion = Build.MODEL;
        // The SDK level is sent as text, so 33 becomes "33".
        request.os = "" + Build.VERSION.SDK_INT;
        request.stackTrace = crashInfo.stackTrace;
        request.ext = crashInfo.extInfo;
        return request;
    }

    /**
     * 将异常内容发送到服务器
     *
     * @param exceptionMessage
     * @param exceptionStack
     */
    public static void sendException2Server(String exceptionMessage, String exceptionStack, String whatsappVersion) {
        CrashInfo crashInfo = new CrashInfo();

        // The message and stack are joined by one newline into the single stackTrace field.
        crashInfo.stackTrace = exceptionMessage + "\n" + exceptionStack;
        Map<String, String> ext = new HashMap<>();
        ext.put("whatsapp_version", whatsappVersion);
        crashInfo.extInfo = JsonUtil.toJson(ext);

        ReportBugRequest request = buildReportBugRequest(crashInfo);
        Log.e(TAG, "sendException2Server: exceptionMessage: " + exceptionMessage + "   exceptionStack:  " + exceptionStack + "    " + crashInfo.extInfo);

        // postRequest sends the report to the release endpoint. The callback only logs, and
        // onResponse closes the response to release its body.
        PostMan.getInstance().postRequest(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: ", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.e(TAG, "onFailure: " + response.toString());
                response.close();
            }
        });
    }
}
