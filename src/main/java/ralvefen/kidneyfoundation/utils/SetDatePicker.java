/*
 * Turns an EditText into a date field. The constructor registers itself as the field's click
 * listener, a click opens a DatePickerDialog, and the chosen date comes back through onDateSet,
 * which writes it into the field as dd/MM/yyyy. The dialog starts on the field's current date when
 * its text contains a slash, and otherwise on 31 December ten years before the current year. In
 * both cases no date after that 31 December can be picked.
 */
package ralvefen.kidneyfoundation.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ralvefen.kidneyfoundation.R;

public class SetDatePicker implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    Context ctx;
    private EditText editText;
    /**
     * Holds the last chosen date between dialogs; only onDateSet changes it.
     */
    private Calendar myCalendar;

    public SetDatePicker(EditText edt, Context context) {
        this.editText = edt;
        ctx = context;
        this.editText.setOnClickListener(this);
        myCalendar = Calendar.getInstance();

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {


        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

        // Only year, month and day are set, so the time of day stays as it was at construction;
        // the dd/MM/yyyy pattern leaves it out of the text.
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        editText.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void onClick(View v) {
        // Clears any validation error shown on the field as soon as the picker opens.
        editText.setError(null);
        Calendar today = Calendar.getInstance();
        int mYear = today.get(Calendar.YEAR);
        int mMonth = today.get(Calendar.MONTH);
        int mDay = today.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog;
        // Upper limit for the picker: with a current year Y it is 31 December of year Y minus 10.
        Calendar calendar = Calendar.getInstance();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The latest selectable date is 31 December of the current year minus ten.
            calendar.set(mYear - 10, Calendar.DECEMBER, 31);
        } else {
            calendar.set(mYear - 10, Calendar.DECEMBER, 31);
        }
        // A blank field or text without a slash opens on the default date; any text with a slash
        // is parsed as day/month/year.
        if (editText.getText().toString().trim().equals("") || !editText.getText().toString().trim().contains("/")) {
            dialog = new DatePickerDialog(ctx, R.style.MyDatePickerDialogTheme, this, mYear - 10, Calendar.DECEMBER, 31);
            buttonText(dialog);
            dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            dialog.show();
        } else {
            // Expects the dd/MM/yyyy text that onDateSet writes; fewer than three parts or a
            // non-numeric part throws here.
            String[] s = editText.getText().toString().trim().split("/");
            int day = Integer.valueOf(s[0]);
            int month = Integer.valueOf(s[1]);
            int year = Integer.valueOf(s[2]);
            // The text holds a 1-based month, but DatePickerDialog takes a 0-based one, so a text
            // month of 3 becomes index 2. This branch uses the default dialog theme.
            dialog = new DatePickerDialog(ctx, this, year, month - 1, day);
            buttonText(dialog);
            dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            dialog.show();
        }


    }

    private void setButtonColor(DatePickerDialog dialog) {
        Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnPositive.setTextColor(ctx.getResources().getColor(R.color.textcolorbuscador));
        Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnNegative.setTextColor(ctx.getResources().getColor(R.color.textcolorbuscador));
    }

    /**
     * Replaces the button labels with app strings. Passing the dialog itself as the listener keeps
     * its own handling, so OK still reports the date to onDateSet.
     */
    private void buttonText(DatePickerDialog dialog) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, ctx.getString(R.string.OK),
                dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, ctx.getString(R.string.CANCEL), dialog);
    }
}
