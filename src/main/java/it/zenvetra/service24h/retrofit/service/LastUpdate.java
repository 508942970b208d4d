/*
 * Serializable holder for one last-update time string, with equality and hash code based only on
 * that string.
 */
package it.zenvetra.service24h.retrofit.service;

import java.io.Serializable;

public class LastUpdate implements Serializable {

    /**
    * Serial version UID for object Serialization.
    */
    private static final long serialVersionUID = -4645151432522498935L;

    public String lastUpdateTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LastUpdate that = (LastUpdate) o;

        // Null-safe: two instances whose times are both null are equal, which matches hashCode
        // returning 0 for null.
        return lastUpdateTime != null ? lastUpdateTime.equals(that.lastUpdateTime) : that.lastUpdateTime == null;

    }

    @Override
    public int hashCode() {
        return lastUpdateTime != null ? lastUpdateTime.hashCode() : 0;
    }
}
