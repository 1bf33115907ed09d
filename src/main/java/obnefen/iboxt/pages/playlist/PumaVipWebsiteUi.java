/*
 * Decides from a server config whether and how to offer the website on the playlist page. TV
 * devices get a downloaded QR image with a caption, and other devices get an open-website button.
 * start() runs action 0 on a new thread, which fetches the config and, on TV, the QR bitmap. It
 * then posts a new instance with action 1 to the UI thread, carrying the bitmap and the device
 * type. Labels switch to Arabic when the default locale's language is "ar".
 */
package obnefen.iboxt.pages.playlist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import data.ModelProvider;

/** Shows the website QR code (TV) or an open-website button on the playlist page. */
public final class PumaVipWebsiteUi implements Runnable {
    private final PlaylistActivity activity;
    /**
     * 0 fetches the config off the UI thread; 1 applies the result to the views on the UI thread.
     */
    private final int action;
    /**
     * Null for non-TV devices. On TV, action 1 is only posted with a successfully decoded image.
     */
    private final Bitmap bitmap;
    private final boolean isTv;

    private PumaVipWebsiteUi(PlaylistActivity activity, int action, Bitmap bitmap, boolean isTv) {
        this.activity = activity;
        this.action = action;
        this.bitmap = bitmap;
        this.isTv = isTv;
    }

    /**
     * Only Arabic is recognised, case-insensitively; every other language, for example "fr", gets
     * the English text.
     */
    private static String localize(String english, String arabic) {
        String lang = Locale.getDefault().getLanguage();
        return "ar".equalsIgnoreCase(lang) ? arabic : english;
    }

    public static void start(PlaylistActivity activity) {
        new Thread(new PumaVipWebsiteUi(activity, 0, null, false)).start();
    }

    @Override public void run() {
        if (action == 1) {
            ImageView qr = activity.qrImageView;
            TextView caption = activity.captionView;
            Button openBtn = activity.openWebsiteButton;
            // If any of the three views is missing, nothing changes, not even the hiding below.
            if (qr == null || caption == null || openBtn == null) return;
            // Hiding all three first means only the branch below decides what ends up visible.
            qr.setVisibility(ImageView.GONE);
            caption.setVisibility(TextView.GONE);
            openBtn.setVisibility(Button.GONE);
            if (isTv) {
                if (bitmap != null) {
                    qr.setImageBitmap(bitmap);
                    qr.setVisibility(ImageView.VISIBLE);
                    caption.setText(localize("SCAN TO OPEN WEBSITE", "امسح الرمز لفتح الموقع"));
                    caption.setVisibility(TextView.VISIBLE);
                }
            } else {
                openBtn.setText(localize("OPEN WEBSITE", "فتح الموقع"));
                openBtn.setVisibility(Button.VISIBLE);
                // Made focusable so the button can take key focus once shown.
                openBtn.setFocusable(true);
            }
            return;
        }
        try {
            // The device type is decided here and passed to the UI instance, so the fetch and the
            // display agree on the TV branch.
            boolean isTv = ModelProvider.isTvDevice(activity);
            // Same endpoint as the playlist config request, but sent without a mac query.
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL("https://apps.nova-panel.example/v1/r8f2k6q4/z4q8/r8k4g1.php").openConnection();
            conn.setConnectTimeout(6000); conn.setReadTimeout(6000); conn.setUseCaches(false);
            if (conn.getResponseCode() == 200) {
                java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(conn.getInputStream(), "UTF-8"));
                // The connection is closed as soon as the first line is read, before parsing.
                String response = r.readLine(); r.close(); conn.disconnect();
                if (response != null) {
                    org.json.JSONObject json = new org.json.JSONObject(response);
                    org.json.JSONObject website = json.optJSONObject("website");
                    // A missing "website" object or enabled=false posts nothing, so the views keep
                    // their existing state.
                    if (website != null && website.optBoolean("enabled", false)) {
                        Bitmap qrBitmap = null;
                        if (isTv) {
                            String qrUrl = website.optString("qr_image", "");
                            // On TV, a missing QR URL or an image that fails to decode aborts
                            // without posting, so neither QR nor button appears.
                            if (qrUrl.length() <= 0) return;
                            java.net.URLConnection qrConn = new java.net.URL(qrUrl).openConnection();
                            qrConn.setConnectTimeout(6000); qrConn.setReadTimeout(6000);
                            java.io.InputStream is = qrConn.getInputStream();
                            qrBitmap = BitmapFactory.decodeStream(is); is.close();
                            if (qrBitmap == null) return;
                        }
                        activity.runOnUiThread(new PumaVipWebsiteUi(activity, 1, qrBitmap, isTv));
                    }
                }
            } else {
                // A non-200 status only closes the connection; nothing is shown.
                conn.disconnect();
            }
        } catch (Exception ignored) {

        }
    }
}
