/*
 * Rounded, coloured button built from an inflated layout with a text view. Values come from XML
 * attributes or from the programmatic constructor, whose null arguments fall back to the app's top
 * action bar colours. init reads styled attributes over those values, inflates the layout and
 * defers onFinishInflate to the first layout pass, where the child views are looked up and the
 * stored text, colours and single-line flag are applied. Every setter touches child views, so it
 * needs onFinishInflate to have run first.
 */
package it.zenvetra.datamodel24h.form.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvevia.industries24h.MainApplication;
import com.evvevia.industries24h.R;

import it.zenvetra.smartisutilities.DisplayUtils;

public class ButtonUi extends RelativeLayout {

    private TextView mTextView;

    private String mText;
    private int    mTextColor;
    private int    mBackgroundColor;
    private RelativeLayout mBackground;
    /**
     * Only the programmatic constructor changes this; the XML constructors always apply false.
     */
    private boolean mSingleLine=false;


    public ButtonUi(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ButtonUi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public ButtonUi(Context context, String text, Integer background, Integer textColor,Boolean singleLine) {
        super(context);

        mText = text;

        if (background != null) {
            mBackgroundColor = background;
        } else {
            mBackgroundColor = MainApplication.getService().getData().getStructure().getGrafixProperties().getTopActionBarColor();
        }

        if (textColor != null) {
            mTextColor = textColor;
        } else {
            mTextColor = MainApplication.getService().getData().getStructure().getGrafixProperties().getTopActionBarTextColor();
        }

        if (singleLine!=null){
            mSingleLine=singleLine;
        }

        // With null attrs no XML values are read, so init keeps the text and colours set above
        // unless the theme supplies them.
        init(null, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ButtonUi, defStyle, 0);

        // A missing text attribute keeps the constructor's text instead of overwriting it with
        // null.
        String text = a.getString(R.styleable.ButtonUi_text);
        if (text != null){
            mText = text;
        }


        // The current field is the default: 0 (transparent) on the XML path when the attribute is
        // absent, or the colour chosen by the programmatic constructor.
        mBackgroundColor = a.getColor(
                R.styleable.ButtonUi_backgroundColorButtonUi,
                mBackgroundColor);

        mTextColor = a.getColor(R.styleable.ButtonUi_textColor, mTextColor);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ui_button, this);

        // Release the TypedArray
        a.recycle();

        getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        // Deferred until layout so the inflated children can be found; the
                        // listener removes itself first, so this runs once.
                        onFinishInflate();
                    }
                });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTextView       = (TextView) findViewById(R.id.text);
        mBackground     = (RelativeLayout) findViewById(R.id.background);

        setButtonText(mText);
        setButtonTextColor(mTextColor);
        setButtonBackgroundColor(mBackgroundColor);
        setSingleLine(mSingleLine);
    }


    public void setButtonBackgroundColor(int background) {
        this.mBackgroundColor = background;
        // Redraws the background view with the new colour through DisplayUtils.
        DisplayUtils.setViewLayout(mBackground, 10.0F, mBackgroundColor);
    }

    public void setButtonTextColor(int textColor) {
        this.mTextColor = textColor;
        mTextView.setTextColor(textColor);
    }

    public void setButtonText(String text) {
        this.mText = text;
        mTextView.setText(mText);
    }

    public void setSingleLine(boolean singleLine) {
        // Unlike the other setters this does not update mSingleLine, so a later onFinishInflate
        // reapplies the stored flag.
        this.mTextView.setSingleLine(singleLine);
    }
}
