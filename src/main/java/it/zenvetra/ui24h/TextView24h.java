package it.zenvetra.ui24h;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.evvevia.industries24h.AppFont;

/**
 * TextView drawn with the app's default fonts, when they are set.
 */
public class TextView24h extends AppCompatTextView {

    public TextView24h(Context context) {
        super(context);
        AppFont.applyDefault(this);
    }

    public TextView24h(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppFont.applyDefault(this);
    }

    /**
     * A bold style uses the app's bold font, when one is set; a null typeface means the app's
     * normal font.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(AppFont.typeface(tf, style), AppFont.style(style));
    }
}
