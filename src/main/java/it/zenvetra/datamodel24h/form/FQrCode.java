/*
 * QR code form field: getView wraps the FieldUtils QR code view in a ViewForm, and setValue writes
 * a String into the EditText that ViewForm holds as its action view, so getView must run first.
 */
package it.zenvetra.datamodel24h.form;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import it.zenvetra.datamodel24h.form.layout.ViewForm;

public class FQrCode extends Field {

    private static final long serialVersionUID = -2753368853142049462L;

    private transient ViewForm view;

    @Override
    public View getView(Context context, FormResultListener listener) {
        super.getView(context, listener);

        view = new ViewForm(context, this, FieldUtils.getQrCode(context, this));
        return view;
    }

    @Override
    public void setValue(Object value) {
        if(value instanceof String) {
            view.getActionView(EditText.class).setText((String)value);
        }
    }
}
