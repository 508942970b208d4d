/*
 * Mutable id/value pair of a filled form field, with null-safe equality over both strings.
 */
package it.zenvetra.datamodel24h.form;

import java.io.Serializable;

/**
 * Id/value pair of one filled form field.
 */
public class FFieldResume implements Serializable {

    private static final long serialVersionUID = 2905417332741170063L;

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes instead of using instanceof keeps equals symmetric, since a subclass
        // instance never equals a plain one.
        if (o == null || getClass() != o.getClass()) return false;

        FFieldResume that = (FFieldResume) o;
        return (id != null ? id.equals(that.id) : that.id == null)
                && (value != null ? value.equals(that.value) : that.value == null);
    }

    @Override
    public int hashCode() {
        // Computes 31*hash(id)+hash(value), with 0 for null, so two nulls give 0. Changing a field
        // after insertion into a hash set loses the entry.
        int result = id != null ? id.hashCode() : 0;
        return 31 * result + (value != null ? value.hashCode() : 0);
    }
}
