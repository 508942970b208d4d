/*
 * Read-only label field: a TextView24h from FieldUtils is returned directly, with no ViewForm
 * wrapper, and sized to getNumberOfLines; setValue replaces its text with a String.
 */
package it.zenvetra.datamodel24h.form;

import android.content.Context;
import android.view.View;

import it.zenvetra.ui24h.TextView24h;

public class FTextLabel extends Field {

    private static final long serialVersionUID = -2753368853142049462L;

    private transient TextView24h view;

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
        // A missing or unparsable line count, or "0", gives one line.
        if(lines == 0) {
            lines = 1;
        }
        view = FieldUtils.getTextView(context, this, lines);

        return view;
    }

    @Override
    public void setValue(Object value) {
        if(value instanceof String) {
            view.setText((String)value);
        }
    }
}
