/*
 * Wraps Volley to build GET, DELETE, POST and image requests, queue them, and report each outcome
 * through the one VolleyRequestListener held by the instance. Subclasses pick a URL and call one
 * of these methods. Token overloads add ?token= before delegating, and the JSON GET methods then
 * append the app language as a lang parameter. Each sending method first asks Utils.canRequest
 * and, if refused, calls callbackUnableToRequest without queuing anything. Except
 * ByteArrayRequest, which takes its queue from the caller, requests go on the shared Singleton
 * queue with a 5000 ms timeout.
 */
package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.util.Pair;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.utilsfiles.Utils;

public class BaseRequest {

    /**
     * Callbacks fired by the Volley listeners below: the result callback gets the parsed JSONArray
     * or JSONObject as Object, the error callback gets the VolleyError, the image callback gets
     * the decoded Bitmap, and the unable callback runs inside the calling method when
     * Utils.canRequest refuses.
     */
    public interface VolleyRequestListener {

        public void callbackResultVolleyRequest(Object result);

        public void callbackErrorVolleyRequest(VolleyError error);

        public void callbackImageResultVolleyRequest(Bitmap bp);

        public void callbackUnableToRequest();

    }

    /**
     * Receives every callback of every request this instance issues, so a caller sending several
     * requests through one instance gets all their outcomes on the same listener and must tell
     * them apart itself.
     */
    VolleyRequestListener requestListeners;
    /**
     * Initial timeout in milliseconds given to DefaultRetryPolicy; Volley's default retry count
     * and backoff multiplier decide how it grows on each retry.
     */
    private final int REQUEST_TIMEOUT = 5000;

    public BaseRequest(VolleyRequestListener requestListeners) {
        this.requestListeners = requestListeners;
    }

    /**
     * With url …/badges and token T this yields …/badges?token=T, which the header overload then
     * extends with &lang=; the header map is empty, so the token travels only as a query
     * parameter.
     */
    public void JsonArrayRequest(String url, String token, final boolean sendType) {
        String tokenUrl = url + "?token=" + token;
        JsonArrayRequest(tokenUrl, new HashMap<String, String>(), sendType);
    }

    /**
     * Queues a GET whose reply is parsed as a JSON array; the same header map object is handed to
     * Volley through getHeaders, so later changes to it reach the request.
     */
    public void JsonArrayRequest(String url, final Map<String, String> header, final boolean sendType) {
        // On refusal the listener is told at once, inside this call, and nothing is queued or
        // logged.
        if (!Utils.canRequest()) {
            requestListeners.callbackUnableToRequest();
            return;
        }

        // Done after any token was added, so the '?' test in addLangtoRequests picks '&' for token
        // URLs.
        url = addLangtoRequests(url);

        JsonArrayRequest jsObjRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                requestListeners.callbackResultVolleyRequest(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is printed and then forwarded unchanged; no retry happens here beyond
                // the retry policy.
                error.printStackTrace();
                requestListeners.callbackErrorVolleyRequest(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                return header;
            }

            @Override
            public String getBodyContentType() {
                // sendType true keeps Volley's JSON content type; false returns null in its place.
                // The request carries no body either way, since null is passed as the JSON
                // payload.
                if (sendType)
                    return super.getBodyContentType();
                else
                    return null;
            }
        };

        // Same policy on every request built in this class: 5000 ms initial timeout with Volley's
        // default retries and backoff.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(this.REQUEST_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Returns right away; the response arrives later through the listeners above.
        Singleton.getInstance().getRequestQueue().add(jsObjRequest);
    }

    /**
     * Reads the language from the private settings preferences, falling back to the default string
     * resource when none is stored, and appends it as lang. With "en" stored, …/circuitos becomes
     * …/circuitos?lang=en, and …/badges?token=T becomes …/badges?token=T&lang=en.
     */
    private String addLangtoRequests(String url) {
        Context context = Singleton.getInstance().getContext();
        SharedPreferences settings = context.getSharedPreferences("settings_shared_preferences_key", Context.MODE_PRIVATE);
        String language = settings.getString(context.getString(R.string.settings_application_language_key), context.getString(R.string.settings_application_language_default_value));
        if (url.contains("?"))
            url = url + "&lang=" + language;
        else
            url = url + "?lang=" + language;
        return url;
    }

    /**
     * Same token handling as the array variant, but the reply is parsed as a single JSON object.
     */
    public void JsonRequest(String url, String token, final boolean sendType) {
        String tokenUrl = url + "?token=" + token;
        JsonRequest(tokenUrl, new HashMap<String, String>(), sendType);
    }

    /**
     * GET whose reply is parsed as a JSONObject; otherwise it follows the array variant step for
     * step, including the lang suffix and the sendType content-type choice.
     */
    public void JsonRequest(String url, final Map<String, String> header, final boolean sendType) {
        //test if it is possible to send a request
        if (!Utils.canRequest()) {
            requestListeners.callbackUnableToRequest();
            return;
        }

        url = addLangtoRequests(url);

        //prepare and send a volley request
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //in case the request is succeed we return the result via listener
                requestListeners.callbackResultVolleyRequest(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //in case the request is unsuccessful we return the error via listener
                error.printStackTrace();
                requestListeners.callbackErrorVolleyRequest(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                return header;
            }

            @Override
            public String getBodyContentType() {
                if (sendType)
                    return super.getBodyContentType();
                else
                    return null;
            }
        };


        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(this.REQUEST_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Singleton.getInstance().getRequestQueue().add(jsObjRequest);
    }

    /**
     * Puts the token in the query string and sends no extra headers.
     */
    public void JsonDeleteRequest(String url, String userToken) {
        String tokenUrl = url + "?token=" + userToken;
        JsonDeleteRequest(tokenUrl, new HashMap<String, String>());
    }

    /**
     * Unlike the GET helpers, a DELETE gets no lang parameter; the URL goes out exactly as given.
     */
    public void JsonDeleteRequest(String url, final Map<String, String> header) {

        if (!Utils.canRequest()) {
            requestListeners.callbackUnableToRequest();
            return;
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.DELETE, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                requestListeners.callbackResultVolleyRequest(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                requestListeners.callbackErrorVolleyRequest(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                return header;
            }
        };


        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(this.REQUEST_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Singleton.getInstance().getRequestQueue().add(jsObjRequest);
    }

    /**
     * Downloads raw bytes through InputStreamVolleyRequest on the queue passed by the caller
     * rather than the shared one; failures are logged with tag BASEREQUEST and forwarded to
     * callbackErrorVolleyRequest.
     */
    public void ByteArrayRequest(String Url, RequestQueue mRequestQueue) {
        if (Utils.canRequest()) {

            InputStreamVolleyRequest imageRequest = new InputStreamVolleyRequest(Request.Method.GET, Url,
                    new Response.Listener<byte[]>() {
                        @Override
                        public void onResponse(byte[] response) {
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("BASEREQUEST", "onErrorResponse: Byte array download failed", error);
                    requestListeners.callbackErrorVolleyRequest(error);
                }
            }, null);
            imageRequest.setRetryPolicy(new DefaultRetryPolicy(this.REQUEST_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            mRequestQueue.add(imageRequest);

        } else {
            requestListeners.callbackUnableToRequest();
        }
    }

    /**
     * Copies the pairs into a new HashMap in list order, so a repeated key keeps its last value;
     * an empty list yields an empty map, meaning no extra headers.
     */
    public Map<String, String> GetHttpHeaderParams(final List<Pair<String, String>> headerPars) {
        Map<String, String> HttpHeaderParams = new HashMap<String, String>();
        for (Pair<String, String> pair : headerPars) {
            HttpHeaderParams.put(pair.first, pair.second);
        }
        return HttpHeaderParams;
    }

    public Map<String, String> getHeaderAuthorizationParams(String email, String password) {
        Map<String, String> HttpHeaderParams = new HashMap<String, String>();
        HttpHeaderParams.put("Authorization", "Basic " + Base64.encodeToString(String.format("%s:%s", email, password).getBytes(), Base64.NO_WRAP));
        return HttpHeaderParams;
    }


    /**
     * POSTs the parameters, serialized by JSONObject, as the body and expects a JSON object back;
     * no token or lang is added here, so any token must already be in url.
     */
    public void SendJsonObjectRequest(String url, HashMap<String, Object> parameters, final Map<String, String> header, final boolean sendType) {

        //test if it is possible to send a request
        if (!Utils.canRequest()) {
            requestListeners.callbackUnableToRequest();
            return;
        }

        //prepare and send a volley request
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(parameters), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //in case the request is succeed we return the result via listener
                requestListeners.callbackResultVolleyRequest(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                //in case the request is unsuccessful we return the error via listener
                requestListeners.callbackErrorVolleyRequest(error);
                // Runs after the listener has been notified, so the caller gets the error even
                // when the response is absent or its body is not JSON; any such exception is only
                // printed.
                try {
                    new JSONObject(new String(error.networkResponse.data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                return header;
            }

            @Override
            public String getBodyContentType() {


                // sendType true keeps Volley's JSON content type; false declares text/html for the
                // same JSON body.
                if (sendType)
                    return super.getBodyContentType();
                else
                    return "text/html";
            }
        };

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(this.REQUEST_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Singleton.getInstance().getRequestQueue().add(jsObjRequest);
    }

    /**
     * POST whose reply is parsed as a JSON array; null is passed as the constructor body, and
     * getBody below supplies the map serialized as one JSON object, e.g. {"a":1}.
     */
    public void SendJsonArrayRequest(String url, final HashMap<String, Object> array, final Map<String, String> header, final boolean sendType) {

        //test if it is possible to send a request
        if (!Utils.canRequest()) {
            requestListeners.callbackUnableToRequest();
            return;
        }

        //prepare and send a volley request
        JsonArrayRequest jsObjRequest = new JsonArrayRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                //in case the request is succeed we return the result via listener
                requestListeners.callbackResultVolleyRequest(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //in case the request is unsuccessful we return the error via listener
                requestListeners.callbackErrorVolleyRequest(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                return header;
            }

            @Override
            public String getBodyContentType() {
                if (sendType)
                    return super.getBodyContentType();
                else
                    return null;
            }

            @Override
            public byte[] getBody() {
                // Serialized again on every call, so a retry sends the map's current contents;
                // getBytes uses the platform default charset.
                return new JSONObject(array).toString().getBytes();
            }

        };

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(this.REQUEST_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Singleton.getInstance().getRequestQueue().add(jsObjRequest);
    }

    /**
     * Fetches a bitmap with max width and height 0, which Volley treats as no downscaling, decoded
     * as ARGB_8888; the URL gets neither token nor lang.
     */
    public void ImageRequest(String url) {

        //test if it is possible to send a request
        if (!Utils.canRequest()) {
            requestListeners.callbackUnableToRequest();
            return;
        }

        //prepare and send a volley request
        ImageRequest jsObjRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {

            @Override
            public void onResponse(Bitmap response) {
                // Images go to their own callback rather than callbackResultVolleyRequest.
                requestListeners.callbackImageResultVolleyRequest(response);
            }
        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                requestListeners.callbackErrorVolleyRequest(error);
            }
        });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(this.REQUEST_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Singleton.getInstance().getRequestQueue().add(jsObjRequest);
    }


}
