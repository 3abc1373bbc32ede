/*
 * Volley POST request that parses the server's JSON reply into a ResponseEntity and routes it by
 * status. Code 200 with businessCode 0 reaches the success listener, and a non-zero businessCode
 * toasts the server's description. Code 500 toasts a server error and calls the error listener
 * with null. Transport failures go through deliverError, which reports the cause, toasts a network
 * error and forwards the error. The constructor drops null keys or values from params, turns
 * caching off and tags the request with the caller's class name. Toasts are skipped for URLs whose
 * part before '?' is listed in noToastRequestUrl.
 */
package com.valmetor.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.valmetor.R;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.util.LogUtil;
import com.valmetor.util.MD5;
import com.valmetor.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResponseEntityRequest extends Request<ResponseEntity> {
    private static RetryPolicy mRetryPolicy = null;
    private Map<String, String> params = null;

    private static HashMap<String, String> headers = null;
    public String cookieFromResponse;
    private Response.Listener<ResponseEntity> mListener;
    private Context context;
    private String mHeader;
    private Response.ErrorListener errorListener;
    private static List<String> noToastRequestUrl;

    static {
        // Timeout of 30000 ms, no retries, multiplier 1; MultipartRequest replaces it with its own
        // longer policy.
        mRetryPolicy = new DefaultRetryPolicy(30000, 0, 1);
        headers = new HashMap<String, String>();
        headers.put("Charset", "UTF-8");
        headers.put("Content-Type", "application/json; charset=UTF-8");
        headers.put("Accept-Encoding", "gzip,deflate");
        noToastRequestUrl = new ArrayList<String>();
    }

    public ResponseEntityRequest(String url, Map<String, String> map, Response.Listener<ResponseEntity> listener, Response.ErrorListener errorListener, Context act) {
        // Volley's own error listener is null here; errors reach errorListener through the
        // deliverError override.
        super(Method.POST, url, null);
        // A null map becomes an empty one so the removal pass and getParams never see null; a
        // non-null map is the caller's own object, so the removal below changes it.
        this.params = map == null ? new HashMap<String, String>() : map;
        removeEmptyParamKeyAndValue();
        this.mListener = listener;
        this.context = act;
        this.errorListener = errorListener;
        setShouldCache(false);
        // act must be non-null, since its class name becomes the tag that groups requests by the
        // screen that made them.
        setTag(act.getClass().getName());
        setRetryPolicy(mRetryPolicy);
    }


    /**
     * Keys are gathered first and removed after the loop, because removing through the map while
     * its key-set iterator is walking it would throw ConcurrentModificationException; e.g. {a=1,
     * b=null} ends as {a=1}.
     */
    private void removeEmptyParamKeyAndValue() {
        List<String> prepareToRemoveKeys = new ArrayList<String>();
        String key;
        String value;
        Iterator<String> iter = params.keySet().iterator();
        while (iter.hasNext()) {
            key = iter.next();
            value = params.get(key);
            if (key == null || value == null) {
                prepareToRemoveKeys.add(key);
            }
        }
        if (!prepareToRemoveKeys.isEmpty()) {
            for (String s : prepareToRemoveKeys) {
                params.remove(s);
            }
        }
    }

    /**
     * Chains down to the full constructor with null params and listeners; the context is still
     * needed for the tag.
     */
    public ResponseEntityRequest(String url, Context act) {
        this(url, null, act);
    }

    public ResponseEntityRequest(String url, Response.Listener<ResponseEntity> listener, Context act) {
        this(url, null, listener, act);
    }

    public ResponseEntityRequest(String url, Map<String, String> params, Response.Listener<ResponseEntity> listener, Context act) {
        this(url, params, listener, null, act);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map on each call holding only the User-Agent header.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", "valmetor");
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        LogUtil.i(getClass(), params.toString());
        return params;
    }

    @Override
    protected Response<ResponseEntity> parseNetworkResponse(NetworkResponse response) {
            Response<ResponseEntity> result;
            try {
                // Decodes with the charset named in the response headers; Volley falls back to
                // ISO-8859-1 when none is given.
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                LogUtil.i(getClass(), jsonString);
                // The catch covers only the charset decode; any exception from JSON.parseObject
                // leaves this method.
                result = Response.success(JSON.parseObject(jsonString, ResponseEntity.class), HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(ResponseEntity response) {
        try {
            if (500 == response.code) {
                if (context != null && !checkUrlIfShowError()) {
                    ToastUtil.getShortToast(context, R.string.server_error);
                    if(errorListener!=null){
                        errorListener.onErrorResponse(null);
                    }
                }

            }  else if (-3 == response.code) {
                if (context != null) {
                }
            } else if (200 == response.code) {
                // HTTP code 200 alone is not success: code 200 with businessCode 3 shows the
                // description instead of calling mListener.
                if (response.businessCode == 0) {
                    if (mListener != null) {
                        mListener.onResponse(response);
                    }
                } else {
                    //业务失败，提示服务端返回的错误描述
                    if (context != null&&!checkUrlIfShowError()) {
                        ToastUtil.getShortToastByString(context, response.description);
                    }
                }
            } 
        } catch (Exception e) {
            if (context != null || !checkUrlIfShowError()) {
                StringBuffer sb = new StringBuffer();
                for (StackTraceElement s : e.getStackTrace()) {
                    sb.append(s.getClassName()).append(".").append(s.getMethodName()).append("(").append(s.getFileName()).append(":")
                            .append(s.getLineNumber()).append(")").append("\r\n");
                }
                // The context is cast to Activity so the dialog, listing each frame as
                // class.method(file:line), shows only while that activity is not finishing.
                if (!((Activity) context).isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(sb.toString());
                    AlertDialog ad = builder.create();
                    ad.show();
                }
            }
            e.printStackTrace();
        }
    }

    @Override
    public void deliverError(VolleyError error) {
       if(context!=null){
           // The wrapped cause, not the VolleyError itself, is what gets reported to the analytics
           // agent.
           MobclickAgent.reportError(context,error.getCause());
       }
        if (context != null && !checkUrlIfShowError()) {
            ToastUtil.getShortToast(context, R.string.network_error);
        }
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    @Override
    public String getUrl() {
        String sysTime = String.valueOf(System.currentTimeMillis());
        MD5.getMD5("valmetor" + sysTime);
        // Returns the URL given at construction unchanged.
        StringBuffer sb = new StringBuffer(super.getUrl());
        return sb.toString();
    }

    private boolean checkUrlIfShowError() {
        // Only the part before the first '?' is compared, so "a/b?x=1" matches an entry "a/b".
        return noToastRequestUrl.contains(getUrl().split("\\?")[0]);
    }
}
