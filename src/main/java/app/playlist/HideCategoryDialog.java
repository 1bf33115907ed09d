/*
 * Reads the string set "categories_" + categoryType from the "session" preferences, sorts it, and
 * shows it as a multi-choice list. Each name is pre-checked when it is in "hidden_categories_" +
 * categoryType. Ticks edit an in-memory copy of the hidden set; only OK writes that copy back and
 * then runs listener, and Cancel drops it. context, categoryType and listener must be set before
 * the dialog is shown.
 */
package app.playlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import data.ModelProvider;
import data.SessionStore;
import obnefen.iboxt.models.WordModels;

/**
 * Lists the stored categories of a type (0 live, 1 VOD, 2 series), each checked when hidden, and
 * saves the hidden set on OK.
 */
public final class HideCategoryDialog extends DialogFragment {
    public Context context;
    public int categoryType;
    public Runnable listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WordModels words = ModelProvider.getWords(context);
        SharedPreferences preferences = new SessionStore(context, 0).preferences;
        String[] names = preferences.getStringSet("categories_" + categoryType, new HashSet<>()).toArray(new String[0]);
        // Sorting fixes the order, so the index that arrives in the click callback maps back to
        // the same name as checked[i].
        Arrays.sort(names);
        // Copied into a new HashSet because a set returned by getStringSet must not be modified in
        // place.
        Set<String> hidden = new HashSet<>(preferences.getStringSet("hidden_categories_" + categoryType, new HashSet<>()));
        boolean[] checked = new boolean[names.length];
        for (int i = 0; i < names.length; i++) {
            // A hidden name that is no longer among the categories stays in hidden and is saved
            // again on OK, even though it is never listed.
            checked[i] = hidden.contains(names[i]);
        }
        // This array is indexed by categoryType, so values outside 0 to 2 throw.
        String[] titles = {words.getHide_live_category(), words.getHide_vod_category(), words.getHide_series_category()};
        return new AlertDialog.Builder(context)
                .setTitle(titles[categoryType])
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> {
                    if (isChecked) {
                        hidden.add(names[which]);
                    } else {
                        hidden.remove(names[which]);
                    }
                })
                .setPositiveButton(words.getOk(), (dialog, which) -> {
                    preferences.edit().putStringSet("hidden_categories_" + categoryType, hidden).apply();
                    listener.run();
                })
                .setNegativeButton(words.getCancel(), null)
                .create();
    }
}
