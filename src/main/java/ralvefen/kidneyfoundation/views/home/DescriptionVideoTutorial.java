/*
 * Shows the page at the "video_url" extra inside a WebView with JavaScript enabled, and both the
 * back image and the title text close the screen. onPause pauses the WebView through a reflective
 * call that ignores any failure, while onResume resumes it directly.
 */
package ralvefen.kidneyfoundation.views.home;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.InvocationTargetException;

import ralvefen.kidneyfoundation.R;

public class DescriptionVideoTutorial extends AppCompatActivity {
    ProgressDialog progressDialog;
    WebView displayVideo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_tutorial);
        Bundle bundle=getIntent().getExtras();
        // A missing extra loads "", but the extras bundle itself must not be null.
        String url= bundle.getString("video_url","");
        displayVideo=(WebView)findViewById(R.id.webview_reg);
        ImageView backbtn=(ImageView)findViewById(R.id.backbtn);
        TextView textTitle=(TextView) findViewById(R.id.actionbar);

        displayVideo.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link the page follows inside this WebView instead of
                // passing it to another app.
                return false;
            }
        });
        // Enabled before loadUrl, so scripts already run on the first page load.
        displayVideo.getSettings().setJavaScriptEnabled(true);
        displayVideo.loadUrl(url);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        textTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }
    @Override
    public void onPause() {
        super.onPause();
        try {
            // Looks up WebView.onPause at runtime and calls it on displayVideo. Each of the four
            // exceptions is caught and ignored, so a failure leaves the page running without a
            // crash.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(displayVideo, (Object[]) null);
        } catch (ClassNotFoundException cnfe) {

        } catch (NoSuchMethodException nsme) {

        } catch (InvocationTargetException ite) {

        } catch (IllegalAccessException iae) {

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Restarts what onPause stopped in the page.
        displayVideo.onResume();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
       finish();
    }



}
