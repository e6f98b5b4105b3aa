/*
 * Turns an OkHttp response into a ResultCallback value whose form depends on responseType. It can
 * be the raw body string, an org.json JSONObject or JSONArray, or a Jackson-mapped object. Network
 * failures, a null body and parse errors all go to AppContext.handleError with the same callback.
 */
package app.net;

import androidx.annotation.NonNull;

import app.AppContext;
import app.analytics.AnalyticsHelper;
import app.face.geom.JsonUtil;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseCallback implements Callback {
    public final String url;
    public final ResultCallback callback;
    public final TypeReference responseType;

    public ResponseCallback(String url, ResultCallback callback, TypeReference type) {
        this.url = url;
        this.callback = callback;
        this.responseType = type;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        AnalyticsHelper.getInstance().reportError(e, -1, url);
        AppContext.handleError(e, callback);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // A non-success status is only reported; the body is still parsed and delivered, so an
        // error response reaches callback as a result if it parses.
        if (!response.isSuccessful()) {
            AnalyticsHelper.getInstance().reportError(null, response.code(), url);
        }
        ResponseBody body = response.body();
        if (body == null) {
            AppContext.handleError(new NullPointerException("Response body is Null"), callback);
            return;
        }
        try {
            // body.string() reads the whole body into memory and closes it.
            String content = body.string();
            Object result;
            // For StringTypeReference, getType() is String.class, so ConfigManager's requests take
            // this raw-string branch.
            if (this.responseType.getType() == String.class) {
                result = content;
            } else if (this.responseType.getType() == JSONObject.class) {
                result = new JSONObject(content);
            } else if (this.responseType.getType() == JSONArray.class) {
                result = new JSONArray(content);
            } else {
                result = JsonUtil.fromJsonType(content, this.responseType);
            }
            callback.onResult(result);
        } catch (Exception e) {
            AppContext.handleError(e, callback);
        }
    }
}
