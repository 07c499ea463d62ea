/*
 * Shows saved recipes as rows with alternating background colours, each row offering four actions.
 * Edit copies the recipe's fields into Preferences, clears the isDeleted flag on its Diet rows and
 * switches the tab host to tab 2. Add-to-diary copies the recipe's Diet rows as single-person
 * entries of type controlDiary and switches to tab 4. Delete asks for confirmation, removes the
 * Diet and Recipe rows, resets the recipe preferences and drops the row from the list. The PDF
 * action runs AsyncTaskGeneratePdf; progressDialog is shared, created by the task and dismissed by
 * either the callback or the task's onPostExecute.
 */
package ralvefen.kidneyfoundation.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTabHost;

import java.util.ArrayList;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.database.Recipe;
import ralvefen.kidneyfoundation.utils.DateOprations;
import ralvefen.kidneyfoundation.utils.GeneratePdfCallback;
import ralvefen.kidneyfoundation.utils.GenerateRecipePdf;
import ralvefen.kidneyfoundation.utils.Preferences;

public class RecipeListAdapter extends BaseAdapter {

    Context context;
    FragmentTabHost host;
    ArrayList<Recipe> listRecipe;
    /**
     * Shared by every PDF task; each new task replaces it, so only the most recently created
     * dialog can be dismissed through this field.
     */
    ProgressDialog progressDialog;
    /**
     * Handed to GenerateRecipePdf with each task. onSuccess only closes the dialog, and onFailure
     * also shows an error toast.
     */
    GeneratePdfCallback generateRecipePdfCallback = new GeneratePdfCallback() {
        @Override
        public void onSuccess() {

            if (progressDialog != null) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }


        @Override
        public void onFailure() {

            // The failure toast is posted only when a dialog has been created.
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // The PDF is built on a worker thread, which has no looper for a toast.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, context.getString(R.string.failedtocreatepdf), Toast.LENGTH_SHORT).show());
            }
        }
    };

    public RecipeListAdapter(Context context, ArrayList<Recipe> array_myrecipes_list, FragmentTabHost host) {
        this.context = context;
        this.listRecipe = array_myrecipes_list;
        this.host = host;
    }

    @Override
    public int getCount() {
        return listRecipe.size();
    }

    @Override
    public Object getItem(int position) {
        return listRecipe.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when a recipe is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The views are looked up when a row is first inflated; name, colour and click listeners
        // are bound for every position, recycled rows included.
        final ViewHolderItem viewHolderItem;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_recipe_screen, null);
            viewHolderItem = new ViewHolderItem();
            viewHolderItem.itemView = convertView;
            viewHolderItem.textViewRecipeName = (TextView) convertView.findViewById(R.id.textViewRecipeName);
            viewHolderItem.button_edit_recipe = (ImageView) convertView.findViewById(R.id.button_edit_recipe);
            viewHolderItem.button_add_control_diary = (ImageView) convertView.findViewById(R.id.button_add_control_diary);
            viewHolderItem.button_delete = (ImageView) convertView.findViewById(R.id.button_delete);
            viewHolderItem.button_pdf_recipe = (ImageView) convertView.findViewById(R.id.button_pdf_recipe);
            viewHolderItem.reciperow = (RelativeLayout) convertView.findViewById(R.id.reciperow);
            convertView.setTag(viewHolderItem);
        } else {
            viewHolderItem = (ViewHolderItem) convertView.getTag();
        }
            // Even positions get the highlight colour and odd ones white: row 0 is highlighted,
            // row 1 is white, row 2 is highlighted, and so on.
            if (position % 2 == 1) {
                // Set a background color for ListView regular row/item

                viewHolderItem.reciperow.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else if (position % 2 == 0) {

                viewHolderItem.reciperow.setBackgroundColor(context.getResources().getColor(R.color.rowHighlightColor));
            }


            // Binds text and listeners only when there is recipe data; each listener captures the
            // position this row was bound for.
            if (listRecipe != null && listRecipe.size() > 0) {
                viewHolderItem.textViewRecipeName.setText(listRecipe.get(position).getRecipeName());
                viewHolderItem.button_edit_recipe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The recipe id is stored as a String and parsed here; Integer.parseInt
                        // throws NumberFormatException for a non-numeric value.
                        Preferences.setRecipeId(context, Integer.parseInt(listRecipe.get(position).getPkRecipeId()));
                        Preferences.setRecipeName(context, listRecipe.get(position).getRecipeName());
                        Preferences.setRecipeNoOfPerson(context, listRecipe.get(position).getRecipeNumberOfPerson());
                        Preferences.setRecipeSteps(context, listRecipe.get(position).getRecipeSteps());
                        // Restores this recipe's Diet rows that were flagged isDeleted=1, so
                        // editing starts from the full ingredient list.
                        updateIsDeletedValue(listRecipe.get(position).getPkRecipeId());
                        host.setCurrentTab(2);

                    }
                });

                viewHolderItem.button_pdf_recipe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new task is started on every tap, with the recipe's id, steps, name
                        // and person count passed to it.
                        new AsyncTaskGeneratePdf(context, listRecipe.get(position).getPkRecipeId(), listRecipe.get(position)
                                .getRecipeSteps(), listRecipe.get(position).getRecipeName(), listRecipe.get(position).getRecipeNumberOfPerson(), generateRecipePdfCallback).execute();
                    }
                });


                viewHolderItem.button_add_control_diary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The person count is parsed from a String and used as the divisor for
                        // each ingredient's grams in moveToControlDiary.
                        moveToControlDiary(listRecipe.get(position).getPkRecipeId(), Integer.parseInt(listRecipe.get(position).getRecipeNumberOfPerson()));
                    }
                });

                viewHolderItem.button_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                                .setMessage(R.string.AreYouSureYouWantToDeleteTheRecipes)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        // The database rows are removed first, then the list
                                        // entry, and notifyDataSetChanged redraws the rows so the
                                        // alternating colours are recomputed.
                                        deleteRecipeItem(listRecipe.get(position).getPkRecipeId());
                                        listRecipe.remove(position);
                                        notifyDataSetChanged();
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                        // getButton only returns the buttons after show() has created the dialog,
                        // which is why styling happens after show().
                        Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        Button negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        positive.setTextColor(context.getResources().getColor(R.color.colorAccent));
                        positive.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                        negative.setTextColor(context.getResources().getColor(R.color.colorAccent));
                        negative.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    }
                });
            }
        return convertView;
    }


    class ViewHolderItem {

        View itemView;
        TextView textViewRecipeName;
        ImageView button_edit_recipe, button_add_control_diary, button_delete, button_pdf_recipe;
        RelativeLayout reciperow;

    }

    /**
     * If this recipe is the one held in Preferences, its Diet rows flagged isDeleted=1 are deleted
     * and the remaining rows are kept, turned back into unlinked calculatePlates rows. Otherwise
     * every Diet row of the recipe is deleted. The Recipe row is then deleted, and the recipe
     * preferences are reset in both cases.
     */
    public void deleteRecipeItem(String recipeId) {
        Diet objDiet;
        // For recipeId "5" this yields fkRecipeId ='5'; the id is concatenated straight into the
        // clause.
        String whereClause = "fkRecipeId ='" + recipeId + "' ";
        objDiet = new Diet(context);
        objDiet.open();
        if (Preferences.getRecipeId(context) == Integer.parseInt(recipeId)) {
            objDiet.delete("  isDeleted=1 and fkRecipeId=" + recipeId);
            ArrayList<Diet> listOfDiet = objDiet.getListOfDiet(whereClause);
            for (Diet dietItem : listOfDiet) {
                dietItem.setType("calculatePlates");
                dietItem.setFkRecipeId(0);
                dietItem.setIsDeleted(0);
                objDiet.update(dietItem);
            }
        } else {
            objDiet.delete("fkRecipeId=" + recipeId);
        }
        objDiet.close();

        Recipe objRecipe;
        String recipewhereClause = "pkRecipeId ='" + recipeId + "' ";
        objRecipe = new Recipe(context);
        objRecipe.open();
        objRecipe.delete(recipewhereClause);
        objRecipe.close();
        ResetRecipePreference();
    }

    /**
     * Keeps the recipe's rows flagged isDeleted=1 by setting the flag back to 0, one update per
     * row.
     */
    public void updateIsDeletedValue(String recipeId) {
        String whereClause = "fkRecipeId ='" + recipeId + "' and isDeleted=1 ";
        Diet objDiet = new Diet(context);
        objDiet.open();
        ArrayList<Diet> listOfDiet = objDiet.getListOfDiet(whereClause);
        for (Diet dietItem : listOfDiet) {
            dietItem.setIsDeleted(0);
            objDiet.update(dietItem);
        }
        objDiet.close();
    }

    /**
     * Clears the current-recipe state to id 0, empty strings and edit mode off.
     */
    public void ResetRecipePreference() {
        Preferences.setRecipeId(context, 0);
        Preferences.setIsRecipeInEditMode(context, false);
        Preferences.setRecipeName(context, "");
        Preferences.setRecipeNoOfPerson(context, "");
        Preferences.setRecipeSteps(context, "");
    }

    /**
     * Reads all of the recipe's Diet rows, then reopens the database and inserts a copy of each as
     * a controlDiary entry for today. Each copy gets a new primary key built from the current time
     * down to milliseconds, and it is unlinked from the recipe.
     */
    public void moveToControlDiary(String recipeId, int numPerson) {
        Diet objDiet;
        String whereClause = "fkRecipeId ='" + recipeId + "' ";
        objDiet = new Diet(context);
        objDiet.open();
        ArrayList<Diet> listOfDiet = objDiet.getListOfDiet(whereClause);
        // The whole list is read before any insert, so the new controlDiary rows cannot show up in
        // the query being iterated.
        objDiet.close();


        objDiet.open();
        // copy each recipe ingredient as a single-person portion into the control diary
        for (Diet dietItem : listOfDiet) {

            dietItem.setPkDietId(DateOprations.getCurrentDate("yyyyMMddHHmmssSSS"));
            dietItem.setDate(DateOprations.getCurrentDate("MMddyyyy"));
            dietItem.setFkRecipeId(0);
            // Scales the portion to one person: 300 grams for a recipe of 3 people is stored as
            // 100 grams.
            dietItem.setGram(dietItem.getGram() / numPerson);
            dietItem.setType("controlDiary");
            objDiet.insert(dietItem);
        }
        objDiet.close();
        host.setCurrentTab(4);
    }

    /**
     * Runs in three steps. onPreExecute shows a non-cancelable progress dialog on the UI thread,
     * doInBackground builds the PDF on a worker thread, and onPostExecute closes the dialog. resp
     * is never changed, so the result is always an empty string, and onProgressUpdate is empty, so
     * publishProgress has no visible effect.
     */
    private class AsyncTaskGeneratePdf extends AsyncTask<Void, String, String> {
        private String resp = "";
        String recipeSteps;
        String pkId;
        String recipeName;
        String recipeNoOfPerson;
        /**
         * This context shadows the adapter's field of the same name; the dialog and the PDF both
         * use the one passed to the constructor.
         */
        Context context;
        GeneratePdfCallback generatePdfCallback;

        public AsyncTaskGeneratePdf(Context mcontext, String pkId, String recipeSteps, String recipeName, String recipeNoOfPerson, GeneratePdfCallback generateRecipePdfCallback) {
            context = mcontext;
            this.pkId = pkId;
            this.recipeSteps = recipeSteps;
            this.recipeName = recipeName;
            this.recipeNoOfPerson = recipeNoOfPerson;
            this.generatePdfCallback = generateRecipePdfCallback;
        }

        @Override
        protected String doInBackground(Void... params) {
            publishProgress("Loading...");
            // Every recipe PDF is generated with this same fixed file name.
            String fileName = "MisRecetas";
            GenerateRecipePdf.generatePdf(context, this.pkId, recipeSteps, recipeName, recipeNoOfPerson, generatePdfCallback, fileName);
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissal is also attempted here, because the callback may already have closed the
            // dialog; the isShowing check prevents a second dismiss.
            if (progressDialog != null) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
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
