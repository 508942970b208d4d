/*
 * Image form field: getView wraps the FieldUtils image view in a ViewForm, setValue ignores its
 * input, and getValue reads the picture from a file named after the field id in external storage
 * and returns it as Base64 PNG text.
 */
package it.zenvetra.datamodel24h.form;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import com.evvevia.industries24h.MainApplication;

import it.zenvetra.datamodel24h.form.layout.ViewForm;
import it.zenvetra.smartisutilities.EvveviaUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FImage extends Field {

    private static final long serialVersionUID = -2753368853142049462L;
    public static final int PHOTO_REQUEST_CODE = 266;

    private transient ViewForm view;

    @Override
    public View getView(Context context, FormResultListener listener) {
        super.getView(context, listener);

        view = new ViewForm(context, this, FieldUtils.getImageView(context, this));
        return view;
    }

    @Override
    public void setValue(Object value) {

    }

    public String getValue(){
        String file_path = Environment.getExternalStorageDirectory().toString();
        File file = new File(file_path, getId() + ".jpg");
        // When no <id>.jpg file exists the field has no value and null is returned; for id 7 the
        // path is <external storage>/7.jpg.
        if(file.exists()) {
            Bitmap dispImage = EvveviaUtils.getScaledBitmap(MainApplication.getApplication(), Uri.fromFile(file));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The scaled bitmap is re-encoded as PNG even though the file is read under a .jpg
            // name.
            dispImage.compress(Bitmap.CompressFormat.PNG, 40, stream);
            return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        } else {
            return null;
        }
    }
}
