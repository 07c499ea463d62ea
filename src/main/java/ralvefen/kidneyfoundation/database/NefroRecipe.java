/*
 * Stores and reads recipes in the nefroRecipe table through a DatabaseAdapter, and moves the diet
 * rows linked to a recipe onto the newer food data. Each instance is both a row holder (id, name,
 * number of persons) and the accessor. open() must run before insert, update, getListOfRecipe or
 * delete, since those use the db handle it sets, and close() releases the adapter afterwards.
 * parseOldDietObjectsToNewest walks the Diet rows whose fkRecipeId equals this recipe's id,
 * rebuilds each one through saveDiet from the food found by its old name, and deletes the old row.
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

public class NefroRecipe {

    // members
    String pkRecipeId,recipeName,RecipeNumberOfPerson;
    Context objContext;
    DatabaseAdapter dbAdapter;
    /**
     * Null until open() runs, and every query method below dereferences it.
     */
    SQLiteDatabase db;
    //==================
    // Consturctor
    //==================
    public NefroRecipe(Context context){
        this.objContext = context;
        // The adapter is created here, but no database is opened until open() is called.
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
     * Inserting new recipe into nefroRecipe table
     */
    public long insert(NefroRecipe obj) {
        // Only the name and person count are written, so the table assigns the id. Callers receive
        // the new row id, or -1 when SQLiteDatabase.insert fails.
        ContentValues values = new ContentValues();
        values.put("recipeName", obj.getRecipeName());
        values.put("NumberOfPerson", obj.getRecipeNumberOfPerson());
        // insert row
        return db.insert("nefroRecipe", null, values);
    }
    public boolean update(NefroRecipe obj) {
        ContentValues values = new ContentValues();
        values.put("recipeName", obj.getRecipeName());
        values.put("NumberOfPerson", obj.getRecipeNumberOfPerson());
        // Rows are matched on pkNefroRecipeId, with the id bound as an argument; true means at
        // least one row changed.
        int affectedRows = db.update("nefroRecipe", values,"pkNefroRecipeId=?",new String[]{String.valueOf(obj.getPkRecipeId())});
        return affectedRows > 0;
    }

    public  void parseOldDietObjectsToNewest() {

        // pkRecipeId must be set beforehand and must parse as an integer, since saveDiet passes it
        // to Integer.parseInt.
        String recipeDietCondition = "fkRecipeId ='" + getPkRecipeId() + "'";
        Diet dbDiet = new Diet(objContext);
        dbDiet.open();

        for(Diet diet :  dbDiet.getListOfDiet(recipeDietCondition) ){
            // Looks up the current food by the element name stored in the old diet.
            FoodL food = Utils.getNewFoodFromOldName(objContext,diet.getElement());
            if(food!=null){// only foods found under the new name are saved again
               saveDiet(diet.getType(),diet.getGram(),food);
            }

            //delete old diet after converting it to new board object
            String dietCondition = "pkDietId=" + diet.getPkDietId();
            // The old row is deleted whether or not a new food was found, so a diet with an
            // unmatched name is dropped rather than kept.
            dbDiet.delete(dietCondition);
        }

        dbDiet.close();
    }
    /**
     * Builds a Diet for this recipe from the food's per-portion indicators, scaled to the given
     * grams as value * gram / portion. With potassium 300 per portion 100 and gram 50, the stored
     * potassium is 150.
     */
    private void saveDiet(String type,double gram,FoodL selectedFood){
        IndicatorsL indicator = selectedFood.getIndicators100();

        boolean isEmpty = (indicator.getProteins() == 0) || (indicator.getProteins() == 0);
        // Phosphorus-to-protein ratio from the unscaled values, e.g. 200 / 10 = 20; zero protein
        // gives 0 instead of a division.
        double Ratioppro = isEmpty ? 0 : indicator.getPhosphorus() / indicator.getProteins();
        double hydrates = ((indicator.getHydrates() * gram) / indicator.getPortion());

        // The timestamp down to milliseconds becomes the new diet's primary key, and the
        // month-day-year string becomes its date.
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
        // Master fields keep the unscaled per-portion values.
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
        // Links the new diet back to this recipe; throws NumberFormatException if pkRecipeId is
        // not numeric.
        objDiet.setFkRecipeId(Integer.parseInt(getPkRecipeId()));
        objDiet.setPortion(indicator.getPortion());


        // The new Diet opens its own connection just for this insert and closes it right after.
        objDiet.open();
        objDiet.insert(objDiet);
        objDiet.close();
    }
    //====================
    // Get list of values
    //====================

    public ArrayList<NefroRecipe> getListOfRecipe(String condition){
        ArrayList<NefroRecipe> list = new ArrayList<NefroRecipe>();
        String query = "";
        try{
            query = "SELECT * FROM `nefroRecipe` ";
            // An empty condition selects the whole table; any other text is appended verbatim
            // after where.
            if(!"".equals(condition))
                query = query + " where " + condition;
        }catch(NullPointerException e){
            e.printStackTrace();
        }


        Cursor cursor = db.rawQuery(query, null);

        // An empty result skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                NefroRecipe nefroRecipe = new NefroRecipe(objContext);
                // Columns are read by position, so this relies on the table order id, name, number
                // of persons.
                nefroRecipe.setPkRecipeId(cursor.getString(0));
                nefroRecipe.setRecipeName(cursor.getString(1));
                nefroRecipe.setRecipeNumberOfPerson(cursor.getString(2));

                list.add(nefroRecipe);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    //==============================
    // delete data from the database
    //==============================
    public void delete(String whereCondition){
        // whereCondition is a raw where clause. A null value deletes every row of the table.
        db.delete("nefroRecipe", whereCondition, null);
    }

}
