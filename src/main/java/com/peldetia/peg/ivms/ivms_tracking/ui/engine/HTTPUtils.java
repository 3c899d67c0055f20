/*
 * Sends one HTTP request and reads the whole response body as UTF-8 text. Each public method opens
 * its own connection and hands it to send(). send() sets the timeouts, method, content type and an
 * optional "loginToken" header, writes the body, reads the reply and always disconnects. Any
 * exception in a public method is logged and turned into a null return, so callers must treat null
 * as failure.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.engine;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends the request bodies built by RequestBodyGenerator and returns the server's answer text
 * (UTF-8), or null when the call fails.
 */
public class HTTPUtils {

    private static final String TAG = "HTTPUtils";
    private static final String FORM_TYPE = "application/x-www-form-urlencoded";
    private static final String JSON_TYPE = "application/json";
    /**
     * This value is in milliseconds and serves as both the connect and the read timeout, so a call
     * can wait up to 30 s for each.
     */
    private static final int TIMEOUT = 30000;

    /**
     * Plain http call with the given method and content type.
     */
    public static String getFromURL(Context context, String url, String method, String contentType, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The method and content type are passed through unchanged. A null body sends no
            // request body, which suits GET.
            return send(connection, method, contentType, body, null);
        } catch (Exception e) {
            Log.e(TAG, "getFromURL failed: " + e);
            return null;
        }
    }

    /**
     * Form POST over https, trusting what the platform trusts.
     */
    public static String connectSecuredServer(String url, String body) {
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
            return send(connection, "POST", FORM_TYPE, body, null);
        } catch (Exception e) {
            Log.e(TAG, "connectSecuredServer failed: " + e);
            return null;
        }
    }

    /**
     * JSON POST to the fuel service; a non-null token goes in the "loginToken" header.
     */
    public static String postWebServiceCallForFuel(String url, String jsonBody, String loginType, String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            Log.i(TAG, "fuel call: " + loginType);
            return send(connection, "POST", JSON_TYPE, jsonBody, token);
        } catch (Exception e) {
            Log.e(TAG, "postWebServiceCallForFuel failed: " + e);
            return null;
        }
    }

    /**
     * Every step runs inside try/finally, so the connection is released whether reading succeeds
     * or throws.
     */
    private static String send(HttpURLConnection connection, String method, String contentType, String body, String token) throws Exception {
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", contentType);
            if (token != null) {
                connection.setRequestProperty("loginToken", token);
            }
            // Output is enabled only when there is a body, because calling getOutputStream on a
            // GET request would change it to POST.
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            // On a 4xx or 5xx status getInputStream throws IOException. The caller then logs it
            // and returns null instead of the error body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // The body is read in 8 KB chunks until end of stream, so replies of any size are
            // gathered whole before decoding.
            while ((read = in.read(buffer)) != -1) {
                answer.write(buffer, 0, read);
            }
            in.close();
            // The bytes are decoded only once all of them are read, so a multi-byte UTF-8
            // character split across chunks still decodes correctly.
            return new String(answer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
