/*
 * Shows the app description from a bundled HTML page, English or the default one depending on the
 * system language, and offers a video tutorial link when one is stored. The tutorial URL is read
 * from Preferences when the view is built. If it is empty, both the tutorial label and the link
 * are hidden; otherwise a tap opens DescriptionVideoTutorial with the URL in the "video_url"
 * extra.
 */
package ralvefen.kidneyfoundation.views.home.tabviews;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.Preferences;
import ralvefen.kidneyfoundation.views.home.DescriptionVideoTutorial;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

public class Discription extends Fragment {
    String finalUrl = "";
    @Override 
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
    {
        ((Toolbar) getActivity().findViewById(R.id.toolbar_actionbar)).setTitle(R.string.Discription);
        HomeActivity.imageViewLogo.setVisibility(View.GONE);
        ((Toolbar) getActivity().findViewById(R.id.toolbar_actionbar)).setNavigationIcon(R.drawable.ic_menu_home_arrow_hover);


        View view=inflater.inflate(R.layout.fragment_description, container, false);

        WebView webView=(WebView)view.findViewById(R.id.web);
        TextView txtVideoTutorial=(TextView)view.findViewById(R.id.txtVideoTutorial);
        webView.getSettings().setJavaScriptEnabled(true);
        // Any system language other than English gets description.html.
        if(CheckSystemLanguage.isSystemLanguageEnglish())
        {
            webView.loadUrl("file:///android_asset/descriptionen.html");
        }
        else
        {
            webView.loadUrl("file:///android_asset/description.html");
        }

        finalUrl=Preferences.getVideo_Url(getActivity());
        // equals is called on the stored value, so the preferences getter must return a non-null
        // string here.
        if (finalUrl.equals("")) {
            ((TextView)view.findViewById(R.id.videotutiral)).setVisibility(View.GONE);
            txtVideoTutorial.setVisibility(View.GONE);
        }
        else {
            ((TextView)view.findViewById(R.id.videotutiral)).setVisibility(View.VISIBLE);
            txtVideoTutorial.setVisibility(View.VISIBLE);
        }
        txtVideoTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), DescriptionVideoTutorial.class);
                // Passes the URL read when the view was built, not a fresh read of the
                // preferences.
                intent.putExtra("video_url", finalUrl);
                startActivity(intent);
            }
        });

        return view;
    }
}
