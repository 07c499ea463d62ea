package ralvefen.kidneyfoundation.views;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvanex.mvc.models.fundacion.AppModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.database.User;
import ralvefen.kidneyfoundation.models.CategoryL;
import ralvefen.kidneyfoundation.models.FoodFamilyL;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.sdk.FundacionRenalControllerTester;
import ralvefen.kidneyfoundation.testsupport.ContentStub;
import ralvefen.kidneyfoundation.utils.InternalStorage;
import ralvefen.kidneyfoundation.utils.Preferences;
import ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos.BuscadorDeAlimentosTabFragment;
import ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos.Por100GrDeAlimentoFragment;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

/**
 * Test helper for the screen tests: a registered user, the catalogue load the splash starts, the
 * home screen as the splash opens it, and the drawer as a person uses it.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Writes a tbl_users row as registration does and stores its id.
     */
    public static User addUser(Context c, String sex, String weight, String height, int situation, String diabetic) {
        User user = new User(c);
        user.setFirstName("Ana");
        user.setBirth_date("15/06/1970");
        user.setSex(sex);
        user.setWeight(weight);
        user.setHeight(height);
        user.setClinicalSituation(c.getString(situation));
        user.setDiabitic(diabetic);
        user.setConsumo("");
        user.open();
        user.setPkUserId(String.valueOf(user.insert(user)));
        user.close();
        Preferences.saveUserId(c, user.getPkUserId());
        return user;
    }

    public static User readUser(Context c) {
        User user = new User(c);
        user.open();
        user = user.getUserInfoById(Preferences.getUserId(c));
        user.close();
        return user;
    }

    /**
     * Starts the catalogue load from the stand-in content server, as the splash does, and waits
     * until its four files are stored and no background task is running.
     */
    public static void loadCatalogue(Context c) throws InterruptedException {
        freshProcess();
        FundacionRenalControllerTester.checkOnlineMode(c, true);
        ThreadPoolExecutor loader = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 600 && (!stored(c) || loader.getActiveCount() > 0); i++) {
            Thread.sleep(50);
        }
        idle();
    }

    /**
     * Points the app at the stand-in server and empties the catalogue that the process-wide
     * AppModel keeps from an earlier test: the SDK downloads a list only while the model has none,
     * as in a newly started process.
     */
    public static void freshProcess() {
        ContentStub.start();
        AppModel.getInstance().setPlaces(null);
        AppModel.getInstance().setRecipes(null);
        AppModel.getInstance().setTechniques(null);
        AppModel.getInstance().setCategories(null);
    }

    private static boolean stored(Context c) {
        for (String key : new String[]{"placeList", "nefroRecipeList", "techniqueList", "categoryList"}) {
            if (!new File(c.getFilesDir(), key).exists()) {
                return false;
            }
        }
        return true;
    }

    public static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the drawer entry at position.
     */
    public static void openDrawerEntry(HomeActivity home, int position) {
        ListView drawer = home.findViewById(R.id.listview_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        idle();
    }

    /**
     * Whether the drawer shows the entry at position as the selected one.
     */
    public static boolean isHighlighted(HomeActivity home, int position) {
        ListView drawer = home.findViewById(R.id.listview_drawer);
        View row = drawer.getAdapter().getView(position, null, drawer);
        return row.findViewById(R.id.selected_row).getVisibility() == View.VISIBLE;
    }

    public static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The stored catalogue's food of that Spanish name. */
    @SuppressWarnings("unchecked")
    public static FoodL food(Context c, String name) throws Exception {
        for (CategoryL category : (List<CategoryL>) InternalStorage.readObject(c, "categoryList")) {
            for (FoodFamilyL family : category.getFoodFamilies()) {
                for (FoodL food : family.getFoods()) {
                    if (food.getName().equals(name)) {
                        return food;
                    }
                }
            }
        }
        throw new AssertionError(name);
    }

    public static List<Diet> rows(Context c, String where) {
        Diet diet = new Diet(c);
        diet.open();
        List<Diet> rows = diet.getListOfDiet(where);
        diet.close();
        return rows;
    }

    /**
     * Loads the catalogue, opens the home screen and adds each food from its per-100 g detail with
     * the detail's button (add to plate or add to diary), as a person does.
     */
    public static HomeActivity homeWithFoodsAdded(Context c, int button, String... foods) throws Exception {
        loadCatalogue(c);
        HomeActivity home = startHome();
        openDrawerEntry(home, 2);
        Fragment tabs = shown(home);
        for (String name : foods) {
            BuscadorDeAlimentosTabFragment.mTabHost.setCurrentTab(0);
            idle();
            ((Por100GrDeAlimentoFragment) tabs.getChildFragmentManager().findFragmentByTag("2")).switch2ElementDetail(food(c, name));
            idle();
            ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
            tabs.getChildFragmentManager().findFragmentById(android.R.id.tabcontent).getView()
                    .findViewById(button).performClick();
            idle();
        }
        return home;
    }
}
