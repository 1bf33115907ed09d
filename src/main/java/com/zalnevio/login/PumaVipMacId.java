/*
 * Derives a stable hexadecimal device identifier and presents it either as a MAC-style string of
 * 6, 7 or 8 colon-separated byte pairs or as Base64. getHex starts from the Android ID and falls
 * back to a random 16-digit value persisted in the "puma_vip_settings" preferences. It then
 * truncates to the group count that getGroups reads from the same preferences and that setGroups
 * writes. getMac and getEncoded both build on getHex.
 */
package com.zalnevio.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.UUID;

public final class PumaVipMacId {
    private static final String KEY_FALLBACK_HEX_ID = "fallback_hex_id";
    private static final String KEY_MAC_GROUPS = "mac_groups";

    /**
     * Encodes the truncated hex string, not the colon form, as UTF-8 Base64.
     */
    public static String getEncoded(Context context) throws UnsupportedEncodingException {
        // NO_WRAP keeps the Base64 output on one line.
        return Base64.encodeToString(getHex(context).getBytes("UTF-8"), Base64.NO_WRAP);
    }

    /**
     * Any stored value other than 6 or 7, including an absent one, gives 8.
     */
    public static int getGroups(Context context) {
        int groups = context.getSharedPreferences("puma_vip_settings", Context.MODE_PRIVATE).getInt(KEY_MAC_GROUPS, 8);
        return (groups == 6 || groups == 7) ? groups : 8;
    }

    public static String getHex(Context context) {
        String hex = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if (hex != null) {
            // Uppercasing and then stripping anything outside 0-9A-F means an ID left with fewer
            // than 16 hex digits falls through to the fallback.
            hex = hex.toUpperCase(Locale.ROOT).replaceAll("[^0-9A-F]", "");
        }
        if (hex == null || hex.length() < 16) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("puma_vip_settings", Context.MODE_PRIVATE);
            hex = sharedPreferences.getString(KEY_FALLBACK_HEX_ID, "");
            if (hex == null || hex.length() < 16) {
                // A UUID without dashes has 32 hex digits. The first 16 are kept and saved, so
                // later calls return the same value.
                String uuidHex = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
                String fallback = uuidHex.substring(0, 16);
                sharedPreferences.edit().putString(KEY_FALLBACK_HEX_ID, fallback).apply();
                hex = fallback;
            }
        }
        // The string has at least 16 digits here, so groups*2 (12, 14 or 16) never exceeds its
        // length. For example, 6 groups keeps the first 12 digits.
        return hex.substring(0, getGroups(context) * 2);
    }

    public static String getMac(Context context) {
        String hex = getHex(context);
        StringBuilder sb = new StringBuilder();
        // Emits one two-digit pair per group, with a colon before every pair but the first, so
        // "A1B2C3D4E5F6" becomes "A1:B2:C3:D4:E5:F6".
        for (int i = 0; i < hex.length(); i += 2) {
            if (i > 0) {
                sb.append(":");
            }
            sb.append(hex.substring(i, i + 2));
        }
        return sb.toString();
    }

    public static void setGroups(Context context, int groups) {
        // Normalises the same way getGroups does, so only 6, 7 or 8 is ever stored.
        if (groups != 6 && groups != 7) {
            groups = 8;
        }
        context.getSharedPreferences("puma_vip_settings", Context.MODE_PRIVATE).edit().putInt(KEY_MAC_GROUPS, groups).apply();
    }


}
