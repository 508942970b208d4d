package it.zenvetra.datamodel24h.form.layout;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import it.zenvetra.datamodel24h.form.Field;
import it.zenvetra.datamodel24h.form.FieldUtils;
import it.zenvetra.ui24h.EditText24h;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date input: a click on the text opens a DatePickerDialog and writes the date as dd/MM/yyyy.
 */
public class DateText extends LinearLayout {

    private static final String FORMAT = "dd/MM/yyyy";

    private EditText24h mEditText;

    public DateText(Context context, Field field) {
        super(context);

        mEditText = FieldUtils.getEditText(context, field, 1);
        // Not focusable, so a tap opens the picker instead of the keyboard.
        mEditText.setFocusable(false);
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
        addView(mEditText, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText24h getEditText() {
        return mEditText;
    }

    /**
     * The picker starts on the date in the text, or on today when the text is not a date.
     */
    private void showPicker() {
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
