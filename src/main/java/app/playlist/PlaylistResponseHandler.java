/*
 * Bridges a server check to the form. onResult builds a DataRequestBody from the stored id and the
 * form's playlistName and playlistUrl, read at the moment the result arrives, or passes null on
 * failure. The requestCode it was built with goes to onPlaylistResult unchanged.
 */
package app.playlist;

import obnefen.iboxt.models.DataRequestBody;

/** Gives the form the playlist it sent, under the id it holds, on success, and null on failure. */
public final class PlaylistResponseHandler {
    private final AddPlaylistFragment fragment;
    private final int requestCode;
    private final String id;

    public PlaylistResponseHandler(AddPlaylistFragment fragment, int requestCode, String id) {
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.id = id;
    }

    public void onResult(boolean success) {
        fragment.onPlaylistResult(success ? new DataRequestBody(id, fragment.playlistName, fragment.playlistUrl) : null, requestCode);
    }
}
