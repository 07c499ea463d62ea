/*
 * Shows the advice section as one of four screens, chosen by the "param2" argument: a menu of
 * three buttons, a web page of recommendations, or a video list of practical advices or of
 * workshops. A menu button does not swap views in place. Instead reload gives a new HomeFragment a
 * bundle with "navigatedFrom" set to 2 and "param2" set to "1", "2" or "3", and puts it into the
 * activity's container. The two video screens fetch a playlist through the Retrofit APIInterface,
 * start one background request per video to fill in its duration, and refresh the list on the UI
 * thread as each one ends. Every screen sets the toolbar title and icon, hides HomeActivity's logo
 * and marks its own index, 10 to 13, as selected in the navigation drawer's adapter.
 */
package ralvefen.kidneyfoundation.views.home.tabviews;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvanex.mvc.models.fundacion.AppModel;
import com.google.android.material.button.MaterialButton;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.adapter.VideoCardAdapter;
import ralvefen.kidneyfoundation.models.ResponseAPI;
import ralvefen.kidneyfoundation.sdk.CheckConnection;
import ralvefen.kidneyfoundation.utils.APIClient;
import ralvefen.kidneyfoundation.utils.APIInterface;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the click listener for the three menu buttons, so onClick receives their ids
 * directly.
 */
public class AdvicesFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Bundle key under which reload stores the tab index 2 for the HomeFragment it creates.
     */
    private static final String ARG_PARAM_tab_index = "navigatedFrom";

    private String mParam1;
    private String mParam2;

    public int mParamTabIndex;

    private OnFragmentInteractionListener mListener;
    private MaterialButton btn_recommendations,btn_practical_ad, btn_workshops;


    /**
     * The view with id recyclerView in the recommendations layout.
     */
    WebView webViewRecommendations;
    /**
     * Page address for the recommendations web view, read from the app config's
     * "ws-recommendations" parameter; it is checked for null and empty before loading.
     */
    private String finalUrl = "";
    /**
     * Lists for the two video screens; only the one that matches the shown screen is looked up,
     * and the other stays null.
     */
    RecyclerView rvVideosPracticalAds, rvVideosWorkshops;
    /**
     * Retrofit service that each video screen creates anew; it serves both the playlist call and
     * the per-video detail calls.
     */
    APIInterface apiInterface;


    public AdvicesFragment() {
        // Required empty public constructor
    }


    /**
     * Puts both strings into the arguments bundle so they survive re-creation; param2 selects the
     * screen, "1" to "3", or null for the menu.
     */
    public static AdvicesFragment newInstance(String param1, String param2) {
        AdvicesFragment fragment = new AdvicesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both params stay null, so onCreateView shows the button menu.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        ((Toolbar) getActivity().findViewById(R.id.toolbar_actionbar)).setTitle(R.string.title_advices);
        HomeActivity.imageViewLogo.setVisibility(View.GONE);
        ((Toolbar) getActivity().findViewById(R.id.toolbar_actionbar)).setNavigationIcon(R.drawable.ic_menu_home_arrow_hover);

        View view = null;
        // Picks the layout from mParam2: null gives the menu, "1" recommendations, "2" practical
        // advices and "3" workshops. Any other value leaves view null, and null is returned.
        if (mParam2 == null) {
            view = inflater.inflate(R.layout.fragment_advices, container, false);
            displayInit(view);
        } else if (mParam2.equals("1")) {
            view = inflater.inflate(R.layout.fragment_recomendaciones, container, false);
            view = displayReco(view);
        } else if (mParam2.equals("2")) {
            view = inflater.inflate(R.layout.fragment_practical_advices, container, false);
            view =  displayPracticalAdvices(view);
        }else if (mParam2.equals("3")) {
            view = inflater.inflate(R.layout.fragment_workshops, container, false);
            view =  displayWorkshops(view);
        }
        return view;
    }

    private View displayReco(View view){
        // Without an app config, finalUrl keeps its earlier value, an empty string on first use,
        // so no page is loaded.
        if(AppModel.getInstance().getAppConfig() != null)
            finalUrl = AppModel.getInstance().getAppConfig().getParameter("ws-recommendations");
        webViewRecommendations = (WebView) view.findViewById(R.id.recyclerView);
        WebSettings webSettings = webViewRecommendations.getSettings();
        webSettings.setJavaScriptEnabled(true);
        try{
            // A missing network and a missing URL both show the same no-internet toast; any
            // exception in this block is swallowed and the page stays blank.
            if(CheckConnection.isNetworkAvailable(getActivity())){
                if(finalUrl != null && !finalUrl.isEmpty()) {
                    webViewRecommendations.loadUrl(finalUrl);
                } else {
                    Toast.makeText(getActivity(), ralvefen.kidneyfoundation.R.string.internetnotavailable, Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(getActivity(),ralvefen.kidneyfoundation.R.string.internetnotavailable,Toast.LENGTH_SHORT).show();
            }
        }

        catch (Exception e) {

        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ((HomeActivity) getActivity()).mNavigationDrawerFragment.adapter.setSelectedIndex(11);
        return view;
    }

    /**
     * Sets up a vertical list, queues the practical-advice playlist request and returns the view
     * at once. The list stays empty until onResponse sets the adapter, and drawer index 12 is
     * marked after the call is queued.
     */
    private View displayPracticalAdvices(View view) {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        rvVideosPracticalAds = view.findViewById(R.id.rvVideosPracticalAds);
        rvVideosPracticalAds.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvVideosPracticalAds.setLayoutManager(layoutManager);
        try {
            // With Retrofit's default Android callback executor, onResponse runs on the main
            // thread. The runnables the detail threads post also run there, so none of them can
            // run before this callback has set the adapter they refresh.
            apiInterface.getPracticalAdvices().enqueue(new Callback<ResponseAPI>() {
                @Override
                public void onResponse(Call<ResponseAPI> call, Response<ResponseAPI> response) {
                    ResponseAPI responseAPI = response.body();
                    // An error status has no body; the list then stays empty, as on a failure.
                    if (responseAPI == null) {
                        return;
                    }
                    for (final ResponseAPI.Item item : responseAPI.items)
                    {
                        if (item != null)
                        {
                            // Each video gets a second request, keyed by its video id, to fetch
                            // its duration. These requests run synchronously on separate plain
                            // threads. The adapter below is built without waiting for them, and
                            // each item's duration is written on the UI thread, with a refresh of
                            // the list, whenever its own call finishes.
                            final Call<ResponseAPI> call2 = apiInterface.getAdContentDetails(item.snippet.resourceId.videoId);
                            try {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            // execute() blocks this worker thread, not the UI. A
                                            // null body, an empty items list or a missing
                                            // contentDetails throws here and is only logged, and
                                            // that video's duration is never written.
                                            ResponseAPI responseAPI1 = call2.execute().body();
                                            final String duration = responseAPI1.items.get(0).contentDetails.duration;
                                            view.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Changes the item from the playlist response in
                                                    // place, then redraws every row so the new duration
                                                    // can appear.
                                                    item.contentDetails.duration = duration;
                                                    rvVideosPracticalAds.getAdapter().notifyDataSetChanged();
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    }
                    VideoCardAdapter videoCardAdapter =  new VideoCardAdapter(getActivity(), responseAPI.items);
                    rvVideosPracticalAds.setAdapter(videoCardAdapter);
                }

                @Override
                public void onFailure(Call<ResponseAPI> call, Throwable t) {
                    // On a network failure no adapter is set and no message is shown, so the list
                    // stays blank.
                    call.cancel();
                }
            });
        } catch (Exception e) {
        }
        ((HomeActivity) getActivity()).mNavigationDrawerFragment.adapter.setSelectedIndex(12);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();

        // Clearing the screen choice means any later view re-creation of this instance, such as a
        // return from the back stack, shows the button menu instead of the sub-screen.
        mParam2=null;
    }
    /**
     * Same flow as the practical-advices screen, except the playlist comes from getWorkShops, the
     * details from getWSContentDetails, the results fill rvVideosWorkshops and drawer index 13 is
     * marked.
     */
    private View displayWorkshops(View view){
        apiInterface = APIClient.getClient().create(APIInterface.class);
        rvVideosWorkshops = view.findViewById(R.id.rvVideosWorkshops);
        rvVideosWorkshops.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvVideosWorkshops.setLayoutManager(layoutManager);
        try {
            apiInterface.getWorkShops().enqueue(new Callback<ResponseAPI>() {
                @Override
                public void onResponse(Call<ResponseAPI> call, Response<ResponseAPI> response) {
                    ResponseAPI responseAPI = response.body();
                    // An error status has no body; the list then stays empty, as on a failure.
                    if (responseAPI == null) {
                        return;
                    }
                    for (final ResponseAPI.Item item : responseAPI.items)
                    {
                        if (item != null)
                        {
                            // One detail request per non-null item, each on its own thread; null
                            // items get no detail call but stay in the list handed to the adapter.
                            final Call<ResponseAPI> call2 = apiInterface.getWSContentDetails(item.snippet.resourceId.videoId);
                            try {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            // A failed or empty detail response is only logged;
                                            // that row keeps whatever duration the playlist item
                                            // already had.
                                            ResponseAPI responseAPI1 = call2.execute().body();
                                            final String duration = responseAPI1.items.get(0).contentDetails.duration;
                                            view.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    item.contentDetails.duration = duration;
                                                    rvVideosWorkshops.getAdapter().notifyDataSetChanged();
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    }
                    VideoCardAdapter videoCardAdapter =  new VideoCardAdapter(getActivity(), responseAPI.items);
                    rvVideosWorkshops.setAdapter(videoCardAdapter);
                }

                @Override
                public void onFailure(Call<ResponseAPI> call, Throwable t) {
                    call.cancel();
                }
            });
        } catch (Exception e) {
        }
        ((HomeActivity) getActivity()).mNavigationDrawerFragment.adapter.setSelectedIndex(13);
        return view;
    }

    /**
     * Returns widthPixels of the default display's metrics, for example 1080 on a screen 1080
     * pixels wide.
     */
    public static int getScreenWidth(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Routes the three menu buttons to this fragment's onClick and marks drawer index 10 as
     * selected.
     */
    private void displayInit(View view) {

        btn_recommendations=  (MaterialButton)view.findViewById(R.id.btn_recommendations);
        btn_recommendations.setOnClickListener(this);

        btn_practical_ad=  (MaterialButton) view.findViewById(R.id.btn_practical_ad);
        btn_practical_ad.setOnClickListener(this);

        btn_workshops=  (MaterialButton) view.findViewById(R.id.btn_workshops);
        btn_workshops.setOnClickListener(this);

        ((HomeActivity) getActivity()).mNavigationDrawerFragment.adapter.setSelectedIndex(10);




    }

    /**
     * Forwards the uri only when a listener is set; with none, the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each button to a reload index: recommendations 1, practical advices 2, workshops 3.
        // Other ids are ignored.
        switch (v.getId()) {


            case R.id.btn_recommendations:
                reload(1);
                break;
            case R.id.btn_practical_ad:

                reload(2);
                break;

            case R.id.btn_workshops:

                reload(3);
                break;
        }


    }

    /**
     * Puts a new HomeFragment into the container, with navigatedFrom 2 and param2 set to the index
     * as text; for example, index 2 gives param2 "2". An index outside 1 to 3 leaves the
     * HomeFragment without arguments.
     */
    private void reload(int tab_index) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(AdvicesFragment.this);
        fragmentManager.executePendingTransactions();

        HomeFragment homeFragmnet=new HomeFragment();
        if(tab_index==1) {
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_PARAM_tab_index, 2);
            bundle.putString(ARG_PARAM2, "1");
            homeFragmnet.setArguments(bundle);
        }
        else if(tab_index==2) {
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_PARAM_tab_index, 2);
            bundle.putString(ARG_PARAM2, "2");
            homeFragmnet.setArguments(bundle);
        }

        else if(tab_index==3) {
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_PARAM_tab_index, 2);
            bundle.putString(ARG_PARAM2, "3");
            homeFragmnet.setArguments(bundle);
        }

        ((HomeActivity)getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.container, homeFragmnet).commit();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by other screens before inflating the inicio menu, so only its items
        // show, and makes the logo item visible.
        menu.clear();
        inflater.inflate(R.menu.inicio, menu);
        menu.findItem(R.id.action_logo).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item goes to the Fragment default handling, so this fragment handles no menu item
        // itself.
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
