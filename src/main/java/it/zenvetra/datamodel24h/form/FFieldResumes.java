/*
 * Holds a list of FFieldResume id/value pairs and builds one from a flat JSON object string.
 * getFieldResumes rewrites the object into an array of one-key objects, then reads each key and
 * its string value into a new FFieldResume; equality and hash rest only on the list.
 */
package it.zenvetra.datamodel24h.form;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FFieldResumes implements Serializable {

    private static final long serialVersionUID = -4566733204677645477L;
    private ArrayList<FFieldResume> fields;

    public FFieldResumes(ArrayList<FFieldResume> list) {
        this.fields = list;
    }

    public ArrayList<FFieldResume> getFields() {
        return fields;
    }

    public void setFields(ArrayList<FFieldResume> fields) {
        this.fields = fields;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FFieldResumes that = (FFieldResumes) o;

        // Two instances are equal when both lists are null or the lists are equal element by
        // element.
        return !(fields != null ? !fields.equals(that.fields) : that.fields != null);

    }

    @Override
    public int hashCode() {
        return fields != null ? fields.hashCode() : 0;
    }


    /**
     * Any exception, from a null input or from text that does not parse after the rewrite, is
     * printed and turns into a null result instead of a list.
     */
    public static ArrayList<FFieldResume> getFieldResumes(String jsonString){

        try {
            ArrayList<FFieldResume> list = new ArrayList<FFieldResume>();
            // The three replacements turn {"a":"1","b":"2"} into [{"a":"1"},{"b":"2"}], so each
            // element has exactly one key; whitespace between the tokens is allowed.
            jsonString = jsonString.replaceAll("\\{\\s*\"", "[{\"");
            jsonString = jsonString.replaceAll("\"\\s*\\}", "\"}]");
            jsonString = jsonString.replaceAll("\"\\s*,\\s*\"", "\"},{\"");
            JSONArray jArray = new JSONArray(jsonString);
            for(int i = 0; i < jArray.length(); i++) {
                JSONObject json_data = jArray.getJSONObject(i);
                Iterator<String> keys = json_data.keys();

                FFieldResume fFieldResume = new FFieldResume();
                // Each element holds one key after the rewrite, so only the first key is read.
                String key = keys.next();
                fFieldResume.setId(key);
                fFieldResume.setValue(json_data.getString(key));
                list.add(fFieldResume);

            }
            return list;
        } catch(Exception e){
            e.printStackTrace();
            return null;

        }

    }

}
