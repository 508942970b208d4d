/*
 * Single-line text form field: getView wraps a one-line EditText24h from FieldUtils in a ViewForm,
 * and setValue writes String values into that action view, ignoring other types; getView must run
 * before setValue.
 */
package it.zenvetra.datamodel24h.form;

import android.content.Context;
import android.view.View;

import it.zenvetra.datamodel24h.form.layout.ViewForm;
import it.zenvetra.ui24h.EditText24h;

public class FText extends Field {

    private static final long serialVersionUID = -2753368853142049462L;

    private transient ViewForm view;

    @Override
    public View getView(Context context, FormResultListener listener) {
        super.getView(context, listener);

        view = new ViewForm(context, this, FieldUtils.getEditText(context, this, 1));
        return view;
    }

    @Override
    public void setValue(Object value) {
        if(value instanceof String) {
            view.getActionView(EditText24h.class).setText((String)value);
        }
    }
}
