/*
 * Defines the SQLite schema for users, diet foods and recipes as SQL strings and table/column name
 * constants, and opens the database through a nested SQLiteOpenHelper. The helper creates all four
 * tables on a fresh install and runs version-specific ALTER TABLE steps when an older file is
 * found. Callers build an adapter, call open() or openDatabase() to set the shared db handle, then
 * use it or run raw queries through getData(), and finally close(). getData() returns both the
 * query result and a status message, so callers can read errors without catching exceptions.
 */
package ralvefen.kidneyfoundation.database;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseAdapter
{
    /**
     * Stays null until open() or openDatabase() runs, so drop() must only be called after one of
     * them.
     */
    private SQLiteDatabase db;
    /**
     * Created once in the constructor; every database handle in this class comes from it.
     */
    private DatabaseHelper dbh;
    Context context;

     /**
      * The helper compares this with the version stored in the file; raising it means adding a
      * matching case to onUpgrade.
      */
     public static final int DB_VERSION = 5;
    public static final String DB_NAME = "kidneyfoundationdb.db";

    /**
     * These names must match the column names written literally in the CREATE TABLE strings below.
     */
    public static final String TABLE_RECIPE = "recipe";
    public static final String KEY_RECIPE_ID = "pkRecipeId";
    public static final String KEY_RECIPE_NAME = "recipeName";
    public static final String KEY_RECIPE_NUMBER_Person = "NumberOfPerson";
    public static final String KEY_RECIPE_STEPS = "steps";

    public static final String TABLE_NEFRO_RECIPE = "nefroRecipe";
    public static final String KEY_NEFRO_RECIPE_ID = "pkNefroRecipeId";

    /**
     * Column names of tbl_users; everything except the key is stored as text, including weight and
     * height.
     */
    public static final String KEY_IMAGE_BASE_64 = "imagebase64";
    public static final String KEY_CONSUMO = "consumodiario";
    public static final String KEY_ID = "pkUserId";
    public static final String KEY_FIRSTNAME = "firstName";
    public static final String KEY_LASTNAME = "lastName";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_POSTALCODE = "postalCode";
    public static final String KEY_CITY = "city";
    public static final String KEY_BIRTHDATE = "birthDate";
    public static final String KEY_SEX = "sex";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_hEIGHT = "height";
    public static final String KEY_CLINICAL_SITUATION = "clinicalSituation";
    public static final String KEY_DIABITIC = "diabitic";
    public static final String KEY_HYPERTENSION = "hypertension";
    public static final String KEY_PHYSICAL_ACTIVITY = "physicalActivity";

    //TODO: Used for ALimentos
    public static final String TABLE_DIET = "diet";
    /**
     * The diet key and the nutrient values are all text columns, so numeric comparisons on them in
     * SQL compare strings unless cast.
     */
    public static final String KEY_DIET_ID = "pkDietId";
    public static final String KEY_ELEMENT = "element";
    public static final String KEY_ELEMENT_ENGLISH = "elementEnglish";
    public static final String KEY_tECHNIQUE = "technique";
    public static final String KEY_tECHNIQUE_ENGLISH = "techniqueEnglish";
    public static final String KEY_PORTION = "portion";
    public static final String KEY_GRAM = "gram";
    public static final String KEY_POTASIUM = "potasium";
    public static final String KEY_PHOSPHORUS = "phosphorus";
    public static final String KEY_SODIUM = "sodium";
    public static final String KEY_CG = "cg";
    public static final String KEY_IG = "ig";
    public static final String KEY_HYDRATES = "hydrates";
    public static final String KEY_WATER = "water";
    public static final String KEY_PROTEIN = "protein";
    public static final String KEY_KCAL = "kcal";
    public static final String KEY_RATIOPPRO = "ratioppro";
    public static final String KEY_IS_SAVE = "isSave";
    public static final String KEY_DATE = "dateColumn";
    public static final String KEY_TYPE = "typeColumn";

    /**
     * The ...Master columns sit beside each nutrient column in the diet table.
     */
    public static final String KEY_POTASIO_MASTER = "potasioMaster";
    public static final String KEY_PHOSPHORUS_MASTER = "phosphorusMaster";
    public static final String KEY_SODIUM_MASTER = "sodiumMaster";
    public static final String KEY_WATER_MASTER = "waterMaster";
    public static final String KEY_RATIOPPRO_MASTER = "ratiopproMaster";
    public static final String KEY_CG_MASTER = "cgMaster";
    public static final String KEY_IG_MASTER = "igMaster";
    public static final String KEY_PROTEIN_MASTER = "proteinMaster";
    public static final String KEY_HYDRATES_MASTER = "hydratesMaster";
    public static final String KEY_KCAL_MASTER = "kcalMaster";

    /**
     * fkRecipeId and isDeleted are the diet table's only INTEGER columns; isDeleted defaults to 0
     * for rows that omit it.
     */
    public static final String KEY_RECIPE_ID_FK = "fkRecipeId";
    public static final String KEY_ISDELETED = "isDeleted";



    //TODO: Used for Account
    public static final String DB_TABLE_USER = "CREATE TABLE IF NOT EXISTS `tbl_users` (\n" +
            "pkUserId INTEGER NOT NULL primary key,\n" +
            "firstName text,\n" +
            "lastName text,\n" +
            "email text,\n" +
            "country text,\n" +
            "postalCode text,\n" +
            "city text,\n" +
            "birthDate text,\n" +
            "sex text,\n" +
            "weight text,\n" +
            "height text,\n" +
            "clinicalSituation text,\n" +
            "diabitic text,\n" +
            "hypertension text,\n" +
            "physicalActivity text,\n" +
            "imagebase64 text,\n" +
            "consumodiario text)";

    //TODO: Used for ALimentos
    public static final String DB_TABLE_DIET = "CREATE TABLE IF NOT EXISTS `diet` (\n" +
            "pkDietId text NOT NULL primary key,\n" +
            "element text,\n" +
            "technique text,\n" +
            "gram text,\n" +
            "potasium text,\n" +
            "phosphorus text,\n" +
            "sodium text,\n" +
            "cg text,\n" +
            "ig text,\n" +
            "hydrates text,\n" +
            "water text,\n" +
            "protein text,\n" +
            "kcal text,\n" +
            "ratioppro text,\n" +
            "isSave text,\n" +
            "dateColumn text,\n" +
            "typeColumn text,\n" +
            "potasioMaster text,\n" +
            "phosphorusMaster text,\n" +
            "sodiumMaster text,\n" +
            "waterMaster text,\n" +
            "ratiopproMaster text,\n" +
            "cgMaster text,\n" +
            "igMaster text,\n" +
            "proteinMaster text,\n" +
            "hydratesMaster text,\n" +
            "kcalMaster text,\n" +
            "fkRecipeId INTEGER,"+
            "isDeleted INTEGER DEFAULT 0,"+
            "elementEnglish text,"+
            "techniqueEnglish text,"+
            "portion text"+
            ")";

    /**
     * IF NOT EXISTS lets upgradeto2 run this string without failing when the table is already
     * there.
     */
    public static final String DB_TABLE_RECIPE = "CREATE TABLE IF NOT EXISTS `recipe` (\n" +
            "pkRecipeId INTEGER PRIMARY KEY AUTOINCREMENT ,\n" +
            "recipeName text,\n" +
            "NumberOfPerson INTEGER,\n" +
            "steps text)";

    /**
     * The upgrade path relies on IF NOT EXISTS as well, because upgradeto5 always executes this
     * string.
     */
    public static final String DB_TABLE_NEFRO_RECIPE = "CREATE TABLE IF NOT EXISTS `nefroRecipe` (\n" +
            "pkNefroRecipeId INTEGER PRIMARY KEY AUTOINCREMENT ,\n" +
            "recipeName text,\n" +
            "NumberOfPerson INTEGER)";


    /**
     * Building the helper does not open the file; the schema is only created or upgraded on the
     * first getWritableDatabase call.
     */
    public DatabaseAdapter(Context context)
    {
        try {
            this.context = context;
            System.out.println("In the databae adapter constructor");
            dbh = new DatabaseHelper(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Returns this so a call can be chained right after construction.
     */
    public DatabaseAdapter open() throws SQLException {
        db = dbh.getWritableDatabase();
        return this;
    }

    /**
     * Same as open() but hands back the database itself, which is also kept in db.
     */
    public SQLiteDatabase openDatabase()throws SQLException {
       return db = dbh.getWritableDatabase();
    }


    /**
     * Closing the helper closes any database it opened, including the one held in db.
     */
    public void close()
    {
        dbh.close();
    }

    /**
     * A null where clause removes every row of tbl_users while keeping the table.
     */
    public void drop()
    {
        db.delete("tbl_users", null, null);
    }

    /**
     * Index 0 gets the result cursor only when the query returns at least one row; index 1 always
     * gets a one-column cursor holding "Success" or the exception text.
     */
    public ArrayList<Cursor> getData(String Query){
        //get writable database
        SQLiteDatabase sqlDB = dbh.getWritableDatabase();
        // Column name of the status cursor; callers must read it by this exact name.
        String[] columns = new String[] { "mesage" };
        //an array list of cursor to save two cursors one has results from the query
        //other cursor stores error message if any errors are triggered
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        // In-memory cursor, so the status row needs no table.
        MatrixCursor Cursor2= new MatrixCursor(columns);
        // Pre-filling both slots lets set() work on either index.
        alc.add(null);
        alc.add(null);

        try {
            //execute the query results will be save in Cursor c
            Cursor c = sqlDB.rawQuery(Query, null);
            //add value to cursor2
            Cursor2.addRow(new Object[] { "Success" });
            alc.set(1, Cursor2);
            // The result cursor is left open and moved to its first row for the caller, who then
            // owns closing it.
            if (null != c && c.getCount() > 0) {
                alc.set(0, c);
                c.moveToFirst();
                return alc;
            }
            // An empty result is closed here and slot 0 stays null, so callers see null rather
            // than an empty cursor.
            if (null != c)
                c.close();
            return alc;
        } catch (SQLException sqlEx) {
            Log.d("printing exception", sqlEx.getMessage());
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[] { "" + sqlEx.getMessage() });
            alc.set(1, Cursor2);
            return alc;
        } catch (Exception ex) {
            Log.d("printing exception", ex.getMessage());
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[] { "" + ex.getMessage() });
            alc.set(1, Cursor2);
            return alc;
        }
    }

    /**
     * Calls into this class come only from SQLiteOpenHelper when the database is first opened or
     * its version differs.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        public DatabaseHelper(Context context)
        {
            // No cursor factory is passed, so the default one is used.
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Runs only when the file has no tables yet, so it must already build the full version-5
         * schema.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            //TODO: Used for Account
            db.execSQL(DB_TABLE_USER);
            //TODO: Used for ALimentos
            db.execSQL(DB_TABLE_DIET);
            //TODO: Used for Recipes
            db.execSQL(DB_TABLE_RECIPE);
            //TODO: Used for Recipes
            db.execSQL(DB_TABLE_NEFRO_RECIPE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Each case runs every step from its version up to 5; for example a version-3 file
            // runs upgradeto4 then upgradeto5.
            switch (oldVersion){
                // upgradeto3 is skipped here because upgradeto2 already adds isDeleted; adding the
                // same column twice makes SQLite raise an error.
                case 1:
                    upgradeto2(db);
                    upgradeto4(db);
                    upgradeto5(db);
                    break;
                // A version-2 file only needs isDeleted from the version-3 step before the English
                // columns and portion.
                case 2:
                    upgradeto3(db);
                    upgradeto4(db);
                    upgradeto5(db);
                    break;
                case 3:upgradeto4(db);
                    upgradeto5(db);
                    break;
                // Version 4 lacks only the portion column and the nefroRecipe table.
                case 4: upgradeto5(db);
                    break;
            }


        }

        /**
         * Delegates to the default, which throws, so a file with a version above 5 cannot be
         * opened by this helper.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            super.onDowngrade(db, oldVersion, newVersion);
        }

        /**
         * Covers everything the version-1 schema lacked: a column on tbl_users, the recipe table
         * and two diet columns.
         */
        private void upgradeto2(SQLiteDatabase db){
            //add new column to users table
            db.execSQL("ALTER TABLE tbl_users ADD COLUMN consumodiario text");
            // create recipe table
            db.execSQL(DB_TABLE_RECIPE);
            db.execSQL("ALTER TABLE diet ADD COLUMN fkRecipeId INTEGER");
            db.execSQL("ALTER TABLE diet ADD COLUMN isDeleted INTEGER DEFAULT 0");
        }

        private void upgradeto3(SQLiteDatabase db){
            db.execSQL("ALTER TABLE diet ADD COLUMN isDeleted INTEGER DEFAULT 0");
        }
        /**
         * Adds the English name columns that the constants KEY_ELEMENT_ENGLISH and
         * KEY_tECHNIQUE_ENGLISH refer to.
         */
        private void upgradeto4(SQLiteDatabase db){
            db.execSQL("ALTER TABLE diet ADD COLUMN elementEnglish text");
            db.execSQL("ALTER TABLE diet ADD COLUMN techniqueEnglish text");
        }
        private void upgradeto5(SQLiteDatabase db){
            db.execSQL("ALTER TABLE diet ADD COLUMN portion text");
            // every upgrade ends here, so older installs get the nefroRecipe table as well
            db.execSQL(DB_TABLE_NEFRO_RECIPE);
        }

        /**
         * Adds nothing to the default open behaviour.
         */
        @Override
        public void onOpen(SQLiteDatabase db)
        {
            super.onOpen(db);
        }
    }
}
