/*
 * Feeds an ExpandableListView with history groups named by header strings; each child shows the
 * date string of a HistoryModelChild. Tapping a child's PDF icon starts an AsyncTask that shows a
 * non-cancelable progress dialog. The task then runs GeneratePdf.generatePdf on a worker thread,
 * passing the group position, the child's date column, its date string and the adapter's callback.
 * The dialog is held in the adapter's progressDialog field, which both the task and that callback
 * check before dismissing, so either one can close it. A failure reported through the callback
 * also posts a toast to the main thread.
 */
package ralvefen.kidneyfoundation.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.models.HistoryModelChild;
import ralvefen.kidneyfoundation.utils.GeneratePdf;
import ralvefen.kidneyfoundation.utils.GeneratePdfCallback;

public class HistoryAdapter extends BaseExpandableListAdapter {
    private static final String LOG_TAG = "HistoryAdapter";
    /**
     * The order of the headers defines the group positions. Each header must also be a key in
     * _listDataChild, because children are looked up by header.
     */
    ArrayList<String> _listDataHeader = new ArrayList<>();
    private HashMap<String, List<HistoryModelChild>> _listDataChild;

    Context context;
    ExpandableListView expandableListView;
    /**
     * Created anew by each task's onPreExecute, so a second tap replaces the reference to the
     * first dialog.
     */
    ProgressDialog progressDialog;

    public HistoryAdapter(Context context, ArrayList<String> listDataHeader, HashMap<String, List<HistoryModelChild>> listChildData) {
        this.context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Returns only the child's date string, not the model; getChildView casts the result to
        // String.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getDateString();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are plain positions, so they do not survive changes to the data.
        return false;
    }

    @SuppressLint({"ResourceAsColor", "RtlHardcoded"})
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        expandableListView = (ExpandableListView) parent;
        String headerTitle = (String) getGroup(groupPosition);
        MyViewHolder holder;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_group_por100gr, null);

            TextView txtListHeader = (TextView) convertView.findViewById(R.id.lblCount);
            // The count label in this group layout is hidden for history groups.
            txtListHeader.setVisibility(View.GONE);
            holder = new MyViewHolder();
            holder.imageViewGroupIndicator = (ImageView) convertView.findViewById(R.id.imageView_indicator);
            holder.textViewListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
            holder.textViewListHeader.setTypeface(null, Typeface.BOLD);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.textViewListHeader.setText(headerTitle);
        // The colour and the indicator icon are set in both branches, because a recycled group
        // view keeps the look of its previous state.
        if (isExpanded) {
            holder.textViewListHeader.setTextColor(ContextCompat.getColor(context, R.color.PorRacionListChildColor));
            holder.imageViewGroupIndicator.setImageResource(R.drawable.btn_close_blue);
        } else {
            holder.textViewListHeader.setTextColor(ContextCompat.getColor(context, R.color.PorRacionListGroupColor));
            holder.imageViewGroupIndicator.setImageResource(R.drawable.btn_open_green);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = (String) getChild(groupPosition, childPosition);
        MyViewHolder holder;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandable_list_child_history, null);

            holder = new MyViewHolder();
            holder.textViewChild = (TextView) convertView.findViewById(R.id.lblListItem);
            holder.imageViewPdf = (ImageView) convertView.findViewById(R.id.imageView_pdf);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.textViewChild.setText(childText);
        holder.imageViewPdf.setTag(groupPosition);
        // The tag and the listener are set again on every bind, so the group position and the
        // captured groupPosition and childPosition always match the child now shown.
        holder.imageViewPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag equals groupPosition and is passed to generatePdf as the position
                // argument.
                int pos = (int) v.getTag();
                // The child is looked up again at click time from the map, using the positions
                // captured when the row was bound, to get its date column and date string.
                new AsyncTaskGeneratePdf(context, pos, _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition).getDateColumn(), _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition).getDateString(), generatePdfCallback).execute();
            }
        });


        // Even child positions get the highlight colour; odd ones are cleared, as a recycled row
        // may still carry it.
        if (childPosition % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.rowHighlightColor));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; the only action is the PDF icon's own click listener.
        return false;
    }

    class MyViewHolder {
        ImageView imageViewGroupIndicator, imageViewPdf;
        TextView textViewListHeader, textViewChild;
    }

    /**
     * This callback is for dismissing the progress dialog when creation of the pdf file inside AsyncTask succeeds or fails.
     */
    GeneratePdfCallback generatePdfCallback = new GeneratePdfCallback() {
        @Override
        public void onSuccess() {
            // The null check covers a callback that arrives before any task has created a dialog.
            if (progressDialog != null) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }

        @Override
        public void onFailure() {
            // The toast is shown only when a dialog exists, so a failure before any task has
            // started shows nothing.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The PDF is built on a worker thread, which has no looper for a toast.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, context.getString(R.string.failedtocreatepdf), Toast.LENGTH_SHORT).show());
            }
        }
    };

    /**
     * This async task is used for generating pdf file .
     */
    private class AsyncTaskGeneratePdf extends AsyncTask<Void, String, String> {
        private String resp = "";
        ProgressDialog pd;
        /**
         * The task's own context shadows the adapter's and is used both for the dialog and for
         * generatePdf.
         */
        Context context;
        int pos;
        String dateColumn, dateString;
        GeneratePdfCallback generatePdfCallback;

        public AsyncTaskGeneratePdf(Context context, int pos, String dateColumn, String dateString, GeneratePdfCallback mGeneratePdfCallback) {
            this.context = context;
            this.pos = pos;
            this.dateColumn = dateColumn;
            this.dateString = dateString;
            this.generatePdfCallback = mGeneratePdfCallback;
        }

        @Override
        protected String doInBackground(Void... params) {

            publishProgress("Loading...");   // Calls onProgressUpdate()
            // The PDF is built here on the background thread; the callback passed in is the
            // adapter's generatePdfCallback.
            GeneratePdf.generatePdf(context, pos, dateColumn, dateString, generatePdfCallback);
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground returns. If the callback has already
            // dismissed the dialog, isShowing is false and the dialog is not dismissed twice.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is visible before PDF
            // work begins. Because it is not cancelable, the back button cannot close it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.creatingpdf));
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }
}
