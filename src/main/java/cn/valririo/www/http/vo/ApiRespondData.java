package cn.valririo.www.http.vo;

import android.text.TextUtils;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.util.GsonHolder;

/**
 * The reply to one server request, handed to the request's listener or posted on the bus with the
 * request's tag. The server answers {"status": "success", "result": ...} or
 * {"status": "error", "messages": [...], "errorCode": n}; a request that got no answer carries its
 * Volley error instead.
 */
public class ApiRespondData<T> {

    private final String tag;
    private boolean success;
    private T result;
    private String raw;
    private final List<String> messages = new ArrayList<>();
    private Integer errorCode;
    private VolleyError volleyError;

    private ApiRespondData(String tag) {
        this.tag = tag;
    }

    /** The server's answer raw, its result read as resultClass (left null without a class). */
    public static <T> ApiRespondData<T> fromResponse(String tag, String raw, Class<T> resultClass) throws JsonParseException {
        ApiRespondData<T> data = new ApiRespondData<>(tag);
        data.raw = raw;
        JsonElement root = JsonParser.parseString(raw);
        if (!root.isJsonObject()) {
            throw new JsonParseException("not a server reply: " + raw);
        }
        JsonObject reply = root.getAsJsonObject();
        data.success = reply.has("status") && "success".equals(reply.get("status").getAsString());
        JsonElement result = reply.get("result");
        if (resultClass != null && result != null && !result.isJsonNull()) {
            data.result = GsonHolder.getGson().fromJson(result, resultClass);
        }
        JsonElement messages = reply.get("messages");
        if (messages != null && messages.isJsonArray()) {
            for (JsonElement message : messages.getAsJsonArray()) {
                data.messages.add(message.getAsString());
            }
        }
        JsonElement errorCode = reply.get("errorCode");
        if (errorCode != null && !errorCode.isJsonNull()) {
            data.errorCode = errorCode.getAsInt();
        }
        return data;
    }

    /** A request that got no usable answer. */
    public static <T> ApiRespondData<T> fromError(String tag, VolleyError error) {
        ApiRespondData<T> data = new ApiRespondData<>(tag);
        data.volleyError = error;
        data.messages.add(getVolleyErrorString(error));
        return data;
    }

    /** The text shown for a request that got no usable answer. */
    public static String getVolleyErrorString(VolleyError error) {
        if (error instanceof TimeoutError) {
            return "网络请求超时，请稍后重试";
        }
        if (error instanceof NoConnectionError) {
            return "网络连接失败，请检查网络";
        }
        if (error instanceof ParseError) {
            return "服务器返回数据格式错误";
        }
        if (error.networkResponse != null) {
            return "服务器错误（" + error.networkResponse.statusCode + "）";
        }
        return error.getMessage() != null ? error.getMessage() : error.toString();
    }

    /** The tag the request was made with. */
    public String getTag() {
        return tag;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getResult() {
        return result;
    }

    /** The reply's text as the server sent it; null when there was no answer. */
    public String getRaw() {
        return raw;
    }

    /** The server's error code, when it sent one. */
    public Integer getErrorCode() {
        return errorCode;
    }

    /** Null when the server answered. */
    public VolleyError getVolleyError() {
        return volleyError;
    }

    /** The server's messages, one a line, or the text of the Volley error; "" when none. */
    public String getAllErrorMessage() {
        return TextUtils.join("\n", messages);
    }

    /** The message to show for a failed request, whether the server refused or did not answer. */
    public String getVolleyErrorMessage() {
        return getAllErrorMessage();
    }
}
