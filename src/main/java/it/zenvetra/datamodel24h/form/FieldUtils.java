package it.zenvetra.datamodel24h.form;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.evvevia.industries24h.R;

import it.zenvetra.datamodel24h.form.layout.DateText;
import it.zenvetra.datamodel24h.form.layout.TimeText;
import it.zenvetra.smartisutilities.EvveviaUtils;
import it.zenvetra.ui24h.EditText24h;
import it.zenvetra.ui24h.TextView24h;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds the input views of the form fields. Each creator registers the view holding the value
 * as the field's valueView, which Field.getValue reads.
 */
public class FieldUtils {

    private FieldUtils() {
    }

    public static CheckBox getCheckBox(Context context, Field field) {
        CheckBox checkBox = new CheckBox(context);
        // A check box is not wrapped in a ViewForm, so it shows the label itself.
        checkBox.setText(field.getLabel());
        Integer color = parseColor(field.getLabelColor());
        if (color != null) {
            checkBox.setTextColor(color);
        }
        field.valueView = checkBox;
        return checkBox;
    }

    /**
     * Hint is the placeholder. More than one line gives a multi-line box of that height.
     */
    public static EditText24h getEditText(Context context, Field field, int lines) {
        EditText24h editText = new EditText24h(context);
        editText.setHint(field.getPlaceholder());
        if (lines > 1) {
            editText.setSingleLine(false);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setLines(lines);
            editText.setGravity(Gravity.TOP | Gravity.START);
        } else {
            editText.setSingleLine(true);
        }
        field.valueView = editText;
        return editText;
    }

    public static EditText getQrCode(Context context, Field field) {
        return getEditText(context, field, 1);
    }

    /**
     * A "Take photo" button over a preview of the stored picture. The button asks the field's
     * listener to start the device's camera, which writes the file FImage.getValue reads: the
     * file is shared through the app's FileProvider, as a file:// URI can't leave the app.
     */
    public static View getImageView(Context context, Field field) {
        File file = new File(Environment.getExternalStorageDirectory(), field.getId() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return getButtonOverImage(context, field, R.string.form_take_photo, intent, FImage.PHOTO_REQUEST_CODE);
    }

    public static Spinner getSelect(Context context, Field field) {
        Spinner spinner = new Spinner(context);
        ArrayList<Item> items = field.getItems() != null ? field.getItems() : new ArrayList<Item>();
        spinner.setAdapter(new FSelect.ItemsAdapter(context, items));
        field.valueView = spinner;
        return spinner;
    }

    public static DateText getDateEditText(Context context, Field field) {
        DateText dateText = new DateText(context, field);
        field.valueView = dateText.getEditText();
        return dateText;
    }

    public static TimeText getTimeEditText(Context context, Field field) {
        TimeText timeText = new TimeText(context, field);
        field.valueView = timeText.getEditText();
        return timeText;
    }

    /**
     * A "Sign" button over a preview of the saved signature. The button asks the field's
     * listener to start SignActivity, which saves the file FSignArea.getValue reads.
     */
    public static View getSignView(Context context, Field field) {
        Intent intent = new Intent(context, SignActivity.class);
        intent.putExtra(SignActivity.EXTRA_ID, field.getId());
        return getButtonOverImage(context, field, R.string.form_sign, intent, SignActivity.SIGNATURE_REQUEST_CODE);
    }

    /**
     * A button that asks the field's listener to start the intent, over the stored image.
     */
    private static View getButtonOverImage(Context context, final Field field, int text, final Intent intent,
            final int requestCode) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormResultListener listener = field.getListener();
                if (listener != null) {
                    listener.startActivityForResult(intent, requestCode);
                }
            }
        });
        layout.addView(button, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(getStoredImage(context, field));
        return layout;
    }

    /**
     * Read-only label text, cut with an ellipsis after the given number of lines.
     */
    public static TextView24h getTextView(Context context, Field field, int lines) {
        TextView24h textView = new TextView24h(context);
        textView.setText(field.getLabel());
        textView.setMaxLines(lines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        Integer color = parseColor(field.getLabelColor());
        if (color != null) {
            textView.setTextColor(color);
        }
        field.valueView = textView;
        return textView;
    }

    /**
     * Same decoding as ViewForm ("#AARRGGBB" or "0xAARRGGBB"), but null for empty or malformed.
     */
    private static Integer parseColor(String color) {
        if (color == null || color.equals("")) {
            return null;
        }
        try {
            return Long.decode(color).intValue();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Image view of <external storage>/<id>.jpg, reloaded when the window regains focus, that is
     * after coming back from the activity that wrote the file.
     */
    private static ImageView getStoredImage(Context context, final Field field) {
        ImageView imageView = new ImageView(context) {
            @Override
            public void onWindowFocusChanged(boolean hasWindowFocus) {
                super.onWindowFocusChanged(hasWindowFocus);
                if (hasWindowFocus) {
                    showStoredImage(this, field);
                }
            }
        };
        imageView.setAdjustViewBounds(true);
        showStoredImage(imageView, field);
        return imageView;
    }

    private static void showStoredImage(ImageView imageView, Field field) {
        File file = new File(Environment.getExternalStorageDirectory(), field.getId() + ".jpg");
        // The tag keeps the shown file's date, so an unchanged file is not decoded again.
        Long shown = (Long) imageView.getTag();
        if (file.exists() && (shown == null || shown != file.lastModified())) {
            imageView.setImageBitmap(EvveviaUtils.getScaledBitmap(imageView.getContext(), Uri.fromFile(file)));
            imageView.setTag(file.lastModified());
        }
    }
}
