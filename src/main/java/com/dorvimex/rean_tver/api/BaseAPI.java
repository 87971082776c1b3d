/*
 * Queues Volley HTTP requests on the application-wide RequestQueue and sets how they authenticate,
 * parse and fail. Each request helper builds a request, applies the shared retry policy, adds it
 * to the queue and returns it. The helpers differ in parser (org.json, Gson, or forced UTF-8) and
 * in whether an overridden getHeaders attaches a Basic Authorization header. Failures go through
 * MyErrorListener, which answers the success listener with null, so every listener passed to these
 * helpers must accept a null result.
 */
package com.dorvimex.rean_tver.api;

import android.content.Context;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.dorvimex.rean_tver.MyApplication;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Class chứa các các phương thức gửi HTTP request và xử lý các error liên quan
 */

public class BaseAPI {

    private static final String TAG = BaseAPI.class.getSimpleName();
    protected Context mContext;

    protected RequestQueue mRequestQueue;
    private static final int SOCKET_TIME_OUT = 10000;

    public BaseAPI(Context context) {
        this.mContext = context;
        // The application context must be a MyApplication or this cast throws ClassCastException;
        // every instance uses that application's single queue instead of creating its own.
        mRequestQueue = ((MyApplication) mContext.getApplicationContext()).getRequestQueue();
    }

    /**
     * 10000 ms timeout per attempt, with Volley's default retry count and backoff multiplier; this
     * one instance is reused by every request this object sends.
     */
    protected final RetryPolicy policy = new DefaultRetryPolicy(SOCKET_TIME_OUT,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    /**
     * Wraps the success listener so that a failed request still reaches it, with null, instead of
     * leaving the caller without any answer.
     */
    public <T> Response.ErrorListener getErrorListener(Response.Listener<T> listener) {
        return new MyErrorListener<T>(this.mContext, listener);
    }

    protected static class MyErrorListener<T> implements Response.ErrorListener {

        private final Context mContext;

        private Response.Listener<T> mListener;

        public MyErrorListener(Context context, Response.Listener<T> listener) {
            mContext = context;
            mListener = listener;
        }

        /**
         * The listener is called before anything else. Timeouts, HTTP errors and parse errors all
         * look the same to it: a null result. statusCode stays 0 when no network response arrived,
         * as on a timeout.
         */
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Notify the caller with a null result so it can stop waiting
            if (mListener != null)
                mListener.onResponse(null);
            volleyError.printStackTrace();
            NetworkResponse response  = volleyError.networkResponse;
            int statusCode = 0;
            if(response != null){
                statusCode = response.statusCode;
                String repos = new String(response.data);
            }
            StringBuilder errorR = new StringBuilder();
            if(statusCode!=0)
                errorR.append("Code " + statusCode);

        }
    }



    /**
     * Builds a fresh map on every call, holding only the Authorization entry.
     */
    public static Map<String, String> getHeaderAuthen(String username, String pass) {
        Map<String, String> headers = new HashMap<String, String>();
        String encodedBase64 = getHeaderAuthenEncode(username, pass);
        headers.put("Authorization", encodedBase64);
        return headers;
    }

    /**
     * Joins username and pass with a colon and Base64-encodes them with NO_WRAP, so the value has
     * no line breaks and fits on one header line. Example: "a" and "b" give "a:b", returned as
     * "Basic YTpi". getBytes() uses the platform default charset.
     */
    public static String getHeaderAuthenEncode(String username, String pass) {
        String s = "Basic ";
        String authString = String.format("%s:%s", username, pass);
        byte[] authEncBytes = Base64.encode(authString.getBytes(), Base64.NO_WRAP);
        String authStringEnc = new String(authEncBytes);
        return s + authStringEnc;
    }

    /**
     * The Basic credential sent by every helper below that overrides getHeaders.
     */
    private final String USERNAME = "YOUR_USERNAME";
    private final String PASSWORD = "YOUR_PASSWORD";

    /**
     * Sends the Basic Authorization header. With this JsonObjectRequest constructor the method is
     * GET when requestObject is null, and POST with the object's JSON text as body otherwise.
     */
    protected JsonObjectRequest requestJSONObjectHeader(String url, JSONObject requestObject, Response.Listener<JSONObject> listerner) {
        JsonObjectRequest request = new JsonObjectRequest(url, requestObject, listerner, getErrorListener(listerner)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getHeaderAuthen(USERNAME,PASSWORD);
            }
        };
        request.setRetryPolicy(policy);
        mRequestQueue.add(request);
        return request;
    }
    /**
     * Like requestJSONObjectHeader, but with no error listener. A failure is reported to nobody,
     * so listerner runs only on success and never gets the null signal.
     */
    protected JsonObjectRequest requestJSONObjectHeaderNoError(String url, JSONObject requestObject, Response.Listener<JSONObject> listerner) {
        JsonObjectRequest request = new JsonObjectRequest(url, requestObject, listerner, null) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getHeaderAuthen(USERNAME,PASSWORD);
            }
        };
        request.setRetryPolicy(policy);
        mRequestQueue.add(request);
        return request;
    }

    /**
     * Unauthenticated; the method follows the same rule, GET for a null body and POST otherwise.
     */
    protected JsonObjectRequest requestJSONObject(String url, JSONObject requestObject, Response.Listener<JSONObject> listerner) {
        JsonObjectRequest request = new JsonObjectRequest(url, requestObject, listerner, getErrorListener(listerner));
        request.setRetryPolicy(policy);
        mRequestQueue.add(request);
        return request;
    }

    /**
     * The caller picks the HTTP method explicitly, as GetUpdateAPI does with GET and a null body.
     */
    protected JsonObjectRequest requestJSONObject(int requestMethod, String url, JSONObject requestObject, Response.Listener<JSONObject> listerner) {
        JsonObjectRequest request = new JsonObjectRequest(requestMethod, url, requestObject, listerner, getErrorListener(listerner));
        request.setRetryPolicy(policy);
        mRequestQueue.add(request);
        return request;
    }

    /**
     * Gson parses the reply into cla, and the result reaches listerner as T, so cla must describe
     * T.
     */
    protected <T> GsonRequest<T> requestGsonObject(int requestMethod, String url, JSONObject requestObject, Type cla, Response.Listener<T> listerner) {
        GsonRequest<T> gsonRequest = new GsonRequest<T>(requestMethod, url, requestObject, cla, listerner, getErrorListener(listerner));
        gsonRequest.setRetryPolicy(policy);
        mRequestQueue.add(gsonRequest);
        return gsonRequest;
    }

    protected <T> GsonRequest<T> requestObjectWithAuthHeader(int requestMethod, String url, JSONObject requestObject, Type cla, Response.Listener<T> listerner) {
        GsonRequest<T> gsonRequest = new GsonRequest<T>(requestMethod, url, requestObject, cla, listerner, getErrorListener(listerner)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getHeaderAuthen(USERNAME,PASSWORD);
            }
        };
        gsonRequest.setRetryPolicy(policy);
        mRequestQueue.add(gsonRequest);
        return gsonRequest;
    }
    /**
     * Returns a Utf8JsonRequest, which decodes the body as UTF-8 whatever charset the response
     * declares.
     */
    protected Utf8JsonRequest requestObject(int requestMethod, String url, JSONObject requestObject, Type cla, Response.Listener<JSONObject> listerner) {
        Utf8JsonRequest gsonRequest = new Utf8JsonRequest(requestMethod, url, requestObject, cla, listerner, getErrorListener(listerner));
        gsonRequest.setRetryPolicy(policy);
        mRequestQueue.add(gsonRequest);
        return gsonRequest;
    }
    /**
     * The method is chosen from the body: GET when requestObject is null, POST otherwise.
     */
    protected <T> GsonRequest<T> requestObject(String url, JSONObject requestObject, Type cla, Response.Listener<T> listerner) {
        GsonRequest<T> gsonRequest = new GsonRequest<T>(url, requestObject, cla, listerner, getErrorListener(listerner));
        gsonRequest.setRetryPolicy(policy);
        mRequestQueue.add(gsonRequest);
        return gsonRequest;
    }
    /**
     * Same GET/POST choice as the overload above, plus the Basic Authorization header.
     */
    protected <T> GsonRequest<T> requestObjectWithAuthHeader(String url, JSONObject requestObject, Type cla, Response.Listener<T> listerner) {
        GsonRequest<T> gsonRequest = new GsonRequest<T>(url, requestObject, cla, listerner, getErrorListener(listerner)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getHeaderAuthen(USERNAME,PASSWORD);
            }
        };
        gsonRequest.setRetryPolicy(policy);
        mRequestQueue.add(gsonRequest);
        return gsonRequest;
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing BaseAPI.
     */
    public class Utf8JsonRequest extends JsonRequest<JSONObject> {

        public Utf8JsonRequest(int method, String url, JSONObject  params, Type cla, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, (params == null) ? null : params.toString(), listener,
                    errorListener);
        }

        /**
         * GET for a null params, POST otherwise; it then delegates to the full constructor.
         */
        public Utf8JsonRequest(String url, JSONObject params, Type cla, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            this(params == null ? Method.GET : Method.POST, url, params, cla, listener,
                    errorListener);
        }

        /**
         * Ignores the Content-Type charset. A body that is not a JSON object, such as an array or
         * empty text, throws JSONException and becomes a ParseError, which reaches the error
         * listener.
         */
        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, "UTF-8");
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }

}
