package it.zenvetra.datamodel24h.form.layout;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import it.zenvetra.datamodel24h.form.Field;

import java.util.Calendar;
import java.util.Locale;

/**
 * Time input: a click on the text opens a 24-hour TimePickerDialog and writes the time as HH:mm.
 */
public class TimeText extends PickerText {

    public TimeText(Context context, Field field) {
        super(context, field);
    }

    /**
     * The picker starts on the time in the text ("H:mm" or "HH:mm"), or on now otherwise.
     */
    @Override
    protected void showPicker() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        String[] parts = mEditText.getText().toString().trim().split(":");
        if (parts.length == 2) {
            try {
                int h = Integer.parseInt(parts[0]);
                int m = Integer.parseInt(parts[1]);
                if (h >= 0 && h < 24 && m >= 0 && m < 60) {
                    hour = h;
                    minute = m;
                }
            } catch (NumberFormatException e) {
                // keeps now
            }
        }
        new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mEditText.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            }
        }, hour, minute, true).show();
    }
}
