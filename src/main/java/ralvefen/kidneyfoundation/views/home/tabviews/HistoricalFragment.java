/*
 * Shows one year's diet history as an expandable list with one group per month, and lets two
 * arrows step the shown year back or forward. The year text in textViewCurrentYear is the only
 * state used for navigation: each arrow parses it, shifts it by one year through getPreviousDate
 * or getNextDate, writes the result back and calls fetchDataForDate. Each load opens a Diet
 * helper, reads getDietHistory for the year and closes it. prepareListData then turns the months
 * into header strings and a month-keyed child map for a new HistoryAdapter.
 */
package ralvefen.kidneyfoundation.views.home.tabviews;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.adapter.HistoryAdapter;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.models.HistoryModel;
import ralvefen.kidneyfoundation.models.HistoryModelChild;
import ralvefen.kidneyfoundation.utils.DateOprations;
import ralvefen.kidneyfoundation.views.home.HomeActivity;

public class HistoricalFragment extends Fragment implements View.OnClickListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    ExpandableListView expandableListView;
    /**
     * Each load replaces this field with the list that getDietHistory returns; the list is not
     * refilled in place.
     */
    ArrayList<HistoryModel> listHistory=new ArrayList<HistoryModel>();
    TextView textViewCurrentYear;
    ImageView imageViewNext,imageViewPrevious;
    /**
     * Group headers and their child lists; prepareListData builds both as new objects before every
     * adapter is made.
     */
    private ArrayList<String> listDataHeader;
    private HashMap<String, List<HistoryModelChild>> listDataChild;


    public HistoricalFragment() {
        // Required empty public constructor
    }


    public static HistoricalFragment newInstance(String param1, String param2) {
        HistoricalFragment fragment = new HistoricalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        ((Toolbar) getActivity().findViewById(R.id.toolbar_actionbar)).setTitle(R.string.Historial);
        HomeActivity.imageViewLogo.setVisibility(View.GONE);
        ((Toolbar) getActivity().findViewById(R.id.toolbar_actionbar)).setNavigationIcon(R.drawable.ic_menu_home_arrow_hover);
        View view= inflater.inflate(R.layout.fragment_historical, container, false);


        init(view);
        return view;
    }

    private void init(View view) {
        expandableListView=(ExpandableListView)view.findViewById(R.id.expandableListView);
        textViewCurrentYear=(TextView)view.findViewById(R.id.textView_date);
        imageViewPrevious=(ImageView)view.findViewById(R.id.imageView_previous_date);
        imageViewNext=(ImageView)view.findViewById(R.id.imageView_next_date);
        imageViewPrevious.setOnClickListener(this);
        imageViewNext.setOnClickListener(this);

        // Starts on the current year as four digits, for example "2024". Only fetchDataForDate
        // changes the next arrow's visibility, so until the first navigation the arrow keeps its
        // layout state.
        String date_text=DateOprations.getCurrentDate("yyyy");
        textViewCurrentYear.setText(date_text);

        Diet diet=new Diet(getActivity());
        // The helper is opened just for the read and closed right after it; fetchDataForDate
        // repeats the same open, read, close order.
        diet.open();
        listHistory=diet.getDietHistory(date_text);
        diet.close();
        prepareListData(listHistory);
        HistoryAdapter historyAdapter=new HistoryAdapter(getActivity(),listDataHeader,listDataChild);
        expandableListView.setAdapter(historyAdapter);
    }
    /**
     * The child map is keyed by the month string. Two entries with the same month keep only the
     * last child list, while the header is added twice. An exception stops the loop, and whatever
     * was added before it stays.
     */
    private void prepareListData(List<HistoryModel> listHistory) {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        try {
            for (HistoryModel monthHistory : listHistory) {
                listDataHeader.add(monthHistory.getMonth());
                listDataChild.put(monthHistory.getMonth(),monthHistory.getChildList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.imageView_next_date:
                showControlDiaryForNextDate();
                break;
            case R.id.imageView_previous_date:
                showControlDiaryForPreviousDate();
                break;
        }
    }

    private void showControlDiaryForPreviousDate() {

        String currentdate="";
        SimpleDateFormat sdf1=new SimpleDateFormat("MMddyyyy");
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy");
        try {
            // Turns the year text into a full date for the shift helpers: "2024" parses as 1
            // January 2024 and formats as "01012024".
            currentdate = sdf1.format(sdf.parse(textViewCurrentYear.getText().toString().trim()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // For "01012024" the helper returns 1 January 2023, which formats back as "2023".
        Date previous_date = getPreviousDate(currentdate);
        textViewCurrentYear.setText(sdf.format(previous_date));

        // Passes the new year as four digits, the same form getDietHistory gets when the screen
        // first loads.
        fetchDataForDate(sdf.format(previous_date));
    }

    private void fetchDataForDate(String date) {

        // The next-year arrow is hidden when the shown year is the current one
        if(DateOprations.getCurrentDate("yyyy").trim().equals(date))
        {
            imageViewNext.setVisibility(View.GONE);
        }
        else
        {
            imageViewNext.setVisibility(View.VISIBLE);
        }

        listHistory.clear();
        Diet diet=new Diet(getActivity());
        diet.open();
        listHistory=diet.getDietHistory(date);
        diet.close();
        prepareListData(listHistory);
        // Refreshes the current rows, then a new adapter replaces the old one with the freshly
        // built headers and children.
        expandableListView.invalidateViews();

        HistoryAdapter historyAdapter=new HistoryAdapter(getActivity(),listDataHeader,listDataChild);
        expandableListView.setAdapter(historyAdapter);
    }

    private void showControlDiaryForNextDate() {

        Diet diet=new Diet(getActivity());
        String currentdate="";
        SimpleDateFormat sdf1=new SimpleDateFormat("MMddyyyy");
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy");
        try {
            currentdate = sdf1.format(sdf.parse(textViewCurrentYear.getText().toString().trim()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Same round trip as for the previous year but one year forward, for example "2023"
        // becomes "2024".
        Date next_date = getNextDate(currentdate);
        textViewCurrentYear.setText(sdf.format(next_date));

        fetchDataForDate(sdf.format(next_date));


    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Parses an MMddyyyy string, moves it back one calendar year and returns it at midnight, since
     * formatting and re-parsing drops the time of day. A parse failure is only logged, and the
     * result is then null.
     */
    public Date getPreviousDate(String presentDate) {
        SimpleDateFormat format = new SimpleDateFormat("MMddyyyy", Locale.getDefault());
        Date date = null;
        try {
            Date presentDateAsDate = format.parse(presentDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(presentDateAsDate);
            // Calendar.add clamps the day when needed, so "02292024" becomes 28 February 2023.
            calendar.add(Calendar.YEAR,- 1);
            date = format.parse(format.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }
    /**
     * Works like getPreviousDate but adds one year; for example "01012023" gives 1 January 2024,
     * and a string that does not parse gives null.
     */
    public Date getNextDate(String presentDate) {
        SimpleDateFormat format = new SimpleDateFormat("MMddyyyy", Locale.getDefault());
        Date date = null;
        try {
            Date presentDateAsDate = format.parse(presentDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(presentDateAsDate);
            calendar.add(Calendar.YEAR, 1);
            date = format.parse(format.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

}
