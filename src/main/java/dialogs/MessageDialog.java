/*
 * Plain Dialog subclass with no content of its own; callers fill in its view and buttons.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;

/** A dialog whose content, a message with OK and cancel, its caller sets. */
public final class MessageDialog extends Dialog {
    public MessageDialog(Context context) {
        super(context);
    }
}
