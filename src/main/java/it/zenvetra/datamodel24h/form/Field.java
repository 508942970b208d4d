package it.zenvetra.datamodel24h.form;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One form field as read by Gson from JSON. Subclasses build the view in getView; the view
 * holding the value is kept in valueView by the FieldUtils creators.
 */
public abstract class Field implements Serializable {

    private static final long serialVersionUID = 4379021658713652208L;

    public enum Orientation { vertical, horizontal }

    private String id;
    private String type;
    private String label;
    private String labelColor;
    private String borderColor;
    private String numberOfLines;
    private String placeholder;
    private ArrayList<Item> items;
    private Orientation orientation;

    private transient Field parentField;
    private transient FormResultListener listener;
    transient View valueView;

    /**
     * Stores the listener and returns null; subclasses call it first and then build their view.
     */
    public View getView(Context context, FormResultListener listener) {
        this.listener = listener;
        return null;
    }

    public abstract void setValue(Object value);

    /**
     * Current value of the view built by getView: the text of an edit text, "1"/"0" for a check
     * box, the selected item's value for a select. Null for labels or before getView.
     */
    public String getValue() {
        if (valueView instanceof CheckBox) {
            return ((CheckBox) valueView).isChecked() ? "1" : "0";
        }
        if (valueView instanceof Spinner) {
            Object selected = ((Spinner) valueView).getSelectedItem();
            return selected instanceof Item ? ((Item) selected).getValue() : null;
        }
        if (valueView instanceof EditText) {
            return ((EditText) valueView).getText().toString();
        }
        return null;
    }

    public FormResultListener getListener() {
        return listener;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getNumberOfLines() {
        return numberOfLines;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public Field getParentField() {
        return parentField;
    }

    public void setParentField(Field parentField) {
        this.parentField = parentField;
    }
}
