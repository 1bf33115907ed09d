/*
 * Launcher screen. onCreate stores the MAC from PumaVipMacId under "mac_address" and the encoded
 * key under "device_key" in the "session" preferences. It shows both with labels and starts a
 * thread running PumaVipLoginWorker. pumaApplyLoginMode then hides one row or neither, and
 * Continue opens MainActivity.
 */
package com.zalnevio.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.UnsupportedEncodingException;

import data.ModelProvider;
import data.SessionStore;
import obnefen.iboxt.R;
import obnefen.iboxt.models.WordModels;
import obnefen.iboxt.pages.MainActivity;

/** The launcher: stores and shows the device MAC and key, in the rows the panel's login mode picks. */
public class LoginActivity extends FragmentActivity {
    private TextView macText, keyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        SessionStore sessionStore = new SessionStore(this, 0);
        sessionStore.setMacAddress(PumaVipMacId.getMac(this));
        try {
            // If encoding throws, device_key keeps any earlier value or stays absent, and the key
            // row shows an empty value.
            sessionStore.preferences.edit().putString("device_key", PumaVipMacId.getEncoded(this)).apply();
        } catch (UnsupportedEncodingException ignored) {
        }
        WordModels words = ModelProvider.getWords(this);
        macText = findViewById(R.id.macText);
        keyText = findViewById(R.id.keyText);
        macText.setText(words.getMac_address() + ": " + sessionStore.getMacAddress());
        keyText.setText(words.getDevice_key() + ": " + sessionStore.preferences.getString("device_key", ""));
        findViewById(R.id.continueButton).setOnClickListener(view -> startActivity(new Intent(this, MainActivity.class)));
        // Started last, after macText and keyText are assigned, because pumaApplyLoginMode needs
        // both.
        new Thread(new PumaVipLoginWorker(this, 0, "")).start();
    }

    /** "mac" shows only the MAC row, "key" only the device key row, anything else both. */
    public void pumaApplyLoginMode(String mode) {
        // Example: "key" hides the MAC row and keeps the key row. null or "both" matches neither
        // string, so both rows stay visible.
        macText.setVisibility("key".equals(mode) ? View.GONE : View.VISIBLE);
        keyText.setVisibility("mac".equals(mode) ? View.GONE : View.VISIBLE);
    }
}
