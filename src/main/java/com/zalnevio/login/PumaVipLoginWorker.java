/*
 * Fetches a login mode from a remote JSON endpoint on a background thread and applies it on the UI
 * thread, using the same Runnable class for both steps. Operation 0 performs the request and, when
 * the reply holds a "login" object, posts a new instance with operation 2 and the mode string
 * through runOnUiThread. Operation 2 passes its payload to pumaApplyLoginMode, and any other
 * operation value does nothing.
 */
package com.zalnevio.login;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class PumaVipLoginWorker implements Runnable {
    private final LoginActivity activity;
    private final int operation;
    private final String payload;

    public PumaVipLoginWorker(LoginActivity loginActivity, int operation, String payload) {
        this.activity = loginActivity;
        this.operation = operation;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Operation 2 is the UI-thread half. Operation 0 is the network half and blocks on the
        // connection, so it has to run off the main thread.
        int i = this.operation;
        if (i == 2) {
            this.activity.pumaApplyLoginMode(this.payload);
        } else if (i == 0) {
            // Timeouts, HTTP errors and malformed JSON are all swallowed, leaving the current
            // login mode untouched.
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL("https://apps.example/v1/r8f2k6q4/z4q8/r8k4g1.php").openConnection();
                httpURLConnection.setConnectTimeout(6000);
                httpURLConnection.setReadTimeout(6000);
                httpURLConnection.setUseCaches(false);
                InputStream inputStream = httpURLConnection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                // Only the first line of the body is read, so the JSON reply must fit on one line.
                // A missing line gives null, the JSONObject constructor then throws, and the catch
                // handles it.
                String response = bufferedReader.readLine();
                bufferedReader.close();
                httpURLConnection.disconnect();
                JSONObject login = new JSONObject(response).optJSONObject("login");
                // A reply without "login" changes nothing, and a "login" object without "mode"
                // yields "both".
                if (login != null) {
                    String mode = login.optString("mode", "both");
                    this.activity.runOnUiThread(new PumaVipLoginWorker(this.activity, 2, mode));
                }
            } catch (Exception ignored) {
            }
        }
    }


}
