/*
 * Receives a playlist check's outcome: a DataRequestBody or null, together with the caller's
 * requestCode.
 */
package callbacks;

import obnefen.iboxt.models.DataRequestBody;

/** Told of a playlist request's outcome: the playlist when its server answered, null when not. */
public interface PlaylistCallback {
    void onPlaylistResult(DataRequestBody dataRequestBody, int requestCode);
}
