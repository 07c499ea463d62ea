/*
 * Shows the nefro recipes that match the signed-in user's clinical situation in a list. Each row
 * offers three actions: add the recipe to the control diary, open it in the plate calculator, or
 * export it as a PDF. Each action first inserts a temporary Recipe row only to obtain a key. It
 * then matches the recipe's foods by name against the category list read from internal storage and
 * saves one Diet row per match under that key. The diary path copies those rows as per-person
 * controlDiary entries, the calculator path hands the key over through Preferences, and the PDF
 * path runs an AsyncTask; every path deletes the temporary Recipe row again.
 */
package ralvefen.kidneyfoundation.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTabHost;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.database.Recipe;
import ralvefen.kidneyfoundation.database.User;
import ralvefen.kidneyfoundation.models.CategoryL;
import ralvefen.kidneyfoundation.models.FoodFamilyL;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.IndicatorsL;
import ralvefen.kidneyfoundation.models.RecipeFoodL;
import ralvefen.kidneyfoundation.models.RecipeL;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.DateOprations;
import ralvefen.kidneyfoundation.utils.GeneratePdfCallback;
import ralvefen.kidneyfoundation.utils.GenerateRecipePdf;
import ralvefen.kidneyfoundation.utils.InternalStorage;
import ralvefen.kidneyfoundation.utils.Preferences;

public class NefroRecipeListAdapter extends BaseAdapter {

    Context context;
    Diet db_diet;
    /**
     * Holds only the recipes that passed checkClinicalSituation; getCount, getItem and getView all
     * index this filtered list, not the one passed to the constructor.
     */
    ArrayList<RecipeL> listRecipe;
    /**
     * Shared by AsyncTaskGeneratePdf, which creates and shows it, and generateRecipePdfCallback,
     * which may dismiss it first; each dismissal checks for null and isShowing.
     */
    ProgressDialog progressDialog;
    /**
     * Tab host that the diary action switches to tab 4 and the calculator action switches to tab
     * 2.
     */
    FragmentTabHost host;

    public NefroRecipeListAdapter(Context ctx, ArrayList<RecipeL> listRecipe, FragmentTabHost host) {
        this.context = ctx;
        this.listRecipe = checkClinicalSituation(ctx,listRecipe);
        this.host = host;
    }

    /**
     * Loads the current user by the id kept in Preferences and keeps, in their original order,
     * each recipe whose clinical situation that user includes; an empty input gives an empty list.
     */
    private ArrayList<RecipeL> checkClinicalSituation(Context ctx, ArrayList<RecipeL> listRecipe) {
        ArrayList<RecipeL> filteredList = new ArrayList<>();

            User user = new User(ctx);
            user.open();
            User objUser = user.getUserInfoById(Preferences.getUserId(ctx));
            objUser.close();

            for (RecipeL recipe : listRecipe) {
                if (objUser.isClinicalSituationIncluded(recipe.getClinicalSituation())) {
                    filteredList.add(recipe);
                }
            }

            return filteredList;
    }

    class ViewHolderItem {
        View itemView;
        TextView textViewRecipeName;
        ImageView button_add_control_diary, button_edit_recipe,button_add_calculate,img_pdf,img_new_recipe;
        RelativeLayout reciperow;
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
        // The id is just the position in the filtered list, so it does not stay tied to one recipe
        // if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolderItem;
        // A row is inflated once and its views are cached in a ViewHolderItem stored as the tag; a
        // recycled row only has its data rebound.
        if (convertView == null) {
            LayoutInflater db_inflater =
                    (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = db_inflater.inflate(R.layout.row_nefro_recipe_screen, null);
            viewHolderItem = new ViewHolderItem();
            viewHolderItem.itemView = convertView;
            viewHolderItem.textViewRecipeName = (TextView) convertView.findViewById(R.id.textViewRecipeName);
            viewHolderItem.button_add_control_diary = (ImageView) convertView.findViewById(R.id.button_add_control_diary);
            viewHolderItem.img_new_recipe =
                    (ImageView) convertView.findViewById(R.id.img_new_recipe);
            viewHolderItem.button_add_calculate = (ImageView) convertView.findViewById(R.id.button_add_calculate);
            viewHolderItem.img_pdf = (ImageView) convertView.findViewById(R.id.button_pdf_nefro_recipe);
            viewHolderItem.reciperow = (RelativeLayout) convertView.findViewById(R.id.reciperow);
            convertView.setTag(viewHolderItem);
        } else {
            viewHolderItem = (ViewHolderItem) convertView.getTag();
        }

        // Bind row data on every call so recycled rows show the current recipe
        viewHolderItem.img_new_recipe.setVisibility(listRecipe.get(position).isNew() ? View.VISIBLE : View.GONE);

        // Rows are striped by position: position 0 gets rowHighlightColor, 1 gets white, 2 gets
        // rowHighlightColor again.
        if (position % 2 == 1) {
            viewHolderItem.reciperow.setBackgroundColor(context
                    .getResources().getColor(R.color.white));
        } else {
            viewHolderItem.reciperow.setBackgroundColor(context
                    .getResources().getColor(R.color.rowHighlightColor));
        }


        if (listRecipe != null && listRecipe.size() > 0) {
            // The title follows the system language: the English field when the language is
            // English, otherwise getName.
            viewHolderItem.textViewRecipeName.setText(CheckSystemLanguage.isSystemLanguageEnglish() ? listRecipe.get(position).getEnglish() : listRecipe.get(position).getName());
            // Listeners are replaced on every bind and capture this call's position, so a recycled
            // row acts on the recipe it now shows.
            viewHolderItem.button_add_control_diary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parseNefroRecipeAndMoveToControlDiary(listRecipe.get(position));
                }
            });

            viewHolderItem.button_add_calculate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parseNefroRecipeAndMoveToCalculate(listRecipe.get(position));
                }
            });

            viewHolderItem.img_pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parseNefroRecipeAndPdf(listRecipe.get(position));
                }
            });

        }

        return convertView;
    }

    /**
     * Diet rows are saved here under the new key with type "calculatePlates", as a saved recipe's
     * rows are. moveToControlDiary then copies the Diet rows whose fkRecipeId equals the new key,
     * deletes the temporary Recipe row and switches to tab 4.
     */
    public void parseNefroRecipeAndMoveToControlDiary(RecipeL recipeL) {
        db_diet = new Diet(context);
        setIsNotNecessaryParseRecipesByEmptyList();

        // The Recipe row is inserted only to get a fresh pkRecipeId to tag the Diet rows with;
        // moveToControlDiary removes it again.
        Recipe row = new Recipe(context);
        row.setRecipeName(CheckSystemLanguage.isSystemLanguageEnglish() ? recipeL.getEnglish() : recipeL.getName());
        row.setRecipeNumberOfPerson(String.valueOf(recipeL.getDiners()));
        // Html.fromHtml strips the description's markup, and String.valueOf turns the result into
        // plain text for storage.
        row.setRecipeSteps(String.valueOf(Html.fromHtml(CheckSystemLanguage.isSystemLanguageEnglish() ? recipeL.getEngDescription() : recipeL.getDescription())));
        row.open();
        int pkRecipeId = (int) row.insert(row);
        row.close();
        System.out.println("Recipe pkRecipeId" + pkRecipeId);

        db_diet.open();
        // The Diet rows must be saved before moveToControlDiary runs, because it reads them back
        // by fkRecipeId to build the diary copies.
        parseRecipeLToListDiet(recipeL, context, pkRecipeId, "calculatePlates");
        moveToControlDiary(String.valueOf(pkRecipeId), recipeL.getDiners(), row);
    }

    public void parseNefroRecipeAndPdf(RecipeL recipeL) {
        db_diet = new Diet(context);
        setIsNotNecessaryParseRecipesByEmptyList();

        Recipe row = new Recipe(context);
        row.setRecipeName(CheckSystemLanguage.isSystemLanguageEnglish() ? recipeL.getEnglish() : recipeL.getName());
        row.setRecipeNumberOfPerson(String.valueOf(recipeL.getDiners()));
        row.setRecipeSteps(String.valueOf(Html.fromHtml(CheckSystemLanguage.isSystemLanguageEnglish() ? recipeL.getEngDescription() : recipeL.getDescription())));
        row.open();
        int pkRecipeId = (int) row.insert(row);
        row.close();
        System.out.println("Recipe pkRecipeId" + pkRecipeId);

        db_diet.open();
        // The rows are typed recipeToPDF instead of calculatePlates, under the same key the task
        // then passes to GenerateRecipePdf as pkId.
        parseRecipeLToListDiet(recipeL, context, pkRecipeId, "recipeToPDF");

        // The task shows the progress dialog, builds the PDF off the main thread, and deletes the
        // temporary Recipe row when it finishes.
        AsyncTaskGeneratePdf asyncTaskGeneratePdf = new AsyncTaskGeneratePdf(context,
                String.valueOf(pkRecipeId),
                String.valueOf(Html.fromHtml(CheckSystemLanguage.isSystemLanguageEnglish() ? recipeL.getEngDescription() : recipeL.getDescription())),
                CheckSystemLanguage.isSystemLanguageEnglish() ? recipeL.getEnglish() : recipeL.getName(), String.valueOf(recipeL.getDiners()), generateRecipePdfCallback);
        asyncTaskGeneratePdf.execute();
    }

    /**
     * Turns the recipe's foods into calculatePlates Diet rows under a new key, then publishes that
     * key, together with the recipe's name, diners and plain-text steps, through Preferences
     * before switching to tab 2.
     */
    public void parseNefroRecipeAndMoveToCalculate(RecipeL recipeL) {

        setIsNotNecessaryParseRecipesByEmptyList();

        Recipe row = new Recipe(context);
        row.setRecipeName(CheckSystemLanguage.isSystemLanguageEnglish() ? recipeL.getEnglish() : recipeL.getName());
        row.setRecipeNumberOfPerson(String.valueOf(recipeL.getDiners()));
        row.setRecipeSteps(String.valueOf(Html.fromHtml(CheckSystemLanguage.isSystemLanguageEnglish() ? recipeL.getEngDescription() : recipeL.getDescription())));
        row.open();
        int pkRecipeId = (int) row.insert(row);
        row.close();
        System.out.println("Recipe pkRecipeId" + pkRecipeId);

        parseRecipeLToListDiet(recipeL, context, pkRecipeId, "calculatePlates");
        // The preferences are reset first so that no field from an earlier recipe survives; each
        // field is then set for this recipe, with edit mode off and the nefro flag on.
        ResetRecipePreference();
        Preferences.setRecipeId(context, pkRecipeId);
        Preferences.setRecipeName(context, CheckSystemLanguage.isSystemLanguageEnglish() ? recipeL.getEnglish() : recipeL.getName());
        Preferences.setIsRecipeInEditMode(context, false);
        Preferences.setRecipeNoOfPerson(context, String.valueOf(recipeL.getDiners()));
        Preferences.setRecipeSteps(context, String.valueOf(Html.fromHtml(CheckSystemLanguage.isSystemLanguageEnglish() ? recipeL.getEngDescription() : recipeL.getDescription())));
        Preferences.setIsNefroRecipe(context, true);

        // Only the Recipe row is deleted here; its Diet rows stay in the table under pkRecipeId,
        // which is the id just written to Preferences.
        String sql = "pkRecipeId ='" + pkRecipeId + "'";

        row.open();
        row.delete(sql);
        row.close();
        host.setCurrentTab(2);
    }

    /**
     * Runs GenerateRecipePdf off the main thread. onPreExecute shows the shared progress dialog,
     * and onPostExecute dismisses it and deletes the temporary Recipe row keyed by pkId.
     */
    private class AsyncTaskGeneratePdf extends AsyncTask<Void, String, String> {
        Context context;
        String pkId, recipeSteps, recipeName, recipeNoOfPerson;
        private String resp = "";
        GeneratePdfCallback generatePdfCallback;

        public AsyncTaskGeneratePdf(Context context, String pkId,
                                    String recipeSteps, String recipeName, String recipeNoOfPerson, GeneratePdfCallback generatePdfCallback) {
            this.context = context;
            this.pkId = pkId;
            this.recipeSteps = recipeSteps;
            this.recipeName = recipeName;
            this.recipeNoOfPerson = recipeNoOfPerson;
            this.generatePdfCallback = generatePdfCallback;
        }

        @Override
        protected String doInBackground(Void... params) {
            // onProgressUpdate ignores the published text, so the dialog keeps its creatingpdf
            // message throughout.
            publishProgress("Loading...");
            GenerateRecipePdf.generatePdf(context, pkId, recipeSteps, recipeName, recipeNoOfPerson, generatePdfCallback, context.getString(R.string.nefro));
            // resp stays empty, and onPostExecute does not use the result it receives.
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Recipe recipe = new Recipe(context);
            String sql = "pkRecipeId ='" + pkId
                    + "'";
            recipe.open();
            recipe.delete(sql);
            recipe.close();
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

    /**
     * Passed to GenerateRecipePdf through the task. Both outcomes dismiss the shared dialog if it
     * is showing, and onFailure also reports the failure with a toast.
     */
    GeneratePdfCallback generateRecipePdfCallback = new GeneratePdfCallback() {
        @Override
        public void onSuccess() {
            if(progressDialog!=null && progressDialog!=null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onFailure() {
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
     * Saves one Diet row for gram grams of item by scaling each per-portion indicator by
     * gram/portion. For example, potassium 300 per 100 g portion with gram 50 gives 150. The
     * *Master fields keep the unscaled per-portion values.
     */
    private void saveDiet(String type, double gram, FoodL item, int pkRecipeId) {
        IndicatorsL indicators = item.getIndicators100();
        // The phosphorus-to-protein ratio stays 0 when protein is 0, so the division below never
        // runs with a zero divisor.
        double valueRatioPPro = 0;
        if (indicators.getProteins() != 0 && indicators.getProteins() != 0) {
            valueRatioPPro = indicators.getPhosphorus() / indicators.getProteins();
        }

        double hydrates = (gram * indicators.getHydrates()) / indicators.getPortion();
        // The key is the clock to the millisecond; getCurrentDate moves it on by one when two
        // saves fall within the same millisecond.
        String pkDietId = DateOprations.getCurrentDate("yyyyMMddHHmmssSSS");
        String date = DateOprations.getCurrentDate("MMddyyyy");

        Diet dietDb = new Diet(context);
        dietDb.setPkDietId(pkDietId);
        dietDb.setElementEnglish(item.getEnglish());
        dietDb.setElement(item.getName());
        dietDb.setTechnique("Crudo");
        dietDb.setGram(gram);
        dietDb.setPotasium((indicators.getPotassium() * gram) / indicators.getPortion());
        dietDb.setPhosphorus((indicators.getPhosphorus() * gram) / indicators.getPortion());
        dietDb.setSodium((indicators.getSodium() * gram) / indicators.getPortion());
        dietDb.setIg(indicators.getIg());
        dietDb.setHydrates(hydrates);
        // Glycemic load is computed as ig × hydrates / portion × gram / portion; with ig 50,
        // hydrates 20, portion 100 and gram 200 this gives 50×20/100×200/100 = 20.
        dietDb.setCg(((indicators.getIg() * indicators.getHydrates()) / indicators.getPortion() * gram) / indicators.getPortion());
        dietDb.setWater((indicators.getWater() * gram) / indicators.getPortion());
        dietDb.setProtein((indicators.getProteins() * gram) / indicators.getPortion());
        dietDb.setKcal((indicators.getKcalories() * gram) / indicators.getPortion());
        dietDb.setRatioppro(valueRatioPPro);
        // New rows are stored with isSave 0, today's date in MMddyyyy, the fixed technique Crudo,
        // and the given type and recipe key.
        dietDb.setIsSave(0);
        dietDb.setDate(date);
        dietDb.setType(type);
        dietDb.setPotasioMaster(indicators.getPotassium());
        dietDb.setPhosphoroMaster(indicators.getPhosphorus());
        dietDb.setSodioMaster(indicators.getSodium());
        dietDb.setWaterMaster(indicators.getWater());
        dietDb.setRatioPProMaster(valueRatioPPro);
        dietDb.setCgMaster(indicators.getCg());
        dietDb.setIgMaster(indicators.getIg());
        dietDb.setProteinMaster(indicators.getProteins());
        dietDb.setHydratosMaster(indicators.getHydrates());
        dietDb.setkCalMaster(indicators.getKcalories());
        dietDb.setFkRecipeId(pkRecipeId);
        dietDb.setPortion(indicators.getPortion());

        dietDb.open();
        dietDb.insert(dietDb);
        dietDb.close();
    }

    /**
     * Reads the category tree saved in internal storage as categoryList. For each recipe food, it
     * saves a Diet row for every stored food whose trimmed name equals the recipe food's name,
     * ignoring case.
     */
    private void parseRecipeLToListDiet(RecipeL recipeL, Context ctx, int pkRecipeId, String type) {

        List<RecipeFoodL> recipeFoodLList = recipeL.getFoods();
        try {
            final ArrayList<CategoryL> categoryList = (ArrayList<CategoryL>) InternalStorage.readObject(ctx, "categoryList");
            for (CategoryL category : categoryList) {
                List<FoodFamilyL> foodFamilies = category.getFoodFamilies();
                if (foodFamilies != null) {
                    for (RecipeFoodL recipeFoodL : recipeFoodLList) {
                        for (FoodFamilyL foodFamily : foodFamilies) {
                            for (FoodL item : foodFamily.getFoods()) {
                                if (recipeFoodL.getName().trim().equalsIgnoreCase(item.getName().trim())) {
                                    saveDiet(type, recipeFoodL.getValue(), item, pkRecipeId);
                                    // The break leaves only the current family's food loop, so a
                                    // name that appears in several families or categories is saved
                                    // once for each match.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Both checked exceptions can only come from reading categoryList, before any row is
            // saved, and they are rethrown unchecked.
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Writes the string true to internal storage under the name false, using the application
     * context. I/O and all other exceptions are printed and swallowed, so the calling action
     * carries on.
     */
    private void setIsNotNecessaryParseRecipesByEmptyList() {
        try {
            Recipe recipe = new Recipe(context);
            recipe.open();
            ArrayList<Recipe> listRecipeForRecipe = recipe.getListOfRecipe("");
            listRecipeForRecipe.clear();
            recipe.close();
            if (listRecipeForRecipe.size() == 0) {
                try {
                    InternalStorage.writeObject(context.getApplicationContext(), "false", Boolean.toString(true));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to set value isDeleted=0 to all diet entries whose recipe id is passed as a parameter
     */
    public void updateIsDeletedValue(String recipeId){
        // Only rows still flagged isDeleted=1 are fetched, and each one is written back with its
        // own update call.
        String where2 = "fkRecipeId ='"
                + recipeId
                + "' and isDeleted=1 " ;
        Diet dietdb = new Diet(context);
        dietdb.open();
        ArrayList<Diet> dietList = dietdb.getListOfDiet(where2);
        for (Diet dietItem : dietList) {
            dietItem.setIsDeleted(0);
            dietdb.update(dietItem);
        }
        dietdb.close();

    }


    /**
     * Sets every recipe preference this adapter uses back to its empty default: id 0, blank texts
     * and both flags false.
     */
    public void ResetRecipePreference() {
        Preferences.setRecipeId(context, 0);
        Preferences.setIsRecipeInEditMode(context, false);
        Preferences.setRecipeName(context, "");
        Preferences.setRecipeNoOfPerson(context, "");
        Preferences.setRecipeSteps(context, "");
        Preferences.setIsNefroRecipe(context, false);

    }

    /**
     * Copies each Diet row of the recipe as a new controlDiary entry. Each copy is dated today,
     * gets a fresh clock-based key, and has fkRecipeId 0 so it no longer belongs to the recipe;
     * the source rows under recipeId are left unchanged.
     */
    public void moveToControlDiary(String recipeId, int noOfPerson, Recipe row) {
        String where2 = "fkRecipeId ='" + recipeId + "' ";
        String newdate = "";
        Diet dietdb = new Diet(context);
        dietdb.open();
        ArrayList<Diet> dietList = dietdb.getListOfDiet(where2);
        dietdb.close();
        dietdb.open();
        for (Diet dietItem : dietList) {

            // A new clock key for each copy keeps the inserted row from reusing the source row's
            // pkDietId.
            newdate = DateOprations.getCurrentDate("yyyyMMddHHmmssSSS");
            dietItem.setPkDietId(newdate);

            dietItem.setDate(DateOprations.getCurrentDate("MMddyyyy"));

            dietItem.setFkRecipeId(0);
            // Grams become one person's share: 400 g for 4 diners is stored as 100 g.
            dietItem.setGram(dietItem.getGram() / noOfPerson);
            dietItem.setType("controlDiary");

            dietdb.insert(dietItem);

        }
        dietdb.close();
        String sql = "pkRecipeId ='" + recipeId
                + "'";
        row.open();
        row.delete(sql);
        row.close();
        host.setCurrentTab(4);


    }

}
