/*
 * Builds a confirm dialog whose message is the clear-history label for historyType with a question
 * mark added. OK removes the key "history_" + historyType from the "session" preferences, and
 * Cancel only closes the dialog. context and historyType must be set before the dialog is shown,
 * because onCreateDialog reads both.
 */
package app.playlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import data.ModelProvider;
import data.SessionStore;
import obnefen.iboxt.models.WordModels;

/** Asks to confirm, then removes the stored history of a type (0 channels, 1 movies, 2 series). */
public final class ClearHistoryDialog extends DialogFragment {
    public Context context;
    public int historyType;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WordModels words = ModelProvider.getWords(context);
        // This array is indexed by historyType, so only 0 to 2 work; any other value throws
        // ArrayIndexOutOfBoundsException.
        String[] titles = {words.getClear_history_channels(), words.getClear_history_movies(), words.getClear_history_series()};
        return new AlertDialog.Builder(context)
                .setMessage(titles[historyType] + "?")
                .setPositiveButton(words.getOk(), (dialog, which) ->
                        new SessionStore(context, 0).preferences.edit().remove("history_" + historyType).apply())
                .setNegativeButton(words.getCancel(), null)
                .create();
    }
}
