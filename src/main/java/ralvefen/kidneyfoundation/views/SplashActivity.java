/*
 * Picks the app language, opens the shared preferences and, after a fixed delay, sends the user to
 * the home screen or to registration. onCreate sets Spanish for device languages es, ca, gl and eu
 * and English for any other language, stores the preferences in the static sp, and calls
 * splashUsingHandler. splashUsingHandler posts the delayed navigation, and the isNavigationStarted
 * flag stops it from being scheduled twice when the permission callbacks also reach it. onDestroy
 * clears the pending callback, and a configuration change applies the language again and recreates
 * the screen.
 */
package ralvefen.kidneyfoundation.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.greysonparrelli.permiso.Permiso;

import java.util.Locale;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.sdk.FundacionRenalControllerTester;
import ralvefen.kidneyfoundation.utils.CheckConnection;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.Preferences;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set to true by splashUsingHandler before it posts, and every caller checks it first, so one
     * instance schedules navigation at most once. A recreated instance starts again at false.
     */
    private boolean isNavigationStarted = false;
    /**
     * Matches the result in onRequestPermissionsResult to the request made in askPermissions.
     */
    private static final int MY_PERMISSIONS_REQUEST_CODE = 101;
    // Splash screen timer
    private static int SPLASH_TIME_OUT = 5000;
    private final Handler handler = new Handler();
    public final static String APP_PREF = "KidneyFoundationAppPreferences";
    /**
     * Static, so it outlives this activity and is reassigned on each onCreate.
     */
    public static SharedPreferences sp;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Language codes es, ca, gl and eu all map to the "es" locale, and any other code maps to
        // "en". For example, a device set to "gl" gets the Spanish strings.
        final String lan = Locale.getDefault().getLanguage();
        if (lan.equalsIgnoreCase("es") || lan.equalsIgnoreCase("ca") || lan.equalsIgnoreCase("gl") || lan.equalsIgnoreCase("eu")) {
            CheckSystemLanguage.updateLocale(getBaseContext(), "es");
        } else {
            CheckSystemLanguage.updateLocale(getBaseContext(), "en");
        }
        sp = getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
        // On a fresh instance the flag is still false, so navigation is scheduled here, and the
        // permission paths skip it later.
        if (!isNavigationStarted){
            splashUsingHandler();
        }
    }

    @SuppressLint({"WrongConstant", "ResourceType"})
    private void splashUsingHandler() {
        // Set before posting, so a later call from a permission callback sees true and does not
        // post a second navigation.
        isNavigationStarted = true;
        // Passes the current network availability to the controller once, before the delay starts.
        FundacionRenalControllerTester.checkOnlineMode(this, CheckConnection.isNetworkAvailable(this));

        // Handler() is created on the UI thread, so the runnable runs there 5000 ms later, unless
        // the splash is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null or empty stored user id counts as not registered. For example, "" leads
                // to RegistrationActivity.
                if (Preferences.getUserId(SplashActivity.this) != null && !Preferences.getUserId(SplashActivity.this).equals("")) {
                    Intent in = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(in);
                    // Finishing the splash keeps Back on the next screen from returning here. The
                    // same applies to the branch below.
                    finish();
                } else {
                    Intent in = new Intent(SplashActivity.this, RegistrationActivity.class);
                    startActivity(in);
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Permiso only gets the current activity on API 23 and above, where runtime
            // permissions exist.
            Permiso.getInstance().setActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so the delayed navigation cannot start an
        // activity after the splash is gone, for example when the user leaves before the delay
        // ends.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.locale.getLanguage().equals("es") || newConfig.locale.getLanguage().equals("ca") || newConfig.locale.getLanguage().equals("gl") || newConfig.locale.getLanguage().equals("eu")) {
            CheckSystemLanguage.updateLocale(getBaseContext(), "es");
        } else {
            CheckSystemLanguage.updateLocale(getBaseContext(), "en");
        }
        // The new instance runs onCreate and schedules its own navigation, while this instance's
        // onDestroy drops the callback it posted.
        recreate();
    }

    // Permissions handler.
    private void askPermissions() {
        // The request branch runs only when both permissions are missing. If either one is already
        // granted, the else branch proceeds.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // The request is sent unless the system wants a rationale shown for both permissions.
            // In that case this method does nothing.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    || !ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Request the permission. the result will be received in onRequestPermissionResult()

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_CODE);
            }
        } else {
            //if Write, read or manage permissions granted, proceed.
            createFileAndSaveData();
            if (!isNavigationStarted){
                splashUsingHandler();
            }
        }
    }

    private void createFileAndSaveData() {
        // Repeats the same online-mode check with the network state at the time of the call.
        FundacionRenalControllerTester.checkOnlineMode(this, CheckConnection.isNetworkAvailable(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // grantResults follows the order of the array passed to requestPermissions: index 0 is
            // read and index 1 is write.
            case MY_PERMISSIONS_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    // Both permissions granted, load the data and continue.
                    createFileAndSaveData();
                    if (!isNavigationStarted){
                        splashUsingHandler();
                    }
                } else {
                    // No navigation is scheduled here. Any navigation already posted from onCreate
                    // still runs.
                    Toast.makeText(this, "Permissions denied, failed to load data!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
