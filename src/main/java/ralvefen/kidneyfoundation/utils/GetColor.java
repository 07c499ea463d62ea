/*
 * Turns indicator values into colour ints by asking FundacionRenalControllerTester for a code and
 * mapping 0, 1 and 2 to the green, yellow and red resources. getTotalIndicatorLimitColor first
 * gathers the user's treatment type, age and weight, plus sex and height for energy only. Values
 * of zero or below get the default circle colour.
 */
package ralvefen.kidneyfoundation.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.dorvanex.mvc.models.fundacion.IndicatorResult;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.User;
import ralvefen.kidneyfoundation.sdk.FundacionRenalControllerTester;

public class GetColor {
    public static int getColor(String field, double value, Context context) {
        return getIndicatorLimitColor(field, value, context);
    }

    public static int getIndicatorLimitColor(String field, double value, Context context) {
        int colorCode = FundacionRenalControllerTester.getIndicatorLimitColor(field, value);
        if (colorCode == 0) {
            return ContextCompat.getColor(context, R.color.green);
        } else if (colorCode == 1) {
            return ContextCompat.getColor(context, R.color.yellow);
        } else if (colorCode == 2) {
            return ContextCompat.getColor(context, R.color.red);
        } else {
            // An unrecognised code is returned unchanged, as if it were a colour int.
            return colorCode;
        }
    }

    public static int getTotalIndicatorLimitColor(String field, double value, Context context, User user) {
        int colorCode;
        int color;
        int height;
        int treatmentType;
        Boolean isMale;

        if (value > 0) {
            // The stored clinical situation is compared with string resources in the current
            // locale. Text that matches none of them falls back to 0, the same value as
            // Pre_dialysis.
            if (user.getClinicalSituation().equals(context.getString(R.string.Pre_dialysis)))
                treatmentType = 0;
            else if (user.getClinicalSituation().equals(context.getString(R.string.Dialysis)))
                treatmentType = 1;
            else if (user.getClinicalSituation().equals(context.getString(R.string.Peritoneal_dialysis)))
                treatmentType = 2;
            else
                treatmentType = 0;

            IndicatorResult item;
            color = ContextCompat.getColor(context, R.color.green);
            isMale = (user.getSex().equals("Hombre")) ? true : false;
            // Sex and height feed only the energy field; for every other field they are replaced
            // by false and 1. Weight is parsed for every field, so a non-integer weight throws
            // NumberFormatException.
            if (field.equals(Constants.KEY_KCAL)) {
                height = Integer.valueOf(user.getHeight());

            } else {
                isMale = false;
                height = 1;
            }

            item = FundacionRenalControllerTester.getTotalsIndicatorDayLimitColor(field,
                    value,
                    GetAge.getAgeFromDOB(context, user),
                    Integer.valueOf(user.getWeight()),
                    treatmentType,
                    height,
                    isMale);
            // A null item, or a code outside 0 to 2, falls through to the green set above.
            if (item != null) {
                colorCode = item.getColor();
                if (colorCode == 0) {
                    return ContextCompat.getColor(context, R.color.green);
                } else if (colorCode == 1) {
                    return ContextCompat.getColor(context, R.color.yellow);
                } else if (colorCode == 2) {
                    return ContextCompat.getColor(context, R.color.red);
                }
            }
        } else {
            return ContextCompat.getColor(context, R.color.defaultCircleColor);
        }
        return color;
    }
}
