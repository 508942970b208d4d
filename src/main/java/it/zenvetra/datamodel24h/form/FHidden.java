/*
 * Form field backed by a one-line EditText24h that FieldUtils builds and that is set to GONE, so
 * it carries a value without showing it; setValue writes only String values and needs getView to
 * have run first.
 */
package it.zenvetra.datamodel24h.form;

import android.content.Context;
import android.view.View;

import it.zenvetra.ui24h.EditText24h;

public class FHidden extends Field {

    private static final long serialVersionUID = -2320116637154338526L;
    private transient EditText24h editTextHidden;

    @Override
    public View getView(Context context, FormResultListener listener) {
        super.getView(context, listener);

        editTextHidden = FieldUtils.getEditText(context, this, 1);
        editTextHidden.setVisibility(View.GONE);

        return editTextHidden;
    }

    @Override
    public void setValue(Object value) {
        if(value instanceof String) {
            editTextHidden.setText((String)value);
        }
    }
}
