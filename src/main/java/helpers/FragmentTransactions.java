package helpers;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class FragmentTransactions {
    /** Both arguments name the same manager; the transaction is begun on the first. */
    public static FragmentTransaction begin(FragmentManager fragmentManager, FragmentManager owner) {
        return fragmentManager.beginTransaction();
    }
}
