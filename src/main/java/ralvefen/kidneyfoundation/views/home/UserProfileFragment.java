/*
 * Shows only the personal group of the shared user fields, filled from the stored user row, and
 * writes that group back when the save button is pressed, leaving the clinical values as they are
 * stored.
 */
package ralvefen.kidneyfoundation.views.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import ralvefen.kidneyfoundation.R;

/**
 * Edits the personal data of the stored user (name, contact, birth date, sex) and saves them back
 * to the row.
 */
public class UserProfileFragment extends Fragment {

    public UserProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Toolbar) getActivity().findViewById(R.id.toolbar_actionbar)).setTitle(R.string.Editar_detos_de_usuario);
        // Hides the logo view that HomeActivity keeps in a static field, so on this screen the
        // toolbar title and the back-arrow icon stand alone.
        HomeActivity.imageViewLogo.setVisibility(View.GONE);
        ((Toolbar) getActivity().findViewById(R.id.toolbar_actionbar)).setNavigationIcon(R.drawable.ic_menu_home_arrow_hover);
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);

        // With clinical false, read checks only birth date and sex, and save keeps the stored
        // clinical values because it reads the row by id before copying the fields.
        final UserFields userFields = new UserFields(view.findViewById(R.id.layout_user_fields), true, false);
        userFields.load();
        view.findViewById(R.id.button_save_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When birth date or sex is empty, save shows which one is missing, writes nothing
                // and returns false; the result is not used here, so the screen stays open either
                // way.
                userFields.save();
            }
        });
        return view;
    }
}
