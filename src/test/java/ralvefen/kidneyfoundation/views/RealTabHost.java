package ralvefen.kidneyfoundation.views;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test host support: Robolectric's built-in ShadowTabHost replaces TabHost with a fake (tabs are
 * not put in the TabWidget, getTabWidget() is null inside a fragment), which the tab screens'
 * FragmentTabHost cannot work with. Registering these two shadows, which implement nothing, lets
 * the framework's own TabHost and TabSpec code run, as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
