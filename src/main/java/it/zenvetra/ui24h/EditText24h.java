package it.zenvetra.ui24h;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.evvevia.industries24h.AppFont;

/**
 * EditText drawn with the app's default fonts, when they are set.
 */
public class EditText24h extends AppCompatEditText {

    public EditText24h(Context context) {
        super(context);
        init();
    }

    public EditText24h(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A bold or italic style set from attributes is kept.
        Typeface normal = AppFont.getNormal();
        Typeface current = getTypeface();
        boolean plain = current == null || (current.getStyle() == Typeface.NORMAL && current != AppFont.getBold());
        if (normal != null && plain) {
            setTypeface(normal);
        }
    }

    /**
     * A bold style uses the app's bold font, when one is set; a null typeface means the app's
     * normal font.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        Typeface bold = AppFont.getBold();
        if (bold != null && (style & Typeface.BOLD) != 0) {
            super.setTypeface(bold, style & ~Typeface.BOLD);
        } else {
            super.setTypeface(tf == null ? AppFont.getNormal() : tf, style);
        }
    }
}
