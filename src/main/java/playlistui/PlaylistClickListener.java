/*
 * Handles clicks for several controls of PlaylistActivity with one listener class, where the
 * action number given at construction picks the behaviour. Action 0 calls goBack, action 1 opens a
 * web link in a new task, and action 2 copies the activity's macText to the clipboard. Any other
 * value copies its keyText.
 */
package playlistui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import obnefen.iboxt.pages.playlist.PlaylistActivity;

    /**
     * One instance is created per control, and its action stays fixed for the listener's lifetime.
     */
    public final class PlaylistClickListener implements View.OnClickListener {
        public final int action;
        public final PlaylistActivity activity;

        public PlaylistClickListener(PlaylistActivity playlistActivity, int action) {
            this.action = action;
            this.activity = playlistActivity;
        }

        @Override
        public void onClick(View v) {
            final int ACTION_BACK = 0;
            final int ACTION_UPDATE = 1;
            final int ACTION_COPY_MAC = 2;
            switch (action) {
                case ACTION_BACK:
                    activity.goBack();
                    break;
                case ACTION_UPDATE:
                    try {
                        // Any failure to start the viewer, such as no app being able to handle the
                        // link, is swallowed, so the click then does nothing.
                        Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/go/"));
                        // NEW_TASK together with CLEAR_TASK starts the link in a fresh task
                        // instead of on top of the playlist screen. EXCLUDE_FROM_RECENTS keeps
                        // that task out of the recents list.
                        appStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(appStoreIntent);
                    } catch (Exception ignored) {
                    }
                    break;
                case ACTION_COPY_MAC:
                    // The text is read at click time, so it reflects whatever macText shows at
                    // that moment.
                    String macText = activity.macText.getText().toString();
                    ClipboardManager macClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The toast appears only when the clipboard service was obtained and the clip
                    // was set.
                    if (macClipboard != null) {
                        macClipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", macText));
                        Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Every action value other than 0, 1 and 2 lands here and copies keyText the same
                // way the MAC branch copies macText.
                default:
                    String keyText = activity.keyText.getText().toString();
                    ClipboardManager keyClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (keyClipboard != null) {
                        keyClipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", keyText));
                        Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
