package ralvefen.kidneyfoundation.sdk;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorvanex.mvc.models.fundacion.AppModel;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Starts of the catalogue load for the sdk tests, as the app makes them. */
final class CatalogueStart {

    private CatalogueStart() {
    }

    /** Leaves the process-wide model as a new process has it: nothing loaded. */
    static void newProcess() {
        AppModel model = AppModel.getInstance();
        model.setOnlineMode(false);
        model.setAppConfig(null);
        model.setPlaces(null);
        model.setTechniques(null);
        model.setIndicators(null);
        model.setIndicatorsDay(null);
        model.setCategories(null);
        model.setRecipes(null);
    }

    /** SplashActivity's call: the load runs as an AsyncTask on a background thread; this waits for its end. */
    static void checkOnlineMode(Context context, boolean online) throws InterruptedException {
        ExecutorService background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);
        FundacionRenalControllerTester.checkOnlineMode(context, online);
        background.shutdown();
        assertTrue(background.awaitTermination(30, TimeUnit.SECONDS));
    }

    static File offlineFolder() {
        return new File(AppModel.getInstance().getOfflinePath());
    }

    /**
     * Puts the stand-in catalogue into the offline folder as an earlier download leaves it, without the
     * app-config lines that contain dropFromConfig (null drops none).
     */
    static void catalogueInOfflineFolder(String dropFromConfig) throws IOException {
        for (File file : new File("stubs/catalogue").listFiles()) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            if (file.getName().equals("app-config.xml")) {
                text = text.replace("@BASE_URL@", "http://127.0.0.1:8765/");
                if (dropFromConfig != null)
                    text = text.replaceAll("(?m)^.*" + dropFromConfig + ".*\n", "");
            }
            Files.write(new File(offlineFolder(), file.getName()).toPath(), text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
