package it.zenvetra.datamodel24h.form;

import android.content.Intent;

/**
 * Given by the host screen to Field.getView, so a field can start an activity for a result.
 * An Activity already has this method, so it can implement the interface as is.
 */
public interface FormResultListener {

    void startActivityForResult(Intent intent, int requestCode);
}
