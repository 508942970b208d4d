/*
 * Time form field: getView wraps a TimeText from FieldUtils in a ViewForm, and setValue puts a
 * String into that TimeText's inner EditText, leaving other types untouched; getView must run
 * before setValue.
 */
package it.zenvetra.datamodel24h.form;

import android.content.Context;
import android.view.View;

import it.zenvetra.datamodel24h.form.layout.TimeText;
import it.zenvetra.datamodel24h.form.layout.ViewForm;

public class FTextTime extends Field {

    private static final long serialVersionUID = -2753368853142049462L;

    private transient ViewForm view;

    @Override
    public View getView(Context context, FormResultListener listener) {
        super.getView(context, listener);
        view = new ViewForm(context, this, FieldUtils.getTimeEditText(context, this));

        return view;
    }

    @Override
    public void setValue(Object value) {
        if(value instanceof String) {
            view.getActionView(TimeText.class).getEditText().setText((String)value);
        }
    }
}
