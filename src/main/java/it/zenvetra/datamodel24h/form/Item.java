package it.zenvetra.datamodel24h.form;

import java.io.Serializable;

/**
 * One option of a select field: label is shown, value is submitted.
 */
public class Item implements Serializable {

    private static final long serialVersionUID = -6113270946207871904L;

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label != null ? label : "";
    }
}
