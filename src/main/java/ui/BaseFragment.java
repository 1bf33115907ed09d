/*
 * Base for pages shown in MainActivity. Each page supplies key handling, a way to restore focus
 * and a text refresh, and it inherits a WordModels instance and a pageTag field.
 */
package ui;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import obnefen.iboxt.models.WordModels;

/** A page shown in MainActivity, which hands it each key event first. */
public abstract class BaseFragment extends Fragment {
    public WordModels words = new WordModels();
    public String pageTag;

    /** Returns true when the page consumes the key. */
    public abstract boolean handleKeyEvent(KeyEvent keyEvent);

    public abstract boolean restoreFocus();

    public abstract void refreshTexts();
}
