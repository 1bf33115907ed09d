/*
 * Compares a server-given version_code with the fixed VERSION_CODE, and pushes new app info to
 * whichever page the given context is.
 */
package sync;

import android.content.Context;

import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.playlist.PlaylistActivity;
import settings.SettingsFragment;

public final class VersionChecker {
    /** The installed versionCode, as AndroidManifest.xml gives it. */
    public static final int VERSION_CODE = 1;

    public static boolean hasUpdate(AppInfoModel appInfo) {
        // Example: version_code 2 gives true, and 1 or the default 0 gives false.
        return appInfo.getVersion_code() > VERSION_CODE;
    }

    /** Hands the saved app info to the page that is open, so that it shows the playlists as saved. */
    public static void update(AppInfoModel appInfo, Context context) {
        // Any other context, such as LoginActivity or an application context, is ignored.
        if (context instanceof PlaylistActivity) {
            ((PlaylistActivity) context).showPlaylists(appInfo);
        } else if (context instanceof MainActivity) {
            SettingsFragment settingsFragment = ((MainActivity) context).settingsFragment;
            // appInfo is set before refreshTexts so that the redraw reads the new data.
            settingsFragment.appInfo = appInfo;
            settingsFragment.refreshTexts();
        }
    }
}
