package ralvefen.kidneyfoundation.views.home.tabviews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.testsupport.ContentStub;
import ralvefen.kidneyfoundation.views.RealTabHost;
import ralvefen.kidneyfoundation.views.Screens;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class AdvicesFragmentTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void explore() throws Exception {
        ContentStub.start();
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
        Screens.loadCatalogue(context);
        HomeActivity home = Screens.startHome();
        Screens.openDrawerEntry(home, 10);
        View menu = page(home, "10");
        menu.findViewById(R.id.btn_recommendations).performClick();
        Screens.idle();
        View reco = page(home, "10");
        System.out.println("reco " + shadowOf((WebView) reco.findViewById(R.id.recyclerView)).getLastLoadedUrl());
        Screens.openDrawerEntry(home, 12);
        RecyclerView list = page(home, "10").findViewById(R.id.rvVideosPracticalAds);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) { Thread.sleep(50); Screens.idle(); }
        System.out.println("adapter " + list.getAdapter());
        Thread.sleep(1000); Screens.idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        System.out.println("count " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
        View card = list.getChildAt(0);
        System.out.println("card " + ((TextView) card.findViewById(R.id.tvTitle)).getText() + " " + ((TextView) card.findViewById(R.id.tvDuration)).getText());
        card.findViewById(R.id.cvVideo).performClick();
        Intent video = shadowOf(home).getNextStartedActivity();
        System.out.println("video " + video + " " + video.getStringExtra("videoId"));
        org.robolectric.android.controller.ActivityController<ralvefen.kidneyfoundation.views.VideoFullScreen> c = org.robolectric.Robolectric.buildActivity(ralvefen.kidneyfoundation.views.VideoFullScreen.class, video).setup();
        System.out.println("player " + c.get().findViewById(R.id.youtube_player_view) + " " + c.get().getLifecycle().getCurrentState());
        Screens.openDrawerEntry(home, 13);
        list = page(home, "10").findViewById(R.id.rvVideosWorkshops);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) { Thread.sleep(50); Screens.idle(); }
        System.out.println("workshops " + list.getAdapter().getItemCount());
    }

    private static View page(HomeActivity home, String tag) {
        return ((HomeFragment) Screens.shown(home)).getChildFragmentManager().findFragmentByTag(tag).getView();
    }
}
