/*
 * Reads the stored list of centres once, when the view is built, and binds it to a ListView
 * through an inline ArrayAdapter that fills the three text views of each row itself. A failed read
 * is printed and leaves the list empty, and the empty-state text then shows in its place. The
 * toolbar is retitled and the logo hidden before the layout is inflated.
 */
package ralvefen.kidneyfoundation.views.home.tabviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.models.PlaceL;
import ralvefen.kidneyfoundation.utils.Constants;
import ralvefen.kidneyfoundation.utils.InternalStorage;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

/**
 * Lists the dialysis centres stored under "placeList" by the place download: name, description
 * and phone of each.
 */
public class CentrosDialisisFragment extends Fragment {

    public CentrosDialisisFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((Toolbar) getActivity().findViewById(R.id.toolbar_actionbar)).setTitle(R.string.Centros_de_diálisis);
        HomeActivity.imageViewLogo.setVisibility(View.GONE);
        ((Toolbar) getActivity().findViewById(R.id.toolbar_actionbar)).setNavigationIcon(R.drawable.ic_menu_home_arrow_hover);
        View view = inflater.inflate(R.layout.fragment_centros_dialisis, container, false);

        // Nothing stored yet (no download so far) leaves the list empty.
        List<PlaceL> places = new ArrayList<>();
        try {
            // The cast is unchecked: only the List type is tested at run time, so a stored object
            // that is not a List throws here and is caught, keeping the empty list.
            places = (List<PlaceL>) InternalStorage.readObject(getActivity(), Constants.KEY_PLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ListView listView = (ListView) view.findViewById(R.id.listView_centros);
        // While the adapter holds no items, the ListView shows this text view instead of rows.
        listView.setEmptyView(view.findViewById(R.id.textView_no_centros));
        listView.setAdapter(new ArrayAdapter<PlaceL>(getActivity(), R.layout.row_centro_dialisis, places) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when the list hands one in; a new row is inflated with
                // attachToRoot false because the ListView attaches it itself.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_centro_dialisis, parent, false);
                }
                // The item at this position supplies the name, description and phone shown in the
                // row's three text views.
                PlaceL place = getItem(position);
                ((TextView) convertView.findViewById(R.id.textView_centro_name)).setText(place.getName());
                ((TextView) convertView.findViewById(R.id.textView_centro_description)).setText(place.getDescription());
                ((TextView) convertView.findViewById(R.id.textView_centro_phone)).setText(place.getPhoneNumber());
                return convertView;
            }
        });
        return view;
    }
}
