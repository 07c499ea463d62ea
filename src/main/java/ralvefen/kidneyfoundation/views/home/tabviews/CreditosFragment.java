/*
 * Shows a static credits screen after setting the toolbar title and the back-arrow icon and hiding
 * HomeActivity's logo.
 */
package ralvefen.kidneyfoundation.views.home.tabviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

public class CreditosFragment extends Fragment {
	@Override   
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		((Toolbar) getActivity().findViewById(R.id.toolbar_actionbar)).setTitle(R.string.Créditos);
		HomeActivity.imageViewLogo.setVisibility(View.GONE);
		((Toolbar) getActivity().findViewById(R.id.toolbar_actionbar)).setNavigationIcon(R.drawable.ic_menu_home_arrow_hover);
		// With a null root the container is not used, so the layout_ attributes on the layout's
		// root element are not applied.
		return inflater.inflate(R.layout.fragment_creditos, null);
	}

}
