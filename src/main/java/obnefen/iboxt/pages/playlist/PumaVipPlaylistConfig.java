/*
 * Fetches per-device playlist settings on a background thread, stores the playlist control mode in
 * the private "puma_vip_playlist" preferences, and shows a server-supplied footer text. start()
 * runs action 0 on a new thread for the request. A non-empty footer text is handed to a new
 * instance with action 1, posted to the UI thread, which writes it into the activity's footer
 * view.
 */
package obnefen.iboxt.pages.playlist;

import android.content.Context;
import android.widget.TextView;

/** Applies playlist controls and footer text fetched from the server. */
public final class PumaVipPlaylistConfig implements Runnable {
    private final PlaylistActivity activity;
    /**
     * 0 fetches and stores settings off the UI thread; 1 only updates the footer view on the UI
     * thread.
     */
    private final int action;
    /**
     * Read only by action 1; start() passes an empty string because action 0 ignores it.
     */
    private final String footer;

    public PumaVipPlaylistConfig(PlaylistActivity activity, int action, String footer) {
        this.activity = activity;
        this.action = action;
        this.footer = footer;
    }

    public static void start(PlaylistActivity activity) {
        new Thread(new PumaVipPlaylistConfig(activity, 0, "")).start();
    }

    @Override public void run() {
        if (action == 1) {
            TextView footerView = activity.footerView;
            // A missing view or text makes the footer update a no-op.
            if (footerView != null && footer != null) footerView.setText(footer);
            return;
        }
        // Timeouts after 6000 ms, non-200 responses and bad JSON are all swallowed, leaving the
        // footer unchanged.
        try {
            // There is no null guard here. A missing session store or MAC throws inside the try,
            // and the catch ends the fetch.
            String urlStr = "https://apps.nova-panel.example/v1/r8f2k6q4/z4q8/r8k4g1.php?mac=" + java.net.URLEncoder.encode(activity.sessionStore.getMacAddress(), "UTF-8");
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(urlStr).openConnection();
            conn.setConnectTimeout(6000); conn.setReadTimeout(6000); conn.setUseCaches(false);
            if (conn.getResponseCode() == 200) {
                java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(conn.getInputStream(), "UTF-8"));
                String response = r.readLine(); r.close();
                if (response != null) {
                    org.json.JSONObject json = new org.json.JSONObject(response);
                    org.json.JSONObject controls = json.optJSONObject("playlist_controls");
                    if (controls != null) {
                        // When the controls object lacks "mode", "normal" is stored. For example,
                        // {"playlist_controls":{}} overwrites a stored "compact" with "normal".
                        String mode = controls.optString("mode", "normal");
                        // apply() writes asynchronously, but an
                        // immediate read in the same process still sees the new value.
                        activity.getSharedPreferences("puma_vip_playlist", Context.MODE_PRIVATE).edit().putString("mode", mode).apply();
                    }
                    // This local object shadows the footer field, which this path does not use.
                    org.json.JSONObject footer = json.optJSONObject("footer");
                    if (footer != null) {
                        String text = footer.optString("text", "");
                        // Empty text is skipped, so a footer already on screen is not cleared.
                        if (text.length() > 0) activity.runOnUiThread(new PumaVipPlaylistConfig(activity, 1, text));
                    }
                }
            }
            conn.disconnect();
        } catch (Exception ignored) {

        }
    }
}
