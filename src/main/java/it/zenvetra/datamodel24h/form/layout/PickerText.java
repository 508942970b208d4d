package it.zenvetra.datamodel24h.form.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import it.zenvetra.datamodel24h.form.Field;
import it.zenvetra.datamodel24h.form.FieldUtils;
import it.zenvetra.ui24h.EditText24h;

/**
 * Text input that a picker fills: a click on the text opens the picker.
 */
public abstract class PickerText extends LinearLayout {

    protected final EditText24h mEditText;

    protected PickerText(Context context, Field field) {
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

    protected abstract void showPicker();
}
