/*
 * Builds a URL-encoded form body from the name/value pairs, sends it as a POST on a background
 * thread, reads the whole reply as UTF-8 text and hands it to the optional listener on the main
 * thread. onPreExecute shows a loading dialog only when showProgress is set. doInBackground does
 * all the network work. onPostExecute dismisses that dialog before calling the listener, so the
 * three steps share progressDialog. Any failure, including an error status that makes
 * getInputStream throw, is logged and turns into a null response, so listeners must treat null as
 * a failed request.
 */
package com.fenlaren.live_cricket_match_2020.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fenlaren.live_cricket_match_2020.R;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * POSTs the pairs as a form to the url in the background, and hands the answer to the listener,
 * if there is one.
 */
public class Http_Task extends AsyncTask<Void, Void, String> {

    /**
     * Called on the main thread with the full reply text, or with null when building, sending or
     * reading the request threw.
     */
    public interface OnTask_Completed {
        void onTaskCompleted(String response);
    }

    private static final String TAG = Http_Task.class.getSimpleName();
    private final OnTask_Completed listener;
    private final Context context;
    private final String url;
    private final List<NameValuePair> params;
    private final boolean showProgress;
    /**
     * Assigned only in onPreExecute when showProgress is true and left null otherwise, which is
     * why onPostExecute checks it before dismissing.
     */
    private ProgressDialog progressDialog;

    public Http_Task(OnTask_Completed listener, Context context, String url, List<NameValuePair> params, boolean showProgress) {
        this.listener = listener;
        this.context = context;
        this.url = url;
        this.params = params;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, null, context.getString(R.string.loading));
        }
    }

    @Override
    protected String doInBackground(Void... nothing) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : params) {
                // A null value is sent as an empty field: the pair (a, null) becomes "a=".
                String value = pair.getValue() == null ? "" : pair.getValue();
                // The first pair gets no separator, so the pairs (a, 1) and (b, x y) give
                // "a=1&b=x+y", because URLEncoder turns a space into '+'.
                form.append(form.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Try-with-resources closes the output stream, which ends the request body before the
            // reply is read below.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Copies until read returns -1 at the end of the stream; a read of 0 also ends the
                // loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "POST to " + url + " failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (listener != null) {
            listener.onTaskCompleted(response);
        }
    }
}
