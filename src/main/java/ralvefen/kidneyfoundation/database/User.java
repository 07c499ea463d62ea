package ralvefen.kidneyfoundation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ralvefen.kidneyfoundation.R;

/**
 * Row model and data access for tbl_users in one class. Each instance owns its own
 * DatabaseAdapter. open() must be called before any query or write, since db is set only there.
 */
public class User {

    Context objContext;
    DatabaseAdapter dbAdapter;
    SQLiteDatabase db;
    String pkUserId; // PK, assigned by SQLite
    String firstName, lastName, email, country, postalCode, city;
    String birth_date, sex, weight, height, clinicalSituation, diabitic, hypertension, physicalActivity;
    String imageBase64String, consumo;

    public User(Context context) {
        objContext = context;
        dbAdapter = new DatabaseAdapter(objContext);
    }

    public void open() {
        db = dbAdapter.openDatabase();
    }

    public void close() {
        dbAdapter.close();
    }

    /**
     * Inserts every column but the key, which SQLite assigns. Returns the new row id, or -1 if
     * SQLite rejects the row.
     */
    public long insert(User user) {
        return db.insert("tbl_users", null, getContentValues(user));
    }

    /**
     * Rewrites every column of the row with user's pkUserId. Returns true only if a row changed.
     */
    public boolean update(User user) {
        return db.update("tbl_users", getContentValues(user), "pkUserId=?", new String[]{user.getPkUserId()}) > 0;
    }

    private ContentValues getContentValues(User user) {
        ContentValues cv = new ContentValues();
        cv.put("firstName", user.getFirstName());
        cv.put("lastName", user.getLastName());
        cv.put("email", user.getEmail());
        cv.put("country", user.getCountry());
        cv.put("postalCode", user.getPostalCode());
        cv.put("city", user.getCity());
        cv.put("birthDate", user.getBirth_date());
        cv.put("sex", user.getSex());
        cv.put("weight", user.getWeight());
        cv.put("height", user.getHeight());
        cv.put("clinicalSituation", user.getClinicalSituation());
        cv.put("diabitic", user.getDiabitic());
        cv.put("hypertension", user.getHypertension());
        cv.put("physicalActivity", user.getPhysicalActivity());
        cv.put("imagebase64", user.getImageBase64String());
        cv.put("consumodiario", user.getConsumo());
        return cv;
    }

    /**
     * Fills this object from the row with the given id and returns it, so the caller can close
     * the connection this object opened. Returns null when there is no such row.
     */
    public User getUserInfoById(String pkUserId) {
        Cursor c = db.rawQuery("SELECT * FROM tbl_users WHERE pkUserId=?", new String[]{pkUserId});
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        setPkUserId(c.getString(c.getColumnIndexOrThrow("pkUserId")));
        setFirstName(c.getString(c.getColumnIndexOrThrow("firstName")));
        setLastName(c.getString(c.getColumnIndexOrThrow("lastName")));
        setEmail(c.getString(c.getColumnIndexOrThrow("email")));
        setCountry(c.getString(c.getColumnIndexOrThrow("country")));
        setPostalCode(c.getString(c.getColumnIndexOrThrow("postalCode")));
        setCity(c.getString(c.getColumnIndexOrThrow("city")));
        setBirth_date(c.getString(c.getColumnIndexOrThrow("birthDate")));
        setSex(c.getString(c.getColumnIndexOrThrow("sex")));
        setWeight(c.getString(c.getColumnIndexOrThrow("weight")));
        setHeight(c.getString(c.getColumnIndexOrThrow("height")));
        setClinicalSituation(c.getString(c.getColumnIndexOrThrow("clinicalSituation")));
        setDiabitic(c.getString(c.getColumnIndexOrThrow("diabitic")));
        setHypertension(c.getString(c.getColumnIndexOrThrow("hypertension")));
        setPhysicalActivity(c.getString(c.getColumnIndexOrThrow("physicalActivity")));
        setImageBase64String(c.getString(c.getColumnIndexOrThrow("imagebase64")));
        setConsumo(c.getString(c.getColumnIndexOrThrow("consumodiario")));
        c.close();
        return this;
    }

    /**
     * Whether a recipe for the given clinical situation suits this user. An empty situation suits
     * everyone. Otherwise it is a list split on , ; | or / whose items are compared, ignoring
     * case, with the user's stored situation and with its code (ERCA, HD, DP or Trasplante).
     */
    public boolean isClinicalSituationIncluded(String recipeSituation) {
        if (recipeSituation == null || recipeSituation.trim().isEmpty()) {
            return true;
        }
        String code = getClinicalSituationCode();
        for (String item : recipeSituation.split("[,;|/]")) {
            item = item.trim();
            if (item.equalsIgnoreCase(clinicalSituation) || item.equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the stored situation, one of the localized labels, to the code the recipes use, or null
     * when it matches none.
     */
    private String getClinicalSituationCode() {
        if (clinicalSituation == null) {
            return null;
        } else if (clinicalSituation.equals(objContext.getString(R.string.Pre_dialysis))) {
            return "ERCA";
        } else if (clinicalSituation.equals(objContext.getString(R.string.Dialysis))) {
            return "HD";
        } else if (clinicalSituation.equals(objContext.getString(R.string.Peritoneal_dialysis))) {
            return "DP";
        } else if (clinicalSituation.equals(objContext.getString(R.string.transplantado))) {
            return "Trasplante";
        }
        return null;
    }

    public String getPkUserId() {
        return pkUserId;
    }

    public void setPkUserId(String pkUserId) {
        this.pkUserId = pkUserId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getClinicalSituation() {
        return clinicalSituation;
    }

    public void setClinicalSituation(String clinicalSituation) {
        this.clinicalSituation = clinicalSituation;
    }

    public String getDiabitic() {
        return diabitic;
    }

    public void setDiabitic(String diabitic) {
        this.diabitic = diabitic;
    }

    public String getHypertension() {
        return hypertension;
    }

    public void setHypertension(String hypertension) {
        this.hypertension = hypertension;
    }

    public String getPhysicalActivity() {
        return physicalActivity;
    }

    public void setPhysicalActivity(String physicalActivity) {
        this.physicalActivity = physicalActivity;
    }

    public String getImageBase64String() {
        return imageBase64String;
    }

    public void setImageBase64String(String imageBase64String) {
        this.imageBase64String = imageBase64String;
    }

    public String getConsumo() {
        return consumo;
    }

    public void setConsumo(String consumo) {
        this.consumo = consumo;
    }
}
