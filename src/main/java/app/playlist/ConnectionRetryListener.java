/*
 * Retry handler for NoConnectionDialog: calls submitPlaylist on the form again, passing the form's
 * current playlistId.
 */
package app.playlist;

import android.content.DialogInterface;

/** Sends the form again, under the same playlist id. */
public final class ConnectionRetryListener implements DialogInterface.OnClickListener {
    private final AddPlaylistFragment fragment;

    public ConnectionRetryListener(int action, AddPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.submitPlaylist(fragment.playlistId);
    }
}
