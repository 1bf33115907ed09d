package obnefen.iboxt.pages.playlist;

import android.content.DialogInterface;

/** Closes the app when the device-blocked dialog is confirmed. */
public final class PumaVipDeviceAccessExit implements DialogInterface.OnClickListener {
    private final PlaylistActivity activity;

    public PumaVipDeviceAccessExit(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface d, int w) {
        // Closes this activity and every activity beneath it in the same task.
        activity.finishAffinity();
    }
}
