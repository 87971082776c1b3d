/*
 * Offers two unauthenticated GET helpers: one parsed by Volley's JsonObjectRequest, the other by
 * Utf8JsonRequest, which forces UTF-8 decoding. Both give the listener null on failure.
 */
package com.dorvimex.rean_tver.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class GetUpdateAPI extends BaseAPI {

    public GetUpdateAPI(Context mContext) {
        super(mContext);
    }

    public JsonObjectRequest mRequestJSONObjectHeaderCharset(String url, Response.Listener<JSONObject> listener){
        return requestJSONObject(Request.Method.GET,url, null, listener);
    }

    public Utf8JsonRequest mRequestJSONObject(String url, Response.Listener<JSONObject> listener) {
        return requestObject(Request.Method.GET, url, null, JSONObject.class, listener);
    }

}
