/*
 * Drives the advice screens inside a Robolectric HomeActivity. Each test registers a user, starts
 * the content server through ContentStub, opens a drawer entry and checks the page held under
 * fragment tag "10". Answers from the server arrive off the main thread, so the helpers alternate
 * short sleeps with runs of the main looper until the expected state shows or a loop bound runs
 * out. The video test depends on order: a card is bound first without its duration and filled in
 * later, and a tap on it starts VideoFullScreen with that video's id. Feed parsing and a failing
 * video service are tested apart from the screens.
 */
package ralvefen.kidneyfoundation.views.home.tabviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.models.HandleXML;
import ralvefen.kidneyfoundation.testsupport.ContentStub;
import ralvefen.kidneyfoundation.utils.APIClient;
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
        // start() returns the server's base URL, which the tests add page and service paths to;
        // here it is called only to have the server running before any screen asks for content.
        ContentStub.start();
        Screens.addUser(context, "Mujer", "60", "165", R.string.Pre_dialysis, "No");
    }

    @Test
    public void theMenuOpensTheRecommendationsPageOfTheAppConfig() throws Exception {
        // Only this test loads the catalogue; the video tests open their pages without it.
        Screens.loadCatalogue(context);
        HomeActivity home = Screens.startHome();
        // Entry 10 is the advice menu, and its recommendations button replaces the page in the
        // same child fragment tagged "10", which is why page() still finds the WebView.
        Screens.openDrawerEntry(home, 10);
        page(home).findViewById(R.id.btn_recommendations).performClick();
        Screens.idle();

        // The WebView carries the id recyclerView, and its last loaded URL must be the server's
        // base plus recommendations.html.
        WebView web = page(home).findViewById(R.id.recyclerView);
        assertEquals(ContentStub.start() + "recommendations.html", shadowOf(web).getLastLoadedUrl());
        // The drawer highlight moves to entry 11 even though the page was reached from a button,
        // not from the drawer.
        assertTrue(Screens.isHighlighted(home, 11));
    }

    @Test
    public void videoListsComeFromTheVideoServiceAndACardOpensTheVideoFullScreen() throws Exception {
        HomeActivity home = Screens.startHome();
        // Workshops (entry 13) are opened first: three videos, and the first card's duration of
        // 24:08, both from the service.
        RecyclerView workshops = videos(home, 13, R.id.rvVideosWorkshops);
        assertEquals(3, workshops.getAdapter().getItemCount());
        assertEquals("24:08", Screens.text(firstCard(workshops), R.id.tvDuration));

        RecyclerView list = videos(home, 12, R.id.rvVideosPracticalAds);
        // Entry 12 then lists four videos; the first card's title and duration both come from the
        // service answers.
        assertEquals(4, list.getAdapter().getItemCount());
        View card = firstCard(list);
        assertEquals("Cómo reducir el potasio de las verduras", Screens.text(card, R.id.tvTitle));
        assertEquals("04:13", Screens.text(card, R.id.tvDuration));

        // The tap lands on the card view cvVideo, and the started intent's videoId extra carries
        // the service's id for that video.
        card.findViewById(R.id.cvVideo).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoFullScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals("kdPract0001", intent.getStringExtra("videoId"));
        // The player is built from the captured intent and must reach RESUMED with its player view
        // in place.
        VideoFullScreen player = Robolectric.buildActivity(VideoFullScreen.class, intent).setup().get();
        assertEquals(Lifecycle.State.RESUMED, player.getLifecycle().getCurrentState());
        assertNotNull(player.findViewById(R.id.youtube_player_view));
    }

    @Test
    public void recommendationsFeedGivesOneRecommendationPerItem() throws Exception {
        // Two items inside one channel; the channel's own title, link and description must not
        // count as a recommendation.
        String feed = "<rss><channel><title>Consejos</title><link>http://127.0.0.1/</link><description>Consejos de la fundación</description>"
                + "<item><title>Sal</title><link>http://127.0.0.1/sal</link><description>Cocina sin sal</description></item>"
                + "<item><title>Potasio</title><link>http://127.0.0.1/potasio</link><description>Remoja las verduras</description></item>"
                + "</channel></rss>";
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(feed));
        // The callback fails the test if it runs, so the parse below must finish without calling
        // it.
        HandleXML handle = new HandleXML("http://127.0.0.1/feed", () -> fail("the feed was not read"));

        handle.parseXMLAndStoreIt(parser);

        // arrayList is static, so the count is read from the class, not from handle;
        // getDescription is expected to give the last item's description.
        assertEquals(2, HandleXML.arrayList.size());
        assertEquals("Remoja las verduras", handle.getDescription());
    }

    @Test
    public void anErrorStatusFromTheVideoServiceLeavesTheListEmpty() throws Exception {
        // Clearing the cached Retrofit makes APIClient build a new client after the property below
        // points it at a path the content server does not serve.
        ReflectionHelpers.setStaticField(APIClient.class, "retrofit", null);
        System.setProperty("kidney.youtube.url", ContentStub.start() + "no-such-service/");
        try {
            HomeActivity home = Screens.startHome();
            for (int entry : new int[]{12, 13}) {
                Screens.openDrawerEntry(home, entry);
                RecyclerView list = page(home).findViewById(entry == 12 ? R.id.rvVideosPracticalAds : R.id.rvVideosWorkshops);
                // About a second (20 × 50 ms) for the error answer to come back and be handled on
                // the main looper.
                for (int i = 0; i < 20; i++) {
                    Thread.sleep(50);
                    Screens.idle();
                }
                // An error status never sets an adapter, so the list stays empty.
                assertEquals(null, list.getAdapter());
            }
        } finally {
            // Cleared again so later tests do not reuse the client built against the failing URL.
            ReflectionHelpers.setStaticField(APIClient.class, "retrofit", null);
            ContentStub.start();
        }
    }

    private static View page(HomeActivity home) {
        // The recommendations page and the video lists of entries 12 and 13 are all looked up
        // under tag "10" among HomeFragment's child fragments.
        return ((HomeFragment) Screens.shown(home)).getChildFragmentManager().findFragmentByTag("10").getView();
    }

    /**
     * The list's first card, bound as soon as the list has its videos, before any duration (each
     * arrives by a request of its own), then laid out again while the main looper runs until it
     * shows its duration.
     */
    private static View firstCard(RecyclerView list) throws InterruptedException {
        View card = layOut(list);
        // Checks the first bind: the card exists before its duration request has answered.
        assertEquals("", Screens.text(card, R.id.tvDuration));
        // Up to 100 × 50 ms, about five seconds; the card is fetched again after each layout,
        // since the list may rebind a different view.
        for (int i = 0; i < 100 && Screens.text(card, R.id.tvDuration).isEmpty(); i++) {
            Thread.sleep(50);
            Screens.idle();
            card = layOut(list);
        }
        return card;
    }

    private static View layOut(RecyclerView list) {
        // Exact 1080 × 1920 specs let the list lay out its children in a test where nothing is
        // drawn; getChildAt(0) is null while the list has no items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    /**
     * Opens the drawer entry and runs the main looper one task at a time until the list has the
     * playlist request's answer, so that nothing queued after the answer has run yet.
     */
    private static RecyclerView videos(HomeActivity home, int entry, int id) throws InterruptedException {
        ListView drawer = home.findViewById(R.id.listview_drawer);
        // Clicks the drawer row built by its own adapter, passing the entry as both position and
        // id.
        drawer.performItemClick(drawer.getAdapter().getView(entry, null, drawer), entry, entry);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        RecyclerView list = null;
        // At most 5000 rounds; if the bound is reached first, the list returned may be null or
        // have no adapter, and the caller's count check fails.
        for (int i = 0; i < 5000 && (list == null || list.getAdapter() == null); i++) {
            // An idle looper means the answer is still coming from another thread, so the loop
            // sleeps 1 ms instead of spinning.
            if (main.isIdle()) {
                Thread.sleep(1);
            } else {
                // One task at a time, so the loop stops right after the task that set the adapter,
                // before the duration requests queued later have run, which firstCard relies on.
                main.runOneTask();
            }
            list = home.findViewById(id);
        }
        return list;
    }
}
