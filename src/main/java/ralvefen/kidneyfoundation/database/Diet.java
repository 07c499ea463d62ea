/*
 * Stores and edits food entries in the SQLite "diet" table, and each instance is both a row holder
 * and the access object for that table. Callers build a Diet with a Context and call open() before
 * any insert, update, query or delete, because those methods use the handle that open() sets, then
 * call close() afterwards. Each row holds amounts for a gram quantity plus "Master" values that
 * MergeDiet treats as amounts per 100 grams; MergeDiet rescales the amounts and writes them back.
 * getMergeFinalLIst folds rows with the same element and technique into one, and getDietHistory
 * groups saved controlDiary rows by month using fixed positions inside dateColumn.
 */
package ralvefen.kidneyfoundation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.models.HistoryModel;
import ralvefen.kidneyfoundation.models.HistoryModelChild;

public class Diet {

    /**
     * Kept so that rows built by getListOfDiet get the same context, and so getMonthName can load
     * its string resources.
     */
    Context objContext;
    DatabaseAdapter dbAdapter;
    /**
     * Null until open() runs; every database method dereferences it without a check.
     */
    SQLiteDatabase db;
    String pkDietId; // PK Unique
    String element;
    String elementEnglish;
    String technique;
    String techniqueEnglish;
    String date;
    String type;
    Double gram;
    /**
     * Amounts for the current gram value, recomputed from the Master fields by MergeDiet.
     */
    Double potasium, phosphorus, sodium, cg, ig, hydrates, water, protein, kcal, ratioppro;
    int isSave;
    /**
     * Reference values for 100 grams: MergeDiet multiplies them by gram and divides by 100.
     */
    Double potasioMaster, phosphoroMaster, sodioMaster, waterMaster, hydratosMaster, ratioPProMaster;
    Double cgMaster, igMaster, proteinMaster, kCalMaster;
    int fkRecipeId, isDeleted;
    /**
     * Stays null when reading column 31 fails in getListOfDiet.
     */
    Double portion;

    /**
     * Only creates the adapter; no database connection exists until open() is called.
     */
    public Diet(Context context) {
        objContext = context;
        dbAdapter = new DatabaseAdapter(objContext);
    }

    public void open() {
        db = dbAdapter.openDatabase();
    }

    public void close() {
        dbAdapter.close();
    }

    public Double getPotasioMaster() {
        return potasioMaster;
    }

    public void setPotasioMaster(Double potasioMaster) {
        this.potasioMaster = potasioMaster;
    }

    public Double getPortion() {
        return portion;
    }

    public void setPortion(Double portion) {
        this.portion = portion;
    }

    public Double getkCalMaster() {
        return kCalMaster;
    }

    public void setkCalMaster(Double kCalMaster) {
        this.kCalMaster = kCalMaster;
    }

    public Double getHydratosMaster() {
        return hydratosMaster;
    }

    public void setHydratosMaster(Double hydratosMaster) {
        this.hydratosMaster = hydratosMaster;
    }

    public Double getProteinMaster() {
        return proteinMaster;
    }

    public void setProteinMaster(Double proteinMaster) {
        this.proteinMaster = proteinMaster;
    }

    public Double getIgMaster() {
        return igMaster;
    }

    public void setIgMaster(Double igMaster) {
        this.igMaster = igMaster;
    }

    public Double getCgMaster() {
        return cgMaster;
    }

    public void setCgMaster(Double cgMaster) {
        this.cgMaster = cgMaster;
    }

    public Double getRatioPProMaster() {
        return ratioPProMaster;
    }

    public void setRatioPProMaster(Double ratioPProMaster) {
        this.ratioPProMaster = ratioPProMaster;
    }

    public int getFkRecipeId() {
        return fkRecipeId;
    }

    public void setFkRecipeId(int fkRecipeId) {
        this.fkRecipeId = fkRecipeId;
    }

    public Double getWaterMaster() {
        return waterMaster;
    }

    public void setWaterMaster(Double waterMaster) {
        this.waterMaster = waterMaster;
    }

    public Double getSodioMaster() {
        return sodioMaster;
    }

    public void setSodioMaster(Double sodioMaster) {
        this.sodioMaster = sodioMaster;
    }

    public Double getPhosphoroMaster() {
        return phosphoroMaster;
    }

    public void setPhosphoroMaster(Double phosphoroMaster) {
        this.phosphoroMaster = phosphoroMaster;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getElementEnglish() {
        return elementEnglish;
    }

    public void setElementEnglish(String elementEnglish) {
        this.elementEnglish = elementEnglish;
    }

    public String getTechniqueEnglish() {
        return techniqueEnglish;
    }

    public void setTechniqueEnglish(String techniqueEnglish) {
        this.techniqueEnglish = techniqueEnglish;
    }

    /**
     * Maps every field to its column and needs open() first. date and type go to dateColumn and
     * typeColumn, and isDeleted is left out, so the column default applies. getGram() unboxes to a
     * primitive, so a null gram throws NullPointerException. Returns the new row id, or -1 if
     * SQLite rejects the row.
     */
    public long insert(Diet dt) {
        System.out.println("getPkUserIdLocal " + dt.getPkDietId());
        ContentValues cv = new ContentValues();
        cv.put("pkDietId", "" + dt.getPkDietId());
        cv.put("element", dt.getElement());
        cv.put("elementEnglish", dt.getElementEnglish());
        cv.put("technique", dt.getTechnique());
        cv.put("techniqueEnglish", dt.getTechniqueEnglish());
        cv.put("gram", dt.getGram());
        cv.put("potasium", dt.getPotasium());
        cv.put("phosphorus", dt.getPhosphorus());
        cv.put("sodium", dt.getSodium());
        cv.put("cg", dt.getCg());
        cv.put("ig", dt.getIg());
        cv.put("hydrates", dt.getHydrates());
        cv.put("water", dt.getWater());
        cv.put("protein", dt.getProtein());
        cv.put("kcal", dt.getKcal());
        cv.put("ratioppro", dt.getRatioppro());
        cv.put("isSave", dt.getIsSave());
        cv.put("dateColumn", dt.getDate());
        cv.put("typeColumn", dt.getType());
        cv.put("potasioMaster", dt.getPotasioMaster());
        cv.put("phosphorusMaster", dt.getPhosphoroMaster());
        cv.put("sodiumMaster", dt.getSodioMaster());
        cv.put("waterMaster", dt.getWaterMaster());
        cv.put("ratiopproMaster", dt.getRatioPProMaster());
        cv.put("cgMaster", dt.getCgMaster());
        cv.put("igMaster", dt.getIgMaster());
        cv.put("proteinMaster", dt.getProteinMaster());
        cv.put("hydratesMaster", dt.getHydratosMaster());
        cv.put("kcalMaster", dt.getkCalMaster());
        cv.put("fkRecipeId", dt.getFkRecipeId());
        cv.put("portion", dt.getPortion());

        long insert = db.insert("diet", null, cv);
        System.out.println("insert success " + insert);
        return insert;
    }

    /**
     * Rewrites the amounts, technique, flags, recipe id and portion of the row whose pkDietId
     * matches, with the id quoted inside the where text. element, date and the Master columns are
     * left unchanged. The nutrient amounts are stored as text from String.valueOf, which
     * getListOfDiet parses back with Double.valueOf. Returns true when at least one row changed.
     */
    public boolean update(Diet dt) {
        ContentValues cv = new ContentValues();
        System.out.println("type id " + dt.getPkDietId());
        cv.put("gram", dt.getGram());
        cv.put("technique", dt.getTechnique());
        cv.put("techniqueEnglish", dt.getTechniqueEnglish());
        cv.put("potasium", String.valueOf(dt.getPotasium()));
        cv.put("phosphorus", String.valueOf(dt.getPhosphorus()));
        cv.put("sodium", String.valueOf(dt.getSodium()));
        cv.put("cg", String.valueOf(dt.getCg()));
        cv.put("ig", String.valueOf(dt.getIg()));
        cv.put("hydrates", String.valueOf(dt.getHydrates()));
        cv.put("water", String.valueOf(dt.getWater()));
        cv.put("protein", String.valueOf(dt.getProtein()));
        cv.put("kcal", String.valueOf(dt.getKcal()));
        cv.put("ratioppro", String.valueOf(dt.getRatioppro()));
        cv.put("isSave", dt.getIsSave());
        cv.put("typeColumn", dt.getType());
        cv.put("fkRecipeId", dt.getFkRecipeId());
        cv.put("isDeleted", dt.getIsDeleted());
        cv.put("portion", dt.getPortion());

        return db.update("diet", cv, "pkDietId='" + dt.getPkDietId() + "'", null) > 0;
    }

    /**
     * Writes the same columns as update except isDeleted, so a row's deleted flag survives this
     * call; the id is bound as a query argument.
     */
    public boolean updateControlDiariesList(Diet dt) {
        ContentValues cv = new ContentValues();
        System.out.println("type id " + dt.getPkDietId());
        cv.put("gram", dt.getGram());
        cv.put("technique", dt.getTechnique());
        cv.put("techniqueEnglish", dt.getTechniqueEnglish());
        cv.put("potasium", String.valueOf(dt.getPotasium()));
        cv.put("phosphorus", String.valueOf(dt.getPhosphorus()));
        cv.put("sodium", String.valueOf(dt.getSodium()));
        cv.put("cg", String.valueOf(dt.getCg()));
        cv.put("ig", String.valueOf(dt.getIg()));
        cv.put("hydrates", String.valueOf(dt.getHydrates()));
        cv.put("water", String.valueOf(dt.getWater()));
        cv.put("protein", String.valueOf(dt.getProtein()));
        cv.put("kcal", String.valueOf(dt.getKcal()));
        cv.put("ratioppro", String.valueOf(dt.getRatioppro()));
        cv.put("isSave", dt.getIsSave());
        cv.put("typeColumn", dt.getType());
        cv.put("fkRecipeId", dt.getFkRecipeId());
        cv.put("portion", dt.getPortion());

        // Rewrites the row with dt's id only.
        return db.update("diet", cv, "pkDietId=?", new String[]{dt.getPkDietId()}) > 0;
    }


    // Returns the diet rows matching the given where clause
    public ArrayList<Diet> getListOfDiet(String whereCondition) {
        // The caller's condition is appended as raw SQL after WHERE, so it must be a complete,
        // valid expression on the diet columns.
        ArrayList<Diet> DietList = new ArrayList<Diet>();
        String sqlQuery = "";
        try {
            sqlQuery = "SELECT * FROM `diet` where " + whereCondition;
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }
        // Columns are read by position, so this relies on the table's column order, from pkDietId
        // at 0 to portion at 31.
        Cursor c = db.rawQuery(sqlQuery, null);
        if (c.moveToFirst()) {
            do {
                Diet diet = new Diet(objContext);
                diet.setPkDietId(c.getString(0));
                diet.setElement(c.getString(1));
                diet.setTechnique(c.getString(2));
                // Columns 3 to 14 are parsed from their text form; a null cell there makes valueOf
                // throw and aborts the whole query.
                diet.setGram(Double.valueOf(c.getString(3)));
                diet.setPotasium(Double.valueOf(c.getString(4)));
                diet.setPhosphorus(Double.valueOf(c.getString(5)));
                diet.setSodium(Double.valueOf(c.getString(6)));
                diet.setCg(Double.valueOf(c.getString(7)));
                diet.setIg(Double.valueOf(c.getString(8)));
                diet.setHydrates(Double.valueOf(c.getString(9)));

                diet.setWater(Double.valueOf(c.getString(10)));
                diet.setProtein(Double.valueOf(c.getString(11)));
                diet.setKcal(Double.valueOf(c.getString(12)));
                diet.setRatioppro(Double.valueOf(c.getString(13)));
                diet.setIsSave(Integer.valueOf(c.getString(14)));

                diet.setDate(c.getString(15));
                diet.setType(c.getString(16));

                // Master columns use getDouble, which reads stored text or numbers as doubles.
                diet.setPotasioMaster(c.getDouble(17));
                diet.setPhosphoroMaster(c.getDouble(18));
                diet.setSodioMaster(c.getDouble(19));
                diet.setWaterMaster(c.getDouble(20));
                diet.setRatioPProMaster(c.getDouble(21));
                diet.setCgMaster(c.getDouble(22));
                diet.setIgMaster(c.getDouble(23));
                diet.setProteinMaster(c.getDouble(24));
                diet.setHydratosMaster(c.getDouble(25));
                diet.setkCalMaster(c.getDouble(26));

                diet.setFkRecipeId(c.getInt(27));
                diet.setIsDeleted(c.getInt(28));

                diet.setElementEnglish(c.getString(29));
                diet.setTechniqueEnglish(c.getString(30));
                // A failure reading the portion column is swallowed, leaving portion null for this
                // row.
                try {
                    diet.setPortion(c.getDouble(31));
                } catch (Exception e) {

                }
                // Each returned Diet shares this context but has not been opened; MergeDiet opens
                // each one itself.
                DietList.add(diet);
            } while (c.moveToNext());
        }
        c.close();
        System.out.println("diet list" + DietList);
        return DietList;
    }

    /**
     * Removes every row matching the raw condition. Passing null to SQLiteDatabase.delete removes
     * all rows.
     */
    public void delete(String whereCondition) {
        db.delete("diet", whereCondition, null);
    }

    /**
     * Builds one HistoryModel per month of the given year that has saved controlDiary rows. Months
     * come out in ascending order, and each holds the distinct dateColumn values of that month.
     * dateColumn is read as month in characters 1-2, day in 3-4 and year in 5-8, and SQLite's
     * substr is 1-based. A value with "07" then "14" then year y becomes a July entry labelled
     * "14/07/y".
     */
    public ArrayList<HistoryModel> getDietHistory(String year) {
        ArrayList<HistoryModel> DietHistoryList = new ArrayList<>();
        String sqlQuery = "";
        try {
            sqlQuery = "SELECT DISTINCT substr(dateColumn,1,2),substr(dateColumn,5,4) FROM 'diet' where substr(dateColumn,5,4) = ?"
                    + " and typeColumn='controlDiary' and isSave='1' order by substr(dateColumn,1,2) asc";
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }
        Cursor c = db.rawQuery(sqlQuery, new String[]{String.valueOf(year)});
        if (c.moveToFirst()) {
            do {
                HistoryModel monthHistory = new HistoryModel();
                List<HistoryModelChild> childList = new ArrayList<HistoryModelChild>();
                // getMonthName returns an empty string for anything outside "01" to "12", so such
                // a month gets a blank title.
                monthHistory.setMonth(getMonthName(c.getString(0)));

                // The month value comes from the outer cursor and is spliced into the text, while
                // the year is bound as an argument.
                String sql = "SELECT DISTINCT dateColumn,substr(dateColumn,1,2),substr(dateColumn,3,2),substr(dateColumn,5,4) FROM 'diet' where substr(dateColumn,5,4) = ?"
                        + " and "
                        + " typeColumn='controlDiary' and substr(dateColumn,1,2)='" + c.getString(0)
                        + "'"
                        + " and isSave='1'";
                Cursor cursorDate = db.rawQuery(sql, new String[]{String.valueOf(year)});
                if (cursorDate.moveToFirst()) {
                    do {
                        HistoryModelChild histChild = new HistoryModelChild();
                        // Reorders the pieces to day/month/year for display; the raw dateColumn is
                        // kept alongside for later lookups by exact value.
                        histChild.setDateString(cursorDate.getString(2) + "/" + cursorDate.getString(1) + "/" + cursorDate.getString(3));
                        histChild.setDateColumn(cursorDate.getString(0));
                        childList.add(histChild);
                    } while (cursorDate.moveToNext());
                }
                // Closed on each pass, before the outer cursor moves to the next month.
                cursorDate.close();
                monthHistory.setChildList(childList);
                DietHistoryList.add(monthHistory);
            } while (c.moveToNext());
        }
        c.close();
        return DietHistoryList;
    }

    /**
     * Recomputes each amount as newGram times its Master value divided by 100. Example: newGram
     * 150 with potasioMaster 200 gives potasium 300. ratioppro is phosphoroMaster divided by
     * proteinMaster, independent of grams, and stays 0 when proteinMaster is not positive. Every
     * Master field used must be non-null, or unboxing throws.
     */
    public Diet MergeDiet(Diet dietObj, Double newGram, Context context) {

        Double potasio = (newGram * dietObj.getPotasioMaster()) / 100;
        Double phosphoro = (newGram * dietObj.getPhosphoroMaster()) / 100;
        Double sodio = (newGram * dietObj.getSodioMaster()) / 100;
        Double water = (newGram * dietObj.getWaterMaster()) / 100;

        Double ratioppro = 0.0;
        if (dietObj.getProteinMaster() > 0) {
            ratioppro = dietObj.getPhosphoroMaster() / dietObj.getProteinMaster();
        }

        Double ig = dietObj.getIgMaster();
        // without a quantity the ratio and the index are zeroed
        if (newGram == 0) {
            ratioppro = 0.0;
            ig = 0.0;
        }

        Double hydrates = (newGram * dietObj.getHydratosMaster()) / 100;

        // cg uses igMaster, not the local ig, but hydrates is already 0 when newGram is 0, so cg
        // is 0 too. Example: newGram 50 and hydratosMaster 20 give hydrates 10; igMaster 70 then
        // gives cg 7.
        Double cg = ((dietObj.getIgMaster() * hydrates) / 100);

        Double protein = (newGram * dietObj.getProteinMaster()) / 100;

        Double kcal = (newGram * dietObj.getkCalMaster()) / 100;

        // Opens dietObj's own adapter, because rows from getListOfDiet arrive unopened. The write
        // goes through that connection and is closed right after.
        dietObj.open();
        dietObj.setGram(newGram);
        dietObj.setPotasium(potasio);
        dietObj.setPhosphorus(phosphoro);
        dietObj.setSodium(sodio);
        dietObj.setWater(water);
        dietObj.setRatioppro(ratioppro);
        dietObj.setCg(cg);
        dietObj.setIg(ig);
        dietObj.setHydrates(hydrates);
        dietObj.setProtein(protein);
        dietObj.setKcal(kcal);

        // Also writes isDeleted, portion and the other non-amount fields held by dietObj, so they
        // must already be correct.
        dietObj.update(dietObj);
        dietObj.close();
        return dietObj;
    }

    public String getPkDietId() {
        return pkDietId;
    }

    public void setPkDietId(String pkDietId) {
        this.pkDietId = pkDietId;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getTechnique() {
        return technique;
    }

    public void setTechnique(String technique) {
        this.technique = technique;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Unboxes gram, so it throws NullPointerException while gram is null, as on a Diet that has
     * just been constructed.
     */
    public double getGram() {
        return gram;
    }

    public void setGram(Double gram) {
        this.gram = gram;
    }

    public Double getPotasium() {
        return potasium;
    }

    public void setPotasium(Double potasium) {
        this.potasium = potasium;
    }

    public Double getPhosphorus() {
        return phosphorus;
    }

    public void setPhosphorus(Double phosphorus) {
        this.phosphorus = phosphorus;
    }

    public Double getSodium() {
        return sodium;
    }

    public void setSodium(Double sodium) {
        this.sodium = sodium;
    }

    public Double getCg() {
        return cg;
    }

    public void setCg(Double cg) {
        this.cg = cg;
    }

    public Double getIg() {
        return ig;
    }

    public void setIg(Double ig) {
        this.ig = ig;
    }

    public Double getHydrates() {
        return hydrates;
    }

    public void setHydrates(Double hydrates) {
        this.hydrates = hydrates;
    }

    public Double getWater() {
        return water;
    }

    public void setWater(Double water) {
        this.water = water;
    }

    public Double getProtein() {
        return protein;
    }

    public void setProtein(Double protein) {
        this.protein = protein;
    }

    public Double getKcal() {
        return kcal;
    }

    public void setKcal(Double kcal) {
        this.kcal = kcal;
    }

    public Double getRatioppro() {
        return ratioppro;
    }

    public void setRatioppro(Double ratioppro) {
        this.ratioppro = ratioppro;
    }

    public int getIsSave() {
        return isSave;
    }

    public void setIsSave(int isSave) {
        this.isSave = isSave;
    }

    /**
     * Needs an exact two-digit, zero-padded month; "1" or "13" yields an empty string. Names come
     * from localized string resources.
     */
    public String getMonthName(String month) {
        String monthName = "";

        if (month.equals("01")) {
            monthName = objContext.getString(R.string.january);
        } else if (month.equals("02")) {
            monthName = objContext.getString(R.string.february);
        } else if (month.equals("03")) {
            monthName = objContext.getString(R.string.march);
        } else if (month.equals("04")) {
            monthName = objContext.getString(R.string.april);
        } else if (month.equals("05")) {
            monthName = objContext.getString(R.string.may);
        } else if (month.equals("06")) {
            monthName = objContext.getString(R.string.june);
        } else if (month.equals("07")) {
            monthName = objContext.getString(R.string.july);
        } else if (month.equals("08")) {
            monthName = objContext.getString(R.string.august);
        } else if (month.equals("09")) {
            monthName = objContext.getString(R.string.september);
        } else if (month.equals("10")) {
            monthName = objContext.getString(R.string.october);
        } else if (month.equals("11")) {
            monthName = objContext.getString(R.string.november);
        } else if (month.equals("12")) {
            monthName = objContext.getString(R.string.december);
        }

        return monthName;
    }

    /**
     * Compares each entry with every later one, scanning from the end of the list. When element
     * and technique match, the later entry's grams are added to the earlier one, the later gram is
     * set to 0, and its row is deleted through this object's handle, so this Diet must be open.
     * Example: three matching rows of 100, 50 and 30 grams leave the first at 180. The entry that
     * had 50 then meets the one that had 30, and both are already 0, so only the first entry is
     * returned. A null element or technique throws.
     */
    public ArrayList<Diet> getMergeFinalLIst(ArrayList<Diet> diet, Context context) {
        ArrayList<String> pkDietIdToRemove = new ArrayList<>();
        for (int parentcounter = 0; parentcounter < diet.size(); parentcounter++) {
            for (int childcounter = diet.size() - 1; childcounter > parentcounter; childcounter--) {
                if ((diet.get(parentcounter).getElement().equals(diet.get(childcounter).getElement())) && (diet.get(parentcounter).getTechnique().equals(diet.get(childcounter).getTechnique()))) {
                    Double sum = sumvalue(diet.get(parentcounter).getGram(), diet.get(childcounter).getGram());
                    diet.get(parentcounter).setGram(sum);
                    diet.get(childcounter).setGram(0.0);
                    // The id is appended without quotes, so the match relies on how SQLite
                    // compares it with the stored text.
                    delete("pkDietId=" + diet.get(childcounter).getPkDietId());
                    // The same id can be reached from several earlier entries; the check keeps the
                    // removal list free of repeats.
                    if (!pkDietIdToRemove.contains(diet.get(childcounter).getPkDietId())) {
                        pkDietIdToRemove.add(diet.get(childcounter).getPkDietId());
                    }
                }
            }
        }

        ArrayList<Diet> dietMerge = new ArrayList<>();
        for (Diet dietObj : diet) {
            if (!pkDietIdToRemove.contains(dietObj.getPkDietId())) {
                // Every surviving entry is rescaled and written back, including entries that
                // merged with nothing.
                dietObj = MergeDiet(dietObj, dietObj.getGram(), context);
                dietMerge.add(dietObj);
            }
        }
        return dietMerge;
    }

    /**
     * Plain addition of two primitives, used for the merged gram total.
     */
    public Double sumvalue(double number1, double number2) {
        return number1 + number2;
    }

}
