/*
 * Wraps the SharedPreferences file "session", opened with the given mode. Every write uses
 * apply(), so it reaches memory at once and disk later. The app info is kept as a single Gson JSON
 * string under "app_info".
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import obnefen.iboxt.models.AppInfoModel;

/** The app's stored values: the device MAC and key, the app info with the saved playlists, and page settings. */
public final class SessionStore {
    public final SharedPreferences preferences;

    public SessionStore(Context context, int mode) {
        this.preferences = context.getSharedPreferences("session", mode);
    }

    /** The MAC that the login page stored, or null before it ran. */
    public String getMacAddress() {
        return preferences.getString("mac_address", null);
    }

    public void setMacAddress(String macAddress) {
        preferences.edit().putString("mac_address", macAddress).apply();
    }

    /** The stored app info; an empty one when none is stored, so the first playlist can be added. */
    public AppInfoModel getAppInfo() {
        // With nothing stored, "{}" parses to an AppInfoModel whose result keeps its empty-list
        // initialiser.
        return new Gson().fromJson(preferences.getString("app_info", "{}"), AppInfoModel.class);
    }

    public void saveAppInfo(AppInfoModel appInfo) {
        preferences.edit().putString("app_info", new Gson().toJson(appInfo)).apply();
    }
}
