package api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.util.GsonHolder;
import retry.RetryPolicyFactory;

/**
 * One request to the POS server: the params are POSTed as JSON and the reply is read into an
 * ApiRespondData whose result has the given class. The reply goes to the listeners set on the
 * task; a task without listeners posts it, or its error as an ApiRespondData, on the bus with the
 * task's tag. Volley delivers on the main thread. The task's tag is also its Volley tag, so
 * RequestQueue.cancelAll(tag) drops it. The task., http. and app.api. ApiTask are this class.
 */
public class ApiTask<T> extends Request<ApiRespondData<T>> {

    public interface SuccessListener<T> {
        void onSuccess(ApiRespondData<T> data);
    }

    public interface ErrorListener {
        void onError(VolleyError error);
    }

    private final Map<String, ?> params;
    private final Class<T> resultClass;
    private final String tag;
    private SuccessListener<T> successListener;
    private ErrorListener errorListener;

    public ApiTask(String url, Map<String, ?> params, Class<T> resultClass, String tag) {
        super(Method.POST, url, null);
        this.params = params;
        this.resultClass = resultClass;
        this.tag = tag;
        setTag(tag);
        setShouldCache(false);
    }

    /** The retry policy the pay requests are given. */
    public static RetryPolicy defaultConfig() {
        return RetryPolicyFactory.defaultPolicy();
    }

    public void setSuccessListener(SuccessListener<T> listener) {
        successListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    /** Same as setSuccessListener, for chaining on a task already queued. */
    public ApiTask<T> onSuccess(SuccessListener<T> listener) {
        successListener = listener;
        return this;
    }

    /** Same as setErrorListener, for chaining on a task already queued. */
    public ApiTask<T> onError(ErrorListener listener) {
        errorListener = listener;
        return this;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return GsonHolder.getGson().toJson(params).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<ApiRespondData<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            String raw = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(ApiRespondData.fromResponse(tag, raw, resultClass), null);
        } catch (UnsupportedEncodingException | JsonParseException | IllegalStateException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ApiRespondData<T> data) {
        if (successListener != null) {
            successListener.onSuccess(data);
        } else if (errorListener == null) {
            BusProvider.getInstance().post(data);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onError(error);
        } else if (successListener == null) {
            BusProvider.getInstance().post(ApiRespondData.fromError(tag, error));
        }
    }
}
