/*
 * Alert dialog that shows message with a single Retry button wired to listener. context, message
 * and listener are fields the caller sets before show, because onCreateDialog reads them.
 */
package app.playlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** Says that the playlist server could not be reached, with a retry button. */
public final class NoConnectionDialog extends DialogFragment {
    public Context context;
    public String message;
    public ConnectionRetryListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton("Retry", listener).create();
    }
}
