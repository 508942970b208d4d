/*
 * Serializable action: a type plus one shared Params for OPENDASHBOARD, OPENPAGER and SENDFORM.
 * pagerId and url have only getters, so they come from deserialized data. formId, fields and json
 * also have setters, so code can fill them in.
 */
package it.zenvetra.datamodel24h;

import it.zenvetra.datamodel24h.form.FFieldResume;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An action of the app (open a screen, send a form) with its parameters, as the backend gives it.
 */
public class DoAction implements Serializable {

    private static final long serialVersionUID = 2419736628406114451L;

    public enum ActionType {
        OPENDASHBOARD, OPENPAGER, SENDFORM
    }

    private ActionType type;
    /**
     * Starts as an empty Params, so getParams is non-null on a newly built action. Its strings and
     * list start null, and forceNoProgress starts false.
     */
    private Params params = new Params();

    /**
     * Leaves type null and is reachable only by reflection, as by a deserializer. Code builds
     * actions through the typed constructor.
     */
    private DoAction() {
    }

    public DoAction(ActionType type) {
        this.type = type;
    }

    public ActionType getType() {
        return type;
    }

    public Params getParams() {
        return params;
    }

    public static class Params implements Serializable {

        private static final long serialVersionUID = -6023958240112309874L;

        /**
         * Skips the progress dialog, set for the single-item start.
         */
        public boolean forceNoProgress;
        private String pagerId;
        private String url;
        private String formId;
        private ArrayList<FFieldResume> fields;
        private String json;

        public String getPagerId() {
            return pagerId;
        }

        public String getUrl() {
            return url;
        }

        public String getFormId() {
            return formId;
        }

        public void setFormId(String formId) {
            this.formId = formId;
        }

        public ArrayList<FFieldResume> getFields() {
            return fields;
        }

        public void setFields(ArrayList<FFieldResume> fields) {
            this.fields = fields;
        }

        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }
    }
}
