/*
 * Click listener that dismisses the AddPlaylistFragment it was built with, from whichever view it
 * is attached to.
 */
package app.playlist;

import android.view.View;

/** Closes the form. */
public final class CancelClickListener implements View.OnClickListener {
    private final AddPlaylistFragment fragment;

    public CancelClickListener(int action, AddPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismiss();
    }
}
