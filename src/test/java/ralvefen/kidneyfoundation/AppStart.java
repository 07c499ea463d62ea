/*
 * Drives start-up on the test thread in a fixed order. The AsyncTask executor is swapped before
 * the splash is created, so its load runs on a real thread; the test then blocks until that thread
 * is done, and only after that advances the paused main looper. The next activity is built from
 * the intent the splash recorded, its decor view is walked for texts and drawn, and the report is
 * also written to target/start/screen.txt.
 */
package ralvefen.kidneyfoundation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvanex.mvc.models.fundacion.AppModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import ralvefen.kidneyfoundation.views.SplashActivity;

/**
 * The host's part of starting the app, as Android does it: Robolectric creates the manifest's Application,
 * this starts the launcher activity, waits for the catalogue load that it begins, runs the main looper past
 * the splash delay into the activity the splash starts, prints the catalogue files loaded and that screen's
 * title and visible texts, and draws it to target/start/screen.png. Not a test: build/start-app.sh runs it (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ExecutorService loader = Executors.newSingleThreadExecutor();
        // This must come before setup, because setup starts the load and its task has to land on
        // loader for the wait below to cover it.
        ShadowPausedAsyncTask.overrideExecutor(loader);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // shutdown lets the queued load finish; awaitTermination then blocks for up to 60 seconds,
        // and a load still running after that does not stop the run.
        loader.shutdown();
        loader.awaitTermination(60, TimeUnit.SECONDS);
        // Advances the paused main looper's clock by six seconds, running each task due by then,
        // the splash's delayed start among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The same intent is passed on, so the new screen sees any extras the splash set.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Runs main-looper work queued while the screen was set up, so its views are in place
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // File.list gives null when the path is not a directory, and Arrays.toString prints that
        // as "null".
        String[] catalogue = new File(AppModel.getInstance().getOfflinePath()).list();
        StringBuilder out = new StringBuilder("Catalogue files loaded: " + Arrays.toString(catalogue) + "\n");
        out.append("Screen: " + screen.getClass().getSimpleName() + "\nTitle: " + screen.getTitle() + "\n");
        View root = screen.getWindow().getDecorView();
        collectTexts(root, out);
        File dir = new File("target/start");
        dir.mkdirs();
        // The bitmap takes the decor view's laid-out size; both sides must be above zero or
        // createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.append("Screenshot: ").append(new File(dir, "screen.png").getAbsolutePath()).append('\n');
        try (FileOutputStream txt = new FileOutputStream(new File(dir, "screen.txt"))) {
            txt.write(out.toString().getBytes("UTF-8"));
        }
        System.out.print(out);
    }

    private static void collectTexts(View view, StringBuilder out) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field reports its hint instead; a view with neither text nor hint adds no
            // line.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("  ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
