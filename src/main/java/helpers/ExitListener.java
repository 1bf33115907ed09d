/*
 * Runnable that dismisses the DialogFragment it holds, once the message dialog is answered.
 */
package helpers;

import androidx.fragment.app.DialogFragment;

/** Closes a form once its message dialog is answered. */
public final class ExitListener implements Runnable {
    private final DialogFragment fragment;

    public ExitListener(int action, DialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismiss();
    }
}
