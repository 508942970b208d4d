/*
 * Process-wide cache of form actions keyed by form id, mirrored to a storage file so pending forms
 * outlive the process. getInstance builds the single instance on its first call and loads the map
 * from the file, falling back to an empty map; later calls return that instance and ignore their
 * argument. saveForm and removeForm change the map and then rewrite the whole map to the file;
 * write errors are only printed, so memory and file can differ afterwards. getFormValues parses a
 * cached action's JSON into field resumes.
 */
package it.zenvetra.datamodel24h.form.basket;

import android.app.Application;
import android.content.Context;

import it.zenvetra.datamodel24h.DoAction;
import it.zenvetra.datamodel24h.form.FFieldResume;
import it.zenvetra.datamodel24h.form.FFieldResumes;
import it.zenvetra.smartisutilities.StorageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class Basket {
    private static final String FILE_NAME_FORMS_CACHED = "temp_cached_forms";

    private static Basket sSelf = null;
    private Context context;

    private HashMap<String, DoAction> cachedForm;

    public static Basket getInstance(Application application) {
        if (sSelf == null) {
            sSelf = new Basket();
            // context must be set before loading, because getCachedFormFromFile reads through it.
            sSelf.context = application;
            sSelf.cachedForm = sSelf.getCachedFormFromFile();
        }
        return sSelf;
    }

    public void saveForm(DoAction doAction) {
        // Saving again with the same form id replaces the earlier action.
        cachedForm.put(doAction.getParams().getFormId(), doAction);
        try {
            StorageUtils.writeObject(context, null, cachedForm, FILE_NAME_FORMS_CACHED);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<FFieldResume> getFormValues(String formId) {
        try {
            // Any failure, such as an unknown form id giving a null lookup or JSON that cannot be
            // parsed, yields null instead of an exception.
            return FFieldResumes.getFieldResumes(cachedForm.get(formId).getParams().getJson());
        } catch (Exception e) {
            return null;
        }
    }

    public void removeForm(String formId) {
        cachedForm.remove(formId);
        try {
            StorageUtils.writeObject(context, null, cachedForm, FILE_NAME_FORMS_CACHED);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public HashMap<String, DoAction> getCachedForm() {
        return cachedForm;
    }

    /**
     * Assigns the field directly: a successful read replaces the in-memory map, while a read error
     * keeps the current one.
     */
    public HashMap<String, DoAction> getCachedFormFromFile() {
        try {
            cachedForm = StorageUtils.readObject(context, null, FILE_NAME_FORMS_CACHED);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Covers a first run with nothing stored or a failed first read, so callers never receive
        // null.
        if (cachedForm == null) {
            cachedForm = new HashMap<>();
        }

        return cachedForm;
    }
}
