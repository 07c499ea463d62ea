package ralvefen.kidneyfoundation.views.home;

/**
 * Implemented by the host of the navigation drawer to be told which entry was chosen.
 */
public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int section, int position);
}
