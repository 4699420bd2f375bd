/*
 * Callers subclass HttpRequest, override onResponse and pass an HttpCall to execute; every call
 * runs on its own new thread. The params are always encoded, but only a methodtype of 1 writes
 * them as the body, so a GET drops them.
 */
package com.quavefen.time2sync.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

/** Sends a call off the main thread; onResponse gets the answer's body, or "" on failure, on the main thread. */
public class HttpRequest {

    public void onResponse(String result) {
    }

    public void execute(HttpCall call) {
        new Thread(() -> {
            String result = "";
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> param : call.getParams().entrySet()) {
                    if (form.length() > 0) form.append('&');
                    // Pairs are joined in the HashMap's iteration order; key "a" with "1" and key
                    // "b" with "x y" give "a=1&b=x+y" or "b=x+y&a=1", as URLEncoder turns a space
                    // into a plus.
                    form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(call.getUrl()).openConnection();
                if (call.getMethodtype() == 1) {
                    // Enabling output makes HttpURLConnection send a POST.
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                // The \A delimiter makes the whole stream one token; an empty body has no token
                // and gives "".
                try (Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                    result = body.hasNext() ? body.next() : "";
                }
            } catch (Exception e) {
                Log.e("HttpRequest", "Error: " + e);
            }
            String answer = result;
            new Handler(Looper.getMainLooper()).post(() -> onResponse(answer));
        }).start();
    }
}
