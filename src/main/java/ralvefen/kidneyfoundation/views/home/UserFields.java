package ralvefen.kidneyfoundation.views.home;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.User;
import ralvefen.kidneyfoundation.utils.Preferences;
import ralvefen.kidneyfoundation.utils.SetDatePicker;

/**
 * The user fields of layout include_user_fields, shared by RegistrationActivity (both groups),
 * UserProfileFragment (personal group) and UserDataFragment (clinical group). Values are kept in
 * the forms the rest of the app reads back: birth date dd/MM/yyyy, whole-number weight and height,
 * sex "Hombre"/"Mujer", diabetic R.string.Yes or "No", the clinical situation as one of the four
 * situation strings, and the water target as a number where "" means none.
 */
public class UserFields {

    private static final String SEX_MAN = "Hombre";
    private static final String SEX_WOMAN = "Mujer";
    private static final String NO = "No";

    private Context context;
    private View root;
    private boolean personal, clinical;

    /**
     * personal and clinical say which groups this screen shows and edits; the other is hidden.
     */
    public UserFields(View root, boolean personal, boolean clinical) {
        this.root = root;
        this.context = root.getContext();
        this.personal = personal;
        this.clinical = clinical;
        root.findViewById(R.id.group_personal).setVisibility(personal ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.group_clinical).setVisibility(clinical ? View.VISIBLE : View.GONE);
        new SetDatePicker(editText(R.id.editText_birth_date), context);
    }

    /**
     * Shows the values of the stored user row in the fields.
     */
    public void fill(User user) {
        editText(R.id.editText_first_name).setText(user.getFirstName());
        editText(R.id.editText_last_name).setText(user.getLastName());
        editText(R.id.editText_email).setText(user.getEmail());
        editText(R.id.editText_country).setText(user.getCountry());
        editText(R.id.editText_postal_code).setText(user.getPostalCode());
        editText(R.id.editText_city).setText(user.getCity());
        editText(R.id.editText_birth_date).setText(user.getBirth_date());
        check(R.id.radioGroup_sex, R.id.radio_man, SEX_MAN.equals(user.getSex()));
        check(R.id.radioGroup_sex, R.id.radio_woman, SEX_WOMAN.equals(user.getSex()));

        editText(R.id.editText_weight).setText(user.getWeight());
        editText(R.id.editText_height).setText(user.getHeight());
        check(R.id.radioGroup_situation, R.id.radio_pre_dialysis, context.getString(R.string.Pre_dialysis).equals(user.getClinicalSituation()));
        check(R.id.radioGroup_situation, R.id.radio_dialysis, context.getString(R.string.Dialysis).equals(user.getClinicalSituation()));
        check(R.id.radioGroup_situation, R.id.radio_peritoneal_dialysis, context.getString(R.string.Peritoneal_dialysis).equals(user.getClinicalSituation()));
        check(R.id.radioGroup_situation, R.id.radio_transplanted, context.getString(R.string.transplantado).equals(user.getClinicalSituation()));
        checkYesNo(R.id.radioGroup_diabetic, R.id.radio_diabetic_yes, R.id.radio_diabetic_no, user.getDiabitic());
        checkYesNo(R.id.radioGroup_hypertension, R.id.radio_hypertension_yes, R.id.radio_hypertension_no, user.getHypertension());
        checkYesNo(R.id.radioGroup_physical_activity, R.id.radio_physical_activity_yes, R.id.radio_physical_activity_no, user.getPhysicalActivity());
        editText(R.id.editText_water).setText(user.getConsumo());
    }

    /**
     * Copies the fields of the shown groups into user. A required field left empty (birth date,
     * sex, weight, height, clinical situation, diabetic) is named in a message, and user is left
     * unchanged: the method returns false and the caller saves nothing.
     */
    public boolean read(User user) {
        if (personal) {
            if (text(R.id.editText_birth_date).equals("")) {
                return refuse(R.string.user_birth_date);
            }
            if (checked(R.id.radioGroup_sex) == View.NO_ID) {
                return refuse(R.string.user_sex);
            }
        }
        if (clinical) {
            if (text(R.id.editText_weight).equals("")) {
                return refuse(R.string.user_weight);
            }
            if (text(R.id.editText_height).equals("")) {
                return refuse(R.string.user_height);
            }
            if (checked(R.id.radioGroup_situation) == View.NO_ID) {
                return refuse(R.string.user_clinical_situation);
            }
            if (checked(R.id.radioGroup_diabetic) == View.NO_ID) {
                return refuse(R.string.user_diabetic);
            }
        }

        if (personal) {
            user.setFirstName(text(R.id.editText_first_name));
            user.setLastName(text(R.id.editText_last_name));
            user.setEmail(text(R.id.editText_email));
            user.setCountry(text(R.id.editText_country));
            user.setPostalCode(text(R.id.editText_postal_code));
            user.setCity(text(R.id.editText_city));
            user.setBirth_date(text(R.id.editText_birth_date));
            user.setSex(checked(R.id.radioGroup_sex) == R.id.radio_man ? SEX_MAN : SEX_WOMAN);
        }
        if (clinical) {
            user.setWeight(text(R.id.editText_weight));
            user.setHeight(text(R.id.editText_height));
            int situation = checked(R.id.radioGroup_situation);
            if (situation == R.id.radio_pre_dialysis) {
                user.setClinicalSituation(context.getString(R.string.Pre_dialysis));
            } else if (situation == R.id.radio_dialysis) {
                user.setClinicalSituation(context.getString(R.string.Dialysis));
            } else if (situation == R.id.radio_peritoneal_dialysis) {
                user.setClinicalSituation(context.getString(R.string.Peritoneal_dialysis));
            } else {
                user.setClinicalSituation(context.getString(R.string.transplantado));
            }
            user.setDiabitic(yesNo(R.id.radioGroup_diabetic, R.id.radio_diabetic_yes));
            user.setHypertension(yesNo(R.id.radioGroup_hypertension, R.id.radio_hypertension_yes));
            user.setPhysicalActivity(yesNo(R.id.radioGroup_physical_activity, R.id.radio_physical_activity_yes));
            user.setConsumo(text(R.id.editText_water));
        }
        return true;
    }

    /**
     * Reads the fields into the stored user row and writes it back, renewing the profile-update
     * time. Returns false, saving nothing, when a required field is empty.
     */
    public boolean save() {
        User user = new User(context);
        user.open();
        user = user.getUserInfoById(Preferences.getUserId(context));
        boolean saved = read(user);
        if (saved) {
            user.update(user);
            renewProfileUpdateTime(context);
            Toast.makeText(context, R.string.user_saved, Toast.LENGTH_SHORT).show();
        }
        user.close();
        return saved;
    }

    /**
     * Loads the stored user row into the fields.
     */
    public void load() {
        User user = new User(context);
        user.open();
        user = user.getUserInfoById(Preferences.getUserId(context));
        user.close();
        fill(user);
    }

    /**
     * Stores now as the profile-update time, in the pattern HomeActivity.compareDates parses.
     */
    public static void renewProfileUpdateTime(Context context) {
        Preferences.setKEY_ProfileUpdateDateTime(context, new SimpleDateFormat("ddMMyyyyhhmmss").format(new Date()));
    }

    private boolean refuse(int label) {
        Toast.makeText(context, context.getString(R.string.user_required_missing) + " " + context.getString(label), Toast.LENGTH_LONG).show();
        return false;
    }

    private EditText editText(int id) {
        return (EditText) root.findViewById(id);
    }

    private String text(int id) {
        return editText(id).getText().toString().trim();
    }

    private int checked(int group) {
        return ((RadioGroup) root.findViewById(group)).getCheckedRadioButtonId();
    }

    private void check(int group, int button, boolean isChecked) {
        if (isChecked) {
            ((RadioGroup) root.findViewById(group)).check(button);
        }
    }

    private void checkYesNo(int group, int yes, int no, String value) {
        check(group, yes, context.getString(R.string.Yes).equals(value));
        check(group, no, NO.equals(value));
    }

    /**
     * R.string.Yes when the yes button is checked, "No" when the no button is, "" when neither.
     */
    private String yesNo(int group, int yes) {
        int id = checked(group);
        if (id == View.NO_ID) {
            return "";
        }
        return id == yes ? context.getString(R.string.Yes) : NO;
    }
}
