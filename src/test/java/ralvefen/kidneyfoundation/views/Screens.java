package ralvefen.kidneyfoundation.views;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;

import java.util.concurrent.ThreadPoolExecutor;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.User;
import ralvefen.kidneyfoundation.sdk.FundacionRenalControllerTester;
import ralvefen.kidneyfoundation.testsupport.ContentStub;
import ralvefen.kidneyfoundation.utils.Preferences;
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
     * until the background task has finished.
     */
    public static void loadCatalogue(Context c) throws InterruptedException {
        ContentStub.start();
        ThreadPoolExecutor loader = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = loader.getCompletedTaskCount();
        FundacionRenalControllerTester.checkOnlineMode(c, true);
        for (int i = 0; i < 600 && (loader.getCompletedTaskCount() == done || loader.getActiveCount() > 0); i++) {
            Thread.sleep(50);
        }
        idle();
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
}
