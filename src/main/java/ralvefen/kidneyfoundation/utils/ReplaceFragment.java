/*
 * Shows a fragment in a container, keeping one back-stack entry per fragment class name for
 * fragments shown through this method and reusing an existing entry instead of adding another.
 */
package ralvefen.kidneyfoundation.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ReplaceFragment {
    public static void replaceFragment(Fragment fragment, FragmentManager fm, int container) {
        String backStateName = fragment.getClass().getName();

        // Flag 0 pops the entries above the named one but keeps that entry, so an earlier visit
        // comes back to the top.
        boolean fragmentPopped = fm.popBackStackImmediate(backStateName, 0);

        // A transaction runs only when nothing was popped and no fragment already has the tag, so
        // a repeated call for a shown fragment does nothing.
        if (!fragmentPopped && fm.findFragmentByTag(backStateName) == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(container, fragment, backStateName);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.addToBackStack(backStateName);
            ft.commit();
        }
    }


}
