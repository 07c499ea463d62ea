package ralvefen.kidneyfoundation.views.home.tabviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.models.HandleXML;
import ralvefen.kidneyfoundation.testsupport.ContentStub;
import ralvefen.kidneyfoundation.views.Screens;
import ralvefen.kidneyfoundation.views.VideoFullScreen;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

/**
 * The advice screens (drawer 10 to 13): the menu, the recommendations page and the two video lists
 * from the stand-in video service, a video opened full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvicesFragmentTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void registeredUserAndContentServer() {
        ContentStub.start();
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
    }

    @Test
    public void theMenuOpensTheRecommendationsPageOfTheAppConfig() throws Exception {
        Screens.loadCatalogue(context);
        HomeActivity home = Screens.startHome();
        Screens.openDrawerEntry(home, 10);
        page(home).findViewById(R.id.btn_recommendations).performClick();
        Screens.idle();

        WebView web = page(home).findViewById(R.id.recyclerView);
        assertEquals(ContentStub.start() + "recommendations.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(Screens.isHighlighted(home, 11));
    }

    @Test
    public void videoListsComeFromTheVideoServiceAndACardOpensTheVideoFullScreen() throws Exception {
        HomeActivity home = Screens.startHome();
        Screens.openDrawerEntry(home, 13);
        assertEquals(3, videos(home, R.id.rvVideosWorkshops).getAdapter().getItemCount());

        Screens.openDrawerEntry(home, 12);
        RecyclerView list = videos(home, R.id.rvVideosPracticalAds);
        assertEquals(4, list.getAdapter().getItemCount());
        // The durations arrive by a request per video; a card shows its duration once bound after it.
        View card = null;
        for (int i = 0; i < 100 && (card == null || Screens.text(card, R.id.tvDuration).isEmpty()); i++) {
            Thread.sleep(50);
            list.getAdapter().notifyItemChanged(0);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            card = list.getChildAt(0);
        }
        assertEquals("Cómo reducir el potasio de las verduras", Screens.text(card, R.id.tvTitle));
        assertEquals("04:13", Screens.text(card, R.id.tvDuration));

        card.findViewById(R.id.cvVideo).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoFullScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals("kdPract0001", intent.getStringExtra("videoId"));
        VideoFullScreen player = Robolectric.buildActivity(VideoFullScreen.class, intent).setup().get();
        assertEquals(Lifecycle.State.RESUMED, player.getLifecycle().getCurrentState());
        assertNotNull(player.findViewById(R.id.youtube_player_view));
    }

    @Test
    public void recommendationsFeedGivesOneRecommendationPerItem() throws Exception {
        String feed = "<rss><channel><title>Consejos</title><link>http://127.0.0.1/</link><description>Consejos de la fundación</description>"
                + "<item><title>Sal</title><link>http://127.0.0.1/sal</link><description>Cocina sin sal</description></item>"
                + "<item><title>Potasio</title><link>http://127.0.0.1/potasio</link><description>Remoja las verduras</description></item>"
                + "</channel></rss>";
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(feed));
        HandleXML handle = new HandleXML("http://127.0.0.1/feed", () -> fail("the feed was not read"));

        handle.parseXMLAndStoreIt(parser);

        assertEquals(2, HandleXML.arrayList.size());
        assertEquals("Remoja las verduras", handle.getDescription());
    }

    private static View page(HomeActivity home) {
        return ((HomeFragment) Screens.shown(home)).getChildFragmentManager().findFragmentByTag("10").getView();
    }

    /** The video list of the advice tab, once the playlist request has answered. */
    private static RecyclerView videos(HomeActivity home, int id) throws InterruptedException {
        RecyclerView list = page(home).findViewById(id);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            Screens.idle();
        }
        return list;
    }
}
