package support;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public final class FragmentUtils {
    /** Keeps the dialog that is already open under a tag on screen instead of adding a second one. */
    public static void apply(FragmentTransaction transaction, Fragment existing, String tag, boolean addToBackStack) {
        transaction.show(existing).commit();
    }
}
