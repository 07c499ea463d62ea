/*
 * Drives the catalogue load the way SplashActivity starts it, against the HTTP server that
 * ContentStub starts. It then checks four places: the offline folder, Preferences, the lists
 * serialised to internal storage, and the process-wide AppModel. Online starts download the config
 * and the files it names. Offline starts parse the files already in the folder. A start whose
 * config timestamp equals the saved one loads nothing again. A failed load leaves the saved
 * timestamp empty, so the next start loads again. setUp resets AppModel before each test because
 * the singleton outlives a test in the same JVM.
 */
package ralvefen.kidneyfoundation.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.dorvanex.mvc.models.fundacion.AppModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import com.dorvanex.mvc.commands.fundacion.FileDownloadRunnable;

import ralvefen.kidneyfoundation.models.CategoryL;
import ralvefen.kidneyfoundation.models.FoodFamilyL;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.PlaceL;
import ralvefen.kidneyfoundation.models.RecipeL;
import ralvefen.kidneyfoundation.models.TechniqueL;
import ralvefen.kidneyfoundation.testsupport.ContentStub;
import ralvefen.kidneyfoundation.utils.InternalStorage;
import ralvefen.kidneyfoundation.utils.Preferences;

/** The catalogue load that SplashActivity starts: online, offline, unchanged, unreachable. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueLoadTest {

    /**
     * The nine files an online start leaves in the offline folder: the config, the seven lists it
     * names, and the timestamp file.
     */
    private static final String[] FILES = {"app-config.xml", "places.xml", "foods.xml", "serving-types.xml",
            "techniques.xml", "indicators-limits.xml", "indicators-day-limits.xml", "recipes.xml", "timestamp"};

    private Context app;
    private String base;

    @Before
    public void setUp() {
        // The returned base URL is what the config's URLs point at; the video URL is checked
        // against it.
        base = ContentStub.start();
        app = RuntimeEnvironment.getApplication();
        // Clears everything a previous test loaded into the singleton model.
        CatalogueStart.newProcess();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void onlineStartDownloadsTheCatalogueAndStoresTheLists() throws Exception {
        // Returns only after the background load has finished, so the checks below see its full
        // result.
        CatalogueStart.checkOnlineMode(app, true);

        // File.list gives no set order, so both arrays are sorted before comparing.
        String[] files = CatalogueStart.offlineFolder().list();
        Arrays.sort(files);
        String[] expected = FILES.clone();
        Arrays.sort(expected);
        assertArrayEquals(expected, files);
        // The config's timestamp is both written to the "timestamp" file and saved as the local
        // timestamp; a later start compares its config against this saved value.
        String timestamp = AppModel.getInstance().getAppConfig().getParameter("timestamp");
        assertEquals(timestamp, read(new File(CatalogueStart.offlineFolder(), "timestamp")));
        assertEquals(timestamp, Preferences.getTimeStampLocal(app));
        assertEquals(base + "video.html", Preferences.getVideo_Url(app));

        List<CategoryL> categories = (List<CategoryL>) InternalStorage.readObject(app, "categoryList");
        // The stub catalogue has ten categories.
        assertEquals(10, categories.size());
        // sorted: the file lists the whole egg first; "Clara de huevo" / "Egg white" sorts first in either language
        assertEquals("Egg white", family(categories, "Hen eggs").getFoods().get(0).getEnglish());
        // Apple's serving types come from serving-types.xml and are joined to the food from
        // foods.xml.
        FoodL apple = food(categories, "Apple");
        assertEquals(107, apple.getIndicators100().getPotassium(), 0);
        assertEquals("Medium piece", apple.getServingTypes().get(0).getEnglish());
        assertEquals(180, apple.getServingTypes().get(0).getValue(), 0);

        assertEquals(6, ((List<RecipeL>) InternalStorage.readObject(app, "nefroRecipeList")).size());
        assertEquals(4, ((List<PlaceL>) InternalStorage.readObject(app, "placeList")).size());
        assertEquals(5, ((List<TechniqueL>) InternalStorage.readObject(app, "techniqueList")).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void offlineStartReadsTheFilesAlreadyThere() throws Exception {
        // Offline: the catalogue files are already in the folder, and nothing is downloaded.
        CatalogueStart.catalogueInOfflineFolder(null);

        CatalogueStart.checkOnlineMode(app, false);

        // An offline start writes no timestamp file.
        assertFalse(new File(CatalogueStart.offlineFolder(), "timestamp").exists());
        List<CategoryL> categories = (List<CategoryL>) InternalStorage.readObject(app, "categoryList");
        assertEquals(2, food(categories, "Beer").getServingTypes().size());
        List<RecipeL> recipes = (List<RecipeL>) InternalStorage.readObject(app, "nefroRecipeList");
        // A recipe's situation string is stored as the file gives it, for the per-user filter to
        // parse later.
        assertEquals("ERCA,HD,DP,Trasplante", recipes.get(0).getClinicalSituation());
        assertEquals(4, ((List<PlaceL>) InternalStorage.readObject(app, "placeList")).size());
    }

    @Test
    public void laterStartWithTheSameTimestampLoadsNothingAgain() throws Exception {
        // After a full online load, places.xml is emptied, the stored category list is deleted and
        // the model is cleared. If the second start reloaded anything, one of these changes would
        // be undone.
        CatalogueStart.checkOnlineMode(app, true);
        File places = new File(CatalogueStart.offlineFolder(), "places.xml");
        Files.write(places.toPath(), "<places></places>".getBytes(StandardCharsets.UTF_8));
        assertTrue(new File(app.getFilesDir(), "categoryList").delete());
        CatalogueStart.newProcess();

        CatalogueStart.checkOnlineMode(app, true);

        // The config itself is still read, but the unchanged timestamp stops both the download
        // (places.xml stays emptied) and the parsing (no categoryList, no categories in the
        // model).
        assertNotNull(AppModel.getInstance().getAppConfig());
        assertEquals("<places></places>", read(places));
        assertFalse(new File(app.getFilesDir(), "categoryList").exists());
        assertNull(AppModel.getInstance().getCategories());
    }

    @Test
    public void configWithoutVideoKeepsTheSavedVideoUrl() throws Exception {
        CatalogueStart.catalogueInOfflineFolder("ws-video");
        Preferences.setVideo_Url(app, "http://127.0.0.1/saved.html");

        CatalogueStart.checkOnlineMode(app, false);

        assertNull(AppModel.getInstance().getAppConfig().getParameter("ws-video"));
        assertEquals("http://127.0.0.1/saved.html", Preferences.getVideo_Url(app));
    }

    @Test
    public void unreachableServerReportsAnErrorAndStoresNothing() throws Exception {
        // Binding to port 0 and closing at once gives a local port with nothing listening, so the
        // config request is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The config URL is taken from this system property, which sends the load to the closed
        // port.
        System.setProperty("kidney.appconfig.url", "http://127.0.0.1:" + closedPort + "/app-config.xml");
        // A stale timestamp, which the failure must clear.
        Preferences.setTimeStampLocal(app, "20000101000000");
        try {
            CatalogueStart.checkOnlineMode(app, true);
        } finally {
            // Restarts the stub whether or not the load threw, because the following tests need
            // it.
            ContentStub.start();
        }

        // After the failure there is no timestamp, no config, an empty offline folder and no
        // stored category list.
        assertEquals("", Preferences.getTimeStampLocal(app));
        assertNull(AppModel.getInstance().getAppConfig());
        assertEquals(0, CatalogueStart.offlineFolder().list().length);
        assertFalse(new File(app.getFilesDir(), "categoryList").exists());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void servingTypesOfAFoodThatTheFoodsLackAreLeftOut() throws Exception {
        // A serving-types entry for "Manzana asada", a food foods.xml does not have, is inserted
        // just before Manzana's entry. Apple's first serving must stay the 180 g one, not the
        // inserted 200 g portion.
        CatalogueStart.catalogueInOfflineFolder(null);
        edit("serving-types.xml", "<food><name>Manzana</name>", "<food><name>Manzana asada</name><serving-types><names>Ración</names>"
                + "<engs>Portion</engs><values>200</values></serving-types></food><food><name>Manzana</name>");

        CatalogueStart.checkOnlineMode(app, false);

        List<CategoryL> categories = (List<CategoryL>) InternalStorage.readObject(app, "categoryList");
        assertEquals(180, food(categories, "Apple").getServingTypes().get(0).getValue(), 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void otherChildrenOfTheRootAndWrappedLinesLoseNothing() throws Exception {
        CatalogueStart.catalogueInOfflineFolder(null);
        // Each root gets an extra <version> child and an empty <updated/> child ahead of its real
        // entries. One technique's English name is split over a line break. The counts must match
        // an unedited load, and the break must survive.
        String[][] roots = {{"places.xml", "<places>"}, {"indicators-limits.xml", "<indicators>"}, {"techniques.xml", "<techniques>"},
                {"recipes.xml", "<recipes>"}, {"foods.xml", "<categories>"}};
        for (String[] root : roots)
            edit(root[0], root[1], root[1] + "<version>3</version><updated/>");
        edit("techniques.xml", "Soaked and boiled", "Soaked and\nboiled");

        CatalogueStart.checkOnlineMode(app, false);

        assertEquals(4, ((List<PlaceL>) InternalStorage.readObject(app, "placeList")).size());
        // The indicator list is kept only in the model, with seven indicators in the stub.
        assertEquals(7, AppModel.getInstance().getIndicators().size());
        assertEquals(6, ((List<RecipeL>) InternalStorage.readObject(app, "nefroRecipeList")).size());
        assertEquals(10, ((List<CategoryL>) InternalStorage.readObject(app, "categoryList")).size());
        List<TechniqueL> techniques = (List<TechniqueL>) InternalStorage.readObject(app, "techniqueList");
        assertEquals(5, techniques.size());
        for (TechniqueL technique : techniques)
            if (technique.getName().equals("Remojo y cocción"))
                assertEquals("Soaked and\nboiled", technique.getEnglish());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCatalogueThatFailedIsLoadedAtTheNextStart() throws Exception {
        // Without places.xml the offline load fails partway.
        CatalogueStart.catalogueInOfflineFolder(null);
        File places = new File(CatalogueStart.offlineFolder(), "places.xml");
        byte[] placesText = Files.readAllBytes(places.toPath());
        assertTrue(places.delete());

        CatalogueStart.checkOnlineMode(app, false);

        // The timestamp stays empty, yet recipes from the other files are still stored.
        assertEquals("", Preferences.getTimeStampLocal(app));
        assertEquals(6, ((List<RecipeL>) InternalStorage.readObject(app, "nefroRecipeList")).size());

        // With the file back and the model cleared, the next start loads places and saves the
        // config's timestamp.
        Files.write(places.toPath(), placesText);
        CatalogueStart.newProcess();
        CatalogueStart.checkOnlineMode(app, false);

        assertEquals(4, ((List<PlaceL>) InternalStorage.readObject(app, "placeList")).size());
        assertEquals(AppModel.getInstance().getAppConfig().getParameter("timestamp"), Preferences.getTimeStampLocal(app));
    }

    @Test
    public void aConnectionCutShortIsAnErrorAndNotAShorterFile() throws Exception {
        // The start of a config: a timestamp and one named file, with no closing tag.
        String start = "<app-config>\n  <timestamp>20241105120000</timestamp>\n  <ws-places>places.xml</ws-places>\n";
        // cutShort answers a single request, so the config and the download below each get their
        // own server.
        System.setProperty("kidney.appconfig.url", cutShort(start) + "app-config.xml");
        try {
            CatalogueStart.checkOnlineMode(app, true);
        } finally {
            ContentStub.start();
        }
        // A config body cut off mid-stream must not be parsed into a config.
        assertNull(AppModel.getInstance().getAppConfig());

        try {
            // The download must throw IOException instead of saving the partial body as
            // places.xml.
            new FileDownloadRunnable(cutShort(start) + "places.xml", new File(CatalogueStart.offlineFolder(), "places.xml")).execute();
            fail("a download cut short was taken as complete");
        } catch (IOException expected) {
        }
    }

    /** Answers one request with the start of a chunked body, then drops the connection. */
    private static String cutShort(String start) throws IOException {
        // Bound to the loopback address with a backlog of one, since only one client connects.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Closing the socket after the single chunk ends the response early; the client has to
            // notice this.
            try (ServerSocket listening = server; Socket socket = listening.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                // Reads and discards the request line and headers up to the blank line, so the
                // response goes out only after the request has been received.
                for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
                }
                byte[] body = start.getBytes(StandardCharsets.UTF_8);
                OutputStream out = socket.getOutputStream();
                // A chunk header gives the body's length in hex, for example 20 bytes as "14". No
                // closing zero-length chunk follows, so a complete read is impossible.
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/xml\r\nTransfer-Encoding: chunked\r\n\r\n"
                        + Integer.toHexString(body.length) + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // the client then sees no answer at all
            }
        }).start();
        // Callers append the file name to this base URL.
        return "http://127.0.0.1:" + server.getLocalPort() + "/";
    }

    /** Replaces text in a file of the offline folder. */
    private static void edit(String name, String from, String to) throws Exception {
        File file = new File(CatalogueStart.offlineFolder(), name);
        String text = read(file);
        // Fails if the text to replace is absent, since replace would otherwise leave the file
        // unchanged and the test would check nothing.
        assertTrue(text.contains(from));
        Files.write(file.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Looks a family up by its English name across every category; throws AssertionError when none
     * has it.
     */
    private static FoodFamilyL family(List<CategoryL> categories, String english) {
        for (CategoryL category : categories)
            for (FoodFamilyL family : category.getFoodFamilies())
                if (family.getEnglish().equals(english))
                    return family;
        throw new AssertionError("no family " + english);
    }

    /**
     * Looks a food up by its English name across every category and family; throws AssertionError
     * when none has it.
     */
    private static FoodL food(List<CategoryL> categories, String english) {
        for (CategoryL category : categories)
            for (FoodFamilyL family : category.getFoodFamilies())
                for (FoodL food : family.getFoods())
                    if (food.getEnglish().equals(english))
                        return food;
        throw new AssertionError("no food " + english);
    }
}
