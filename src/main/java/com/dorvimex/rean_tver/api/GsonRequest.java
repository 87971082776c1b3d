/*
 * A Volley request that sends an optional JSONObject as its JSON body and turns the response into
 * an object of a runtime Type using Gson. Callers get typed objects instead of raw JSON. Decoding
 * or syntax failures are logged and returned as ParseError.
 */
package com.dorvimex.rean_tver.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorvimex.rean_tver.utils.DebugUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class GsonRequest<T> extends JsonRequest<T> {

    private final Gson mGson;
    private final Type mType;

    /**
     * The body is the JSON text of params, or none when params is null; each request creates its
     * own Gson.
     */
    public GsonRequest(int method, String url, JSONObject params, Type cla, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, (params == null) ? null : params.toString(), listener,
                errorListener);
        mType = cla;
        mGson = new Gson();
    }

    /**
     * GET without params, POST with them.
     */
    public GsonRequest(String url, JSONObject params, Type cla, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(params == null ? Method.GET : Method.POST, url, params, cla, listener,
                errorListener);
    }

    /**
     * Decodes with the Content-Type charset, which Volley's parser defaults to ISO-8859-1 when
     * none is named. An empty body makes Gson return null, so that case succeeds with a null
     * result.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(mGson.fromJson(jsonString, mType),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            DebugUtil.logInfo(new Exception(), "test e=" + e.getMessage());
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException je) {
            DebugUtil.logInfo(new Exception(), "test je=" + je.getMessage());
            return Response.error(new ParseError(je));
        }
    }
}
