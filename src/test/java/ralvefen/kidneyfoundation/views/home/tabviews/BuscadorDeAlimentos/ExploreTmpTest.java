package ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.models.CategoryL;
import ralvefen.kidneyfoundation.models.FoodFamilyL;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.utils.InternalStorage;
import ralvefen.kidneyfoundation.views.RealTabHost;
import ralvefen.kidneyfoundation.views.Screens;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ExploreTmpTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) { Thread.sleep(20); Screens.idle(); }
    }

    FoodL food(String name) throws Exception {
        for (CategoryL c : (List<CategoryL>) InternalStorage.readObject(context, "categoryList"))
            for (FoodFamilyL f : c.getFoodFamilies())
                for (FoodL x : f.getFoods()) if (x.getName().equals(name)) return x;
        return null;
    }

    void add(HomeActivity home, String name, int button) throws Exception {
        Screens.openDrawerEntry(home, 2);
        Fragment tabs = Screens.shown(home);
        Por100GrDeAlimentoFragment per100 = (Por100GrDeAlimentoFragment) tabs.getChildFragmentManager().findFragmentByTag("2");
        per100.switch2ElementDetail(food(name));
        Screens.idle();
        Fragment detail = tabs.getChildFragmentManager().findFragmentById(android.R.id.tabcontent);
        System.out.println("DETAIL " + detail);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        detail.getView().findViewById(button).performClick();
        settle();
    }

    void dump(View v) {
        int[] ids = {R.id.textView_fosforo_value, R.id.textView_potasio_value, R.id.textView_sodio_value, R.id.textView_agua_value, R.id.textView_ratio_value, R.id.textView_cg_value, R.id.textView_ig_value, R.id.textView_proteina_value, R.id.textView_hydratos_value, R.id.textView_kcal_value, R.id.textView_date};
        StringBuilder sb = new StringBuilder("VALUES ");
        for (int id : ids) sb.append(((TextView) v.findViewById(id)).getText()).append(" | ");
        System.out.println(sb);
        ListView l = v.findViewById(R.id.listView);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View row = l.getAdapter().getView(i, null, l);
            System.out.println("ROW " + ((TextView) row.findViewById(R.id.textView_alimento)).getText() + " " + ((TextView) row.findViewById(R.id.editText_racion)).getText());
        }
    }

    @Test
    public void control() throws Exception {
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
        Screens.loadCatalogue(context);
        HomeActivity home = Screens.startHome();
        add(home, "Lentejas cocidas", R.id.btn_add_to_control_diary);
        add(home, "Naranja", R.id.btn_add_to_control_diary);
        Screens.openDrawerEntry(home, 6);
        settle();
        Fragment tabs = Screens.shown(home);
        ControlDiarioFragment control = (ControlDiarioFragment) tabs.getChildFragmentManager().findFragmentByTag("6");
        View v = control.getView();
        dump(v);
        ListView l = v.findViewById(R.id.listView);
        View row = l.getAdapter().getView(0, null, l);
        android.widget.EditText g = row.findViewById(R.id.editText_racion);
        g.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        g.setText("200");
        g.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        settle();
        dump(v);
        v.findViewById(R.id.imageView_previous_date).performClick();
        settle();
        dump(v);
        System.out.println("NEXT vis " + v.findViewById(R.id.imageView_next_date).getVisibility());
        v.findViewById(R.id.imageView_next_date).performClick();
        settle();
        dump(v);
        System.out.println("NEXT vis " + v.findViewById(R.id.imageView_next_date).getVisibility());
        v.findViewById(R.id.save_daily_control).performClick();
        settle();
        System.out.println("STARTED " + org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
        System.out.println("STARTED " + org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void plate() throws Exception {
        long t0 = System.currentTimeMillis();
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
        Screens.loadCatalogue(context);
        System.out.println("T load " + (System.currentTimeMillis() - t0));
        HomeActivity home = Screens.startHome();
        System.out.println("T home " + (System.currentTimeMillis() - t0));
        add(home, "Lentejas cocidas", R.id.btn_add_to_calulate_plato);
        add(home, "Naranja", R.id.btn_add_to_calulate_plato);
        System.out.println("T add " + (System.currentTimeMillis() - t0));
        Screens.openDrawerEntry(home, 9);
        settle();
        Fragment tabs = Screens.shown(home);
        CalculaTuPlatoFragment calc = (CalculaTuPlatoFragment) tabs.getChildFragmentManager().findFragmentByTag("9");
        View v = calc.getView();
        dump(v);
        android.widget.EditText n = v.findViewById(R.id.edit_question);
        n.setText("2");
        n.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        settle();
        dump(v);
        ListView l = v.findViewById(R.id.listView);
        View row = l.getAdapter().getView(0, null, l);
        android.widget.EditText g = row.findViewById(R.id.editText_racion);
        g.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        g.setText("200");
        g.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        settle();
        dump(v);
        v.findViewById(R.id.button_add).performClick();
        settle();
        System.out.println("DIALOG " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.editText_name)).setText("Lentejas con naranja");
        d.findViewById(R.id.tv_dialogButtonOk).performClick();
        v.findViewById(R.id.linearLayout_add_1).performClick();
        ((TextView) v.findViewById(R.id.edit_steps)).setText("Cocer y servir");
        v.findViewById(R.id.button_save_steps).performClick();
        v.findViewById(R.id.button_add).performClick();
        settle();
        System.out.println("TAB " + ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos.BuscadorDeAlimentosTabFragment.mTabHost.getCurrentTab());
        ralvefen.kidneyfoundation.database.Recipe r = new ralvefen.kidneyfoundation.database.Recipe(context);
        r.open();
        for (ralvefen.kidneyfoundation.database.Recipe x : r.getListOfRecipe("")) System.out.println("RECIPE " + x.getPkRecipeId() + " " + x.getRecipeName() + " " + x.getRecipeNumberOfPerson() + " " + x.getRecipeSteps());
        r.close();
        ralvefen.kidneyfoundation.database.Diet db = new ralvefen.kidneyfoundation.database.Diet(context);
        db.open();
        for (ralvefen.kidneyfoundation.database.Diet x : db.getListOfDiet("1=1")) System.out.println("DIET " + x.getElement() + " " + x.getGram() + " " + x.getType() + " " + x.getFkRecipeId() + " P=" + x.getPhosphorus());
        db.close();
        System.out.println("T end " + (System.currentTimeMillis() - t0));
    }
}
