/*
 * Makes one blocking HTTP request and reports it on the calling thread through a Callback.
 * onResponse gets the whole body as one string; onError gets the status code, or -1, with the
 * response message or the exception text. Each call ends in exactly one callback call. The base
 * URL comes from a string resource read through the application context.
 */
package com.garrebex.beautymakeup.startmodule;

import android.content.Context;

import com.garrebex.beautymakeup.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Blocking HTTP calls to the promo server at R.string.promo_base_url. Call it off the main thread.
 */
public class ApiClient {

    public interface Callback {
        void onResponse(int code, String body);

        void onError(int code, String message);
    }

    /**
     * GET with params as the query, or POST with params as the body. A non-2xx code or an I/O
     * failure (code -1 when no response came) goes to onError.
     */
    public static void request(String params, String endpoint, boolean post, Callback callback) {
        // Stays -1 when the failure happens before a status line is read, for example when the
        // connection is refused or the URL is malformed.
        int code = -1;
        String body;
        try {
            // No Context is passed in, so the running application is taken from ActivityThread.
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            String url = app.getString(R.string.promo_base_url) + endpoint;
            // params goes into a query string only for a GET with non-empty params. For example,
            // endpoint "apps" with params "a=1" requests base + "apps?a=1". params must not be
            // null.
            HttpURLConnection connection = (HttpURLConnection) new URL(post || params.isEmpty() ? url : url + "?" + params).openConnection();
            // Each limit is 5 seconds. A timeout is an IOException and goes to onError with -1, or
            // with the code if one was already read.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (post) {
                connection.setRequestMethod("POST");
                // Output must be enabled before getOutputStream. The request is actually sent once
                // getResponseCode is called.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.getBytes("UTF-8"));
                }
            }
            code = connection.getResponseCode();
            // Integer division treats only 200 to 299 as success.
            if (code / 100 != 2) {
                callback.onError(code, connection.getResponseMessage());
                return;
            }
            // With the \A delimiter, next() returns the whole stream as one token. An empty body
            // has no token, so body becomes the empty string.
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            body = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
        } catch (IOException | ReflectiveOperationException e) {
            callback.onError(code, e.toString());
            return;
        }
        callback.onResponse(code, body);
    }
}
