/*
 * Does the network exchange on the task's worker thread and delivers the outcome on the main
 * thread through the listener set beforehand. setListener must come before execute: onPostExecute
 * reads the field once, and with none set the result is dropped.
 */
package com.prisaro.vitamins.ad;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

/**
 * Posts the second parameter as a form body to the URL given first, and hands the trimmed reply
 * to the listener on the main thread. A failed request hands on null.
 */
public class AsyncHttpPost extends AsyncTask<String, Void, String> {

    /**
     * Used for both the connect and each read, so a silent server ends in null rather than in a
     * task that never finishes.
     */
    private static final int TIMEOUT_MS = 10000;

    private Listener mListener;

    public interface Listener {
        void onResult(String result);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params[1].getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200, other 2xx codes included, returns null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // Trimming turns a reply of "RU\n" into "RU".
            return body.toString("UTF-8").trim();
        } catch (Exception e) {
            Timber.d(e, "POST %s failed", params[0]);
            return null;
        } finally {
            // Runs on every return path; connection is still null only when building or opening
            // the URL threw.
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (mListener != null) {
            mListener.onResult(result);
        }
    }
}
