/*
 * Multi-line text form field whose height in lines comes from getNumberOfLines; the EditText24h
 * built with that count is wrapped in a ViewForm, and setValue writes String values into it.
 */
package it.zenvetra.datamodel24h.form;

import android.content.Context;
import android.view.View;

import it.zenvetra.datamodel24h.form.layout.ViewForm;
import it.zenvetra.ui24h.EditText24h;

public class FTextArea extends Field {

    private static final long serialVersionUID = -2753368853142049462L;

    private transient ViewForm view;

    @Override
    public View getView(Context context, FormResultListener listener) {
        super.getView(context, listener);

        int lines;
        try {
            lines = Integer.valueOf(getNumberOfLines());
        } catch(Exception e) {
            e.printStackTrace();
            lines = 0;
        }
        // A line count that is missing or not a number, or "0", falls back to one line, while "4"
        // gives four lines.
        if(lines == 0) {
            lines = 1;
        }
        view = new ViewForm(context, this, FieldUtils.getEditText(context, this, lines));

        return view;
    }

    @Override
    public void setValue(Object value) {
        if(value instanceof String) {
            view.getActionView(EditText24h.class).setText((String)value);
        }
    }
}
