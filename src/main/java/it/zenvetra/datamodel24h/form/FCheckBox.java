/*
 * Form field shown as a checkbox: getView builds the widget through FieldUtils and keeps it, and
 * setValue later ticks or clears it, so getView must run before setValue.
 */
package it.zenvetra.datamodel24h.form;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

public class FCheckBox extends Field {

    private static final long serialVersionUID = -1080658948250001607L;

    private transient CheckBox checkBox;

    @Override
    public View getView(Context context, FormResultListener listener) {
        super.getView(context, listener);

        checkBox = FieldUtils.getCheckBox(context, this);
        return checkBox;
    }

    @Override
    public void setValue(Object value) {
        boolean val = false;
        // Only the Integer 1 ticks the box; any other number, null or other type leaves it
        // unticked.
        if(value instanceof Integer) {
            Integer intValue = (Integer) value;
            if(intValue == 1) {
                val = true;
            }
        } else if(value instanceof Boolean) {
            val = (Boolean) value;
        }
        checkBox.setChecked(val);

    }
}
