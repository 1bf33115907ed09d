/*
 * Dialog key listener that dismisses its AddPlaylistFragment when Back arrives and consumes the
 * key. Every other key returns false, so the dialog handles it as usual.
 */
package app.playlist;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Closes the form on the Back key. */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    private final AddPlaylistFragment fragment;

    public BackKeyListener(AddPlaylistFragment fragment, int action) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        fragment.dismiss();
        return true;
    }
}
