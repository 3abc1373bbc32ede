/*
 * Sends a POST request whose body is a multipart form: each file is paired by list position with a
 * part name, and the string params from ResponseEntityRequest follow as text parts. The
 * constructor requires both lists to be present and equal in length. getBody builds the entity and
 * writes it to bytes, and getBodyContentType reads the boundary-bearing content type from that
 * same entity, so getBody has to run first.
 */
package com.valmetor.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyLog;
import com.valmetor.entity.ResponseEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartRequest extends ResponseEntityRequest {

    private static RetryPolicy mRetryPolicy = null;

    private List<File> files;
    private MultipartEntity mEntity = null;
    private List<String> fileParamNames;

    static {
        // Timeout of 120000 ms, zero retries and a backoff multiplier of 1; the constructor
        // applies it over the 30000 ms policy that the superclass constructor sets.
        mRetryPolicy = new DefaultRetryPolicy(120000, 0, 1);
    }

    public MultipartRequest(String url, Map<String, String> params, Response.Listener<ResponseEntity> listener, List<String> fileParamNames, List<File> files,
                            Response.ErrorListener errorListener, Context act) {
        super(url, params, listener, errorListener, act);
        if (fileParamNames == null) {
            throw new RuntimeException("fileParamName is null");
        }
        if (files == null) {
            throw new RuntimeException("files is null");
        }
        // Names and files are matched by index, so two names with one file fail here before any
        // body is built.
        if (fileParamNames.size() != files.size()) {
            throw new RuntimeException("paramNames's num is not equals files's num");
        }
        this.fileParamNames = fileParamNames;
        this.files = files;
        setRetryPolicy(mRetryPolicy);
    }

    @Override
    public String getBodyContentType() {
        return mEntity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A new entity on each call, so parts never pile up across repeated calls.
        mEntity = new MultipartEntity();
        ByteArrayOutputStream bos = null;
        try {
            for (int i = 0; i < fileParamNames.size(); i++) {
                // Only the lists themselves are checked in the constructor; null elements are
                // caught here, when the body is built.
                if (fileParamNames.get(i) == null) {
                    throw new RuntimeException("the value of fileParamNames at index " + i + "is null");
                }
                if (files.get(i) == null) {
                    throw new RuntimeException("the value of files at index " + i + "is null");
                }
                mEntity.addPart(fileParamNames.get(i), new FileBody(files.get(i)));
            }
            for (Map.Entry<String, String> entry : getParams().entrySet()) {
                mEntity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.defaultCharset()));
            }
            bos = new ByteArrayOutputStream();
            mEntity.writeTo(bos);
            byte[] bytes = bos.toByteArray();
            bos.flush();
            return bytes;
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after writeTo raised an IOException: the catch logs it, and control leaves
        // the try to arrive at this throw.
        throw new RuntimeException("failed to write the multipart body");
    }
}
