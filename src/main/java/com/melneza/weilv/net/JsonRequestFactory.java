/*
 * Builds Volley requests that use HTTP POST for both factory methods, with an optional JSON object
 * as the body. newJsonObject returns Volley's own JsonObjectRequest, which parses the reply as a
 * JSON object. newJsonArray returns the nested JsonArrayRequest, which parses the reply as a JSON
 * array. Callers supply the success and error listeners that receive the parsed result or the
 * failure.
 */
package com.melneza.weilv.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestFactory {
    public static JsonObjectRequest newJsonObject(String url,
                                                  JSONObject jsonRequest,
                                                  Response.Listener<JSONObject> listener,
                                                  Response.ErrorListener errorListener) {
        // The JSON object is passed as-is, because JsonObjectRequest turns it into the body
        // itself.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonRequest, listener, errorListener);
        return jsonObjectRequest;
    }

    public static JsonArrayRequest newJsonArray(String url,
                                                JSONObject jsonRequest,
                                                Response.Listener<JSONArray> listener,
                                                Response.ErrorListener errorListener) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, jsonRequest, listener, errorListener);
        return jsonArrayRequest;
    }

    static class JsonArrayRequest extends JsonRequest<JSONArray> {
        public JsonArrayRequest(String url, JSONObject jsonRequest, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
            // A null request object becomes a null body instead of failing on toString, so the
            // POST goes out with no payload.
            super(Request.Method.POST, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
        }

        @Override
        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes the raw bytes with the charset named in the Content-Type header, falling
                // back to UTF-8 when the header names none.
                String jsonString =
                        new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                // Cache headers are parsed so Volley can cache the reply, and a body that is not
                // an array, such as one starting with '{', throws JSONException.
                return Response.success(new JSONArray(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // Decoding and parsing failures both reach the error listener as a ParseError that
                // wraps the cause.
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }
}
