/*
 * Screen that captures a handwritten signature and writes it as an image file named after an id
 * passed in the launching intent. onCreate wires two buttons: reset clears the drawing, and save
 * writes the bitmap to the external storage root as "<id>.jpg", returns RESULT_OK with the
 * launching intent and closes. onBack reports RESULT_CANCELED before the normal back handling.
 */
package it.zenvetra.datamodel24h.form;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.kyanogen.signatureview.SignatureView;
import com.evvevia.industries24h.R;

import it.zenvetra.smartisutilities.EvveviaUtils;

import java.io.File;

public class SignActivity extends AppCompatActivity {
    SignatureView signatureView;
    String id;
    public static String EXTRA_ID="EXTRA_ID";
    public static final int SIGNATURE_REQUEST_CODE = 265;

    public void onBack(View v){
        // The result is set before onBackPressed finishes the activity, so the caller receives a
        // cancel.
        setResult(RESULT_CANCELED);
        onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);

        Button save = (Button)findViewById(R.id.save);
        Button reset = (Button)findViewById(R.id.reset);

        signatureView = (SignatureView)findViewById(R.id.signature_view);
        // A missing extra leaves id null, and string concatenation would then name the file
        // "null.jpg".
        id = getIntent().getStringExtra(EXTRA_ID);


        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clearCanvas();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap signatureBitmap = signatureView.getSignatureBitmap();
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root);
                File file = new File (myDir, id+".jpg");
                EvveviaUtils.saveBitmap(signatureBitmap,file);
                // Returning getIntent() hands the caller back its own extras, including EXTRA_ID,
                // so it can find the written file.
                setResult(RESULT_OK,getIntent());
                finish();
            }
        });

    }
}
