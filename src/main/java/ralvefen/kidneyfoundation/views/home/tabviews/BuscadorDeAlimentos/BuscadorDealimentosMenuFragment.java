/*
 * Shows the food-search menu: six image buttons, each opening BuscadorDeAlimentosTabFragment at a
 * fixed tab position. onCreateView adjusts the toolbar and logo of the hosting HomeActivity,
 * inflates the menu layout and registers this fragment as the click listener for every button.
 * onClick maps the clicked button id to a position. openTabView then replaces the activity's
 * container with a new tab fragment carrying that position. The menu and the tab fragment agree
 * only through the "navigatedFrom" key and the tab order in
 * BuscadorDeAlimentosTabFragment.SetupTabs.
 */
package ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.utils.ReplaceFragment;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

public class BuscadorDealimentosMenuFragment extends Fragment implements  View.OnClickListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String TAG = "buscador fragment";
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    View rootView;

    LinearLayout linearLayoutPor100GrDeAlimentos;
    LinearLayout linearLayoutPorRacion;

    public BuscadorDealimentosMenuFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BuscadorDealimentosMenuFragment.
     */
    public static BuscadorDealimentosMenuFragment newInstance(String param1, String param2) {
        BuscadorDealimentosMenuFragment fragment = new BuscadorDealimentosMenuFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments are optional; without a bundle the fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Title, icon and logo changes act on views of the hosting activity, not on this
        // fragment's layout. They require the activity to contain toolbar_actionbar and
        // HomeActivity.imageViewLogo to be set.
        Toolbar myToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar_actionbar);
        myToolbar.setTitle(R.string.Buscador_de_alimento);
        HomeActivity.imageViewLogo.setVisibility(View.GONE);
        myToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar_actionbar);
        myToolbar.setNavigationIcon(R.drawable.ic_menu_home_arrow_hover);

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_buscador_dealimentos_menu_new, container, false);

        // Every button routes to the single onClick below; a button missing from the layout would
        // make findViewById return null and the listener call would fail.
        ImageButton imageButton_por_100gr_de_alimento = rootView.findViewById(R.id.imageButton_por_100gr_de_alimento);
        imageButton_por_100gr_de_alimento.setOnClickListener(this);

        ImageButton imageButton_por_racion_tipo = rootView.findViewById(R.id.imageButton_por_racion_tipo);
        imageButton_por_racion_tipo.setOnClickListener(this);

        ImageButton imageButton_calculadora = rootView.findViewById(R.id.imageButton_calculadora);
        imageButton_calculadora.setOnClickListener(this);

        ImageButton imageButton_control_diario = rootView.findViewById(R.id.imageButton_control_diario);
        imageButton_control_diario.setOnClickListener(this);

        ImageButton imageButton_recipe = rootView.findViewById(R.id.imageButton_recipe);
        imageButton_recipe.setOnClickListener(this);

        ImageButton imageButton_comparador = rootView.findViewById(R.id.imageButton_comparador);
        imageButton_comparador.setOnClickListener(this);

        return rootView;
    }

    /**
     * Does nothing while no listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onClick(View view) {
        // Positions must match the addTab order in SetupTabs: 0 per 100 g, 1 per serving, 2
        // calculator, 3 recipe, 4 daily control, 5 comparator. Ids outside these six do nothing.
        switch (view.getId()) {
            case R.id.imageButton_calculadora:{
                openTabView(2);
                break;
            }
            case R.id.imageButton_comparador:{
                openTabView(5);
                break;
            }
            case R.id.imageButton_control_diario:{
                openTabView(4);
                break;
            }

            case R.id.imageButton_por_100gr_de_alimento:{
                openTabView(0);
                break;
            }
            case R.id.imageButton_por_racion_tipo:{
                openTabView(1);
                break;
            }
            case R.id.imageButton_recipe:{
                openTabView(3);
                break;
            }
        }
    }

    /**
     * Builds a fresh tab fragment on each click with only navigatedFrom set. The literal key must
     * equal ARG_PARAM_navigated_from there, and because no param2 is passed, the tab fragment's
     * mode string becomes "" and the drawer receives each tab's own tag.
     */
    private void openTabView(int index){
        BuscadorDeAlimentosTabFragment nextFrag = new BuscadorDeAlimentosTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("navigatedFrom", index);
        nextFrag.setArguments(bundle);

        // Uses the activity's fragment manager rather than this fragment's child manager,
        // targeting the R.id.container view of the activity.
        ReplaceFragment.replaceFragment(nextFrag, getActivity().getSupportFragmentManager(),
                R.id.container );
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
