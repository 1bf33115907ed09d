/*
 * Checks on a background thread whether the server reports this device as blocked, and if so shows
 * a dialog that can only be left through its EXIT button, which closes the app. One Runnable class
 * plays both roles. start() runs it with action 0 on a new thread to make the request. A positive
 * answer posts a second instance with action 1 to the UI thread, which builds the dialog. The MAC
 * address from the activity's session store identifies the device in the query.
 */
package obnefen.iboxt.pages.playlist;

import android.app.AlertDialog;
import android.app.Dialog;

import data.SessionStore;

/** Checks with the server whether this device is blocked. */
public final class PumaVipDeviceAccess implements Runnable {
    private final PlaylistActivity activity;
    /**
     * 0 performs the network check off the UI thread; 1 builds the dialog and must run on the UI
     * thread.
     */
    private final int action;

    private PumaVipDeviceAccess(PlaylistActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    public static void start(PlaylistActivity activity) {
        new Thread(new PumaVipDeviceAccess(activity, 0)).start();
    }

    @Override public void run() {
        if (action == 1) {
            // Skips the dialog when the activity is already closing, so nothing is attached to a
            // window that is going away.
            if (!activity.isFinishing()) {
                AlertDialog.Builder b = new AlertDialog.Builder(activity);
                b.setTitle("NOVA TV - Device Blocked");
                b.setMessage("This device has been blocked by the administrator. Please contact your provider.");
                // With cancel disabled here and outside touches disabled below, EXIT is the only
                // way to close the dialog.
                b.setCancelable(false);
                b.setPositiveButton("EXIT", new PumaVipDeviceAccessExit(activity));
                Dialog d = b.create(); d.setCanceledOnTouchOutside(false); d.show();
            }
            return;
        }
        // Any exception, such as a 6000 ms timeout or malformed JSON, ends the check silently with
        // no dialog.
        try {
            SessionStore sessionStore = activity.sessionStore;
            if (sessionStore == null) return;
            String mac = sessionStore.getMacAddress();
            // Without a session store or a non-empty MAC there is nothing to query, so no dialog
            // can appear.
            if (mac == null || mac.length() <= 0) return;
            String urlStr = "https://apps.nova-panel.example/v1/r8f2k6q4/z4q8/u6b2d3.php?mac=" + java.net.URLEncoder.encode(mac, "UTF-8");
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(urlStr).openConnection();
            conn.setConnectTimeout(6000); conn.setReadTimeout(6000); conn.setUseCaches(false); conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {
                java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(conn.getInputStream(), "UTF-8"));
                // Only the first line of the body is parsed, so the JSON object must fit on one
                // line.
                String response = r.readLine(); r.close();
                if (response != null) {
                    org.json.JSONObject json = new org.json.JSONObject(response);
                    // A missing or non-boolean "blocked" key counts as false.
                    if (json.optBoolean("blocked", false)) {
                        activity.runOnUiThread(new PumaVipDeviceAccess(activity, 1));
                    }
                }
            }
            conn.disconnect();
        } catch (Exception ignored) {

        }
    }
}
