/*
 * Reads and writes recipes, including their preparation steps, in the recipe table via a
 * DatabaseAdapter, and converts the Diet rows tied to a recipe to the newer food data. An instance
 * carries one row's fields and also acts as the accessor. open() has to be called first, because
 * insert, update, getListOfRecipe and delete all use the db handle it assigns, and close()
 * releases the adapter. parseOldDietObjectsToNewest loads the diets whose fkRecipeId equals this
 * recipe's id, recreates each from the food matched by its old name via saveDiet, and then removes
 * the original row.
 */
package ralvefen.kidneyfoundation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.IndicatorsL;
import ralvefen.kidneyfoundation.utils.DateOprations;
import ralvefen.kidneyfoundation.utils.Utils;

public class Recipe {

    // members
    String pkRecipeId,recipeName, RecipeNumberOfPerson,recipeSteps;
    Context objContext;
    DatabaseAdapter dbAdapter;
    /**
     * Assigned by open() and null before that, so the query methods fail if open() is skipped.
     */
    SQLiteDatabase db;
    //==================
    // Consturctor
    //==================
    public Recipe(Context context){
        this.objContext = context;
        // No connection is made here; the database opens only in open().
        dbAdapter = new DatabaseAdapter(context);
    }
    //==================
    // open database
    //==================
    public void open() {

        db = dbAdapter.openDatabase();
    }

    //==================
    // close database
    //==================
    public void close(){
        dbAdapter.close();
    }

    //===================
    // Getters and setteres
    //===================


    public String getRecipeSteps() {
        return recipeSteps;
    }

    public void setRecipeSteps(String recipeSteps) {
        this.recipeSteps = recipeSteps;
    }

    public String getRecipeNumberOfPerson() {
        return RecipeNumberOfPerson;
    }

    public void setRecipeNumberOfPerson(String recipeNumberOfPerson) {
        RecipeNumberOfPerson = recipeNumberOfPerson;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    public String getPkRecipeId() {
        return pkRecipeId;
    }

    public void setPkRecipeId(String pkRecipeId) {
        this.pkRecipeId = pkRecipeId;
    }

    /**
     * Inserting new recipe into recipe table
     */
    public long insert(Recipe obj) {
        // The key column is not supplied, so the table assigns it. The result is the new row id,
        // or -1 if SQLiteDatabase.insert fails.
        ContentValues values = new ContentValues();
        values.put("recipeName", obj.getRecipeName());
        values.put("NumberOfPerson", obj.getRecipeNumberOfPerson());
        values.put("steps", obj.getRecipeSteps());
        // insert row
        return db.insert("recipe", null, values);
    }

    public boolean update(Recipe obj) {
        ContentValues values = new ContentValues();
        values.put("recipeName", obj.getRecipeName());
        values.put("NumberOfPerson", obj.getRecipeNumberOfPerson());
        values.put("steps", obj.getRecipeSteps());
        // Matches on pkRecipeId with the id passed as a bound argument, and reports success when
        // one or more rows were changed.
        int affectedRows = db.update("recipe", values,"pkRecipeId=?",new String[]{String.valueOf(obj.getPkRecipeId())});
        return affectedRows > 0;
    }
    public  void parseOldDietObjectsToNewest() {

        // Requires pkRecipeId to be set and numeric, because each rebuilt diet stores it through
        // Integer.parseInt.
        String recipeDietCondition = "fkRecipeId ='" + getPkRecipeId() + "'";
        Diet dbDiet = new Diet(objContext);
        dbDiet.open();

        for(Diet diet :  dbDiet.getListOfDiet(recipeDietCondition) ){
            // Resolves the diet's stored element name to the current food entry, or null when
            // there is none.
            FoodL food = Utils.getNewFoodFromOldName(objContext,diet.getElement());
            if(food!=null){// only foods found under the new name are saved again
                saveDiet(diet.getType(),diet.getGram(),food);
            }

            //delete old diet after converting it to new board object
            String dietCondition = "pkDietId=" + diet.getPkDietId();
            // Runs for every old diet, matched or not, so a diet whose food name has no new
            // equivalent is removed without a replacement.
            dbDiet.delete(dietCondition);
        }

        dbDiet.close();
    }
    /**
     * Creates a Diet for this recipe with nutrients scaled from the food's per-portion indicators
     * as value * gram / portion. For sodium 80 per portion 100 and gram 25, the stored sodium is
     * 20.
     */
    private void saveDiet(String type,double gram,FoodL selectedFood){
        IndicatorsL indicator = selectedFood.getIndicators100();

        boolean isEmpty = (indicator.getProteins() == 0) || (indicator.getProteins() == 0);
        // Uses unscaled phosphorus over protein, for instance 150 / 15 = 10; when protein is 0 the
        // ratio is set to 0 rather than dividing by it.
        double Ratioppro = isEmpty ? 0 : indicator.getPhosphorus() / indicator.getProteins();
        double hydrates = ((indicator.getHydrates() * gram) / indicator.getPortion());

        // The millisecond timestamp serves as the new diet's primary key, while the month-day-year
        // string is stored as its date.
        String currentTime = DateOprations.getCurrentDate("yyyyMMddHHmmssSSS");
        String currentDate = DateOprations.getCurrentDate("MMddyyyy");



        Diet objDiet = new Diet(objContext);
        objDiet.setPkDietId(currentTime);
        objDiet.setElementEnglish( selectedFood.getEnglish());
        objDiet.setElement( selectedFood.getName());


        /**
         * Becasue this standard is used, the ONLY available technique it would be 'Crudo"
         */
        objDiet.setTechnique("Crudo");

        objDiet.setGram(gram);

        objDiet.setPotasium((indicator.getPotassium() * gram) / indicator.getPortion());
        objDiet.setPhosphorus((indicator.getPhosphorus() * gram) / indicator.getPortion());
        objDiet.setSodium((indicator.getSodium() * gram) / indicator.getPortion());
        objDiet.setIg(indicator.getIg());
        objDiet.setHydrates(hydrates);
        objDiet.setCg(((indicator.getIg() * indicator.getHydrates()) / indicator.getPortion() * gram) / indicator.getPortion());
        objDiet.setWater(indicator.getWater() * gram / indicator.getPortion());
        objDiet.setProtein(indicator.getProteins() * gram / indicator.getPortion());
        objDiet.setKcal(indicator.getKcalories() * gram / indicator.getPortion());
        objDiet.setRatioppro(Ratioppro);
        objDiet.setIsSave(0);

        objDiet.setDate(currentDate);
        objDiet.setType(type);
        // The master fields store the unscaled per-portion values.
        objDiet.setPotasioMaster(indicator.getPotassium());
        objDiet.setPhosphoroMaster(indicator.getPhosphorus());
        objDiet.setSodioMaster(indicator.getSodium());
        objDiet.setWaterMaster(indicator.getWater());
        objDiet.setRatioPProMaster(Ratioppro);
        objDiet.setCgMaster(indicator.getCg());
        objDiet.setIgMaster(indicator.getIg());
        objDiet.setProteinMaster(indicator.getProteins());
        objDiet.setHydratosMaster(indicator.getHydrates());
        objDiet.setkCalMaster(indicator.getKcalories());
        // Ties the diet to this recipe; a non-numeric pkRecipeId raises NumberFormatException
        // here.
        objDiet.setFkRecipeId(Integer.parseInt(getPkRecipeId()));
        objDiet.setPortion(indicator.getPortion());


        // The Diet instance opens its own connection only around this single insert and closes it
        // afterwards.
        objDiet.open();
        objDiet.insert(objDiet);
        objDiet.close();
    }
    //====================
    // Get list of values
    //====================

    public ArrayList<Recipe> getListOfRecipe(String condition){
        ArrayList<Recipe> list = new ArrayList<Recipe>();
        String query = "";
        try{
            query = "SELECT * FROM `recipe` ";
            // An empty condition returns every recipe; otherwise the text is appended as-is after
            // where.
            if(!"".equals(condition))
                query = query + " where " + condition;
        }catch(NullPointerException e){
            e.printStackTrace();
        }


        Cursor cursor = db.rawQuery(query, null);

        // When there are no rows the loop never runs, and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                Recipe recipe = new Recipe(objContext);
                // Columns are taken by index, which assumes the table order id, name, number of
                // persons, steps.
                recipe.setPkRecipeId(cursor.getString(0));
                recipe.setRecipeName(cursor.getString(1));
                recipe.setRecipeNumberOfPerson(cursor.getString(2));
                recipe.setRecipeSteps(cursor.getString(3));

                list.add(recipe);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    //==============================
    // delete data from the database
    //==============================
    public void delete(String whereCondition){
        // whereCondition is a raw where clause. Passing null removes every recipe row.
        db.delete("recipe", whereCondition, null);
    }

}
