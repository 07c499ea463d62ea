package ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.views.RealTabHost;
import ralvefen.kidneyfoundation.views.Screens;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class Por100GrDeAlimentoScreenTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void explore() throws Exception {
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
        Screens.loadCatalogue(context);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HomeActivity home = Screens.startHome();
        Screens.openDrawerEntry(home, 2);
        Fragment tab = BuscadorDeAlimentosTabFragment.mTabHost == null ? null : Screens.shown(home).getChildFragmentManager().findFragmentByTag("2");
        System.out.println("TAB " + tab);
        View v = tab.getView();
        ExpandableListView list = v.findViewById(R.id.expandableListView);
        System.out.println("groups " + list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(0);
        View fam = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        System.out.println("fam " + fam);
        ExpandableListView second = (ExpandableListView) fam;
        second.expandGroup(0);
        System.out.println("foods " + second.getExpandableListAdapter().getChildrenCount(0) + " " + second.getExpandableListAdapter().getGroup(0)+ " " + second.getExpandableListAdapter().getChild(0,0));
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) System.out.println("G " + list.getExpandableListAdapter().getGroup(g) + " " + list.getExpandableListAdapter().getChildrenCount(g));
        second.performItemClick(null, 1, 0);
        Screens.idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) System.out.println("F " + f);
        ElementDetailFragment d = (ElementDetailFragment) home.getSupportFragmentManager().findFragmentByTag(ElementDetailFragment.class.getName());
        View dv = d.getView();
        System.out.println("name " + ((TextView) dv.findViewById(R.id.lblListHeader)).getText() + " K " + ((TextView) dv.findViewById(R.id.tvPotasiumCount)).getText() + " col " + Integer.toHexString(((TextView) dv.findViewById(R.id.tvPotasiumCount)).getCurrentTextColor())
          + " Na " + ((TextView) dv.findViewById(R.id.tvSodiumCount)).getText() + " col " + Integer.toHexString(((TextView) dv.findViewById(R.id.tvSodiumCount)).getCurrentTextColor()) + " shown " + dv.isShown() + " ratio " + dv.findViewById(R.id.lnr_ratioP).getVisibility());
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(3));
        dv.findViewById(R.id.btn_add_to_control_diary).performClick();
        Screens.idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) System.out.println("F2 " + f);
        System.out.println("tab " + BuscadorDeAlimentosTabFragment.mTabHost.getCurrentTab());
        ralvefen.kidneyfoundation.database.Diet diet = new ralvefen.kidneyfoundation.database.Diet(context);
        diet.open();
        for (ralvefen.kidneyfoundation.database.Diet x : diet.getListOfDiet("1=1")) System.out.println("ROW " + x.getElement() + " " + x.getType() + " " + x.getGram() + " " + x.getPotasium() + " " + x.getDate());
        diet.close();
        BuscadorDeAlimentosTabFragment.mTabHost.setCurrentTab(0);
        Screens.idle();
        tab = Screens.shown(home).getChildFragmentManager().findFragmentByTag("2");
        android.widget.AutoCompleteTextView search = tab.getView().findViewById(R.id.editext_search);
        search.setText("bread");
        System.out.println("sugg " + search.getAdapter().getCount() + " " + search.getAdapter().getItem(0) + " list " + tab.getView().findViewById(R.id.expandableListView).getVisibility());
        search.setText("White bread");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        Screens.idle();
        for (Fragment f : Screens.shown(home).getChildFragmentManager().getFragments()) System.out.println("F3 " + f);
        d = (ElementDetailFragment) Screens.shown(home).getChildFragmentManager().findFragmentByTag(ElementDetailFragment.class.getName());
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(3));
        d.getView().findViewById(R.id.btn_add_to_calulate_plato).performClick();
        Screens.idle();
        for (Fragment f : Screens.shown(home).getChildFragmentManager().getFragments()) System.out.println("F4 " + f);
        System.out.println("tab " + BuscadorDeAlimentosTabFragment.mTabHost.getCurrentTab());
        diet.open();
        for (ralvefen.kidneyfoundation.database.Diet x : diet.getListOfDiet("1=1")) System.out.println("ROW " + x.getElement() + " " + x.getType() + " " + x.getGram() + " " + x.getPotasium() + " " + x.getDate());
        diet.close();
    }
}
