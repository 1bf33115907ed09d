/*
 * Shared click handler for a message dialog's buttons. Each click first dismisses the dialog and
 * then runs listener, and the button argument makes no difference to what happens.
 */
package dialogs;

import android.app.Dialog;
import android.view.View;

/** A message dialog's button (0 OK, 1 cancel): either one closes the dialog and tells the listener. */
public final class DialogButtonListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Runnable listener;

    public DialogButtonListener(Dialog dialog, Runnable listener, int button) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        listener.run();
    }
}
