package it.zenvetra.datamodel24h.form.layout;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import it.zenvetra.datamodel24h.form.Field;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date input: a click on the text opens a DatePickerDialog and writes the date as dd/MM/yyyy.
 */
public class DateText extends PickerText {

    private static final String FORMAT = "dd/MM/yyyy";

    public DateText(Context context, Field field) {
        super(context, field);
    }

    /**
     * The picker starts on the date in the text, or on today when the text is not a date.
     */
    @Override
    protected void showPicker() {
        final SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
        final Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(mEditText.getText().toString()));
        } catch (ParseException e) {
            // keeps today
        }
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                mEditText.setText(format.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
