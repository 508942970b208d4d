/*
 * Wraps a field's input view in a vertical container, adding an optional bold label above it and,
 * when shape is true, padding and a rounded 2-pixel border. Label and border colours come from the
 * field as strings parsed with Long.decode; a missing border colour falls back to the app's top
 * action bar colour. If the field's parent is laid out horizontally, the container takes an equal
 * weighted share of the row and its children fill its width. After the first layout pass
 * onFinishInflate zeroes the container's margins, and getActionView returns the wrapped view cast
 * to the requested type.
 */
package it.zenvetra.datamodel24h.form.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.evvevia.industries24h.MainApplication;

import it.zenvetra.datamodel24h.form.Field;
import it.zenvetra.smartisutilities.DisplayUtils;
import it.zenvetra.ui24h.TextView24h;

public class ViewForm extends LinearLayout {
    private static final String TAG = "DateText";
    /**
     * Set in init and read in onDraw to decide whether margins are applied.
     */
    private boolean shape;

    private Field mField;
    private View mView;

    /**
     * Same as the four-argument constructor with shape false.
     */
    public ViewForm(Context context, Field field, View view) {
        super(context);

        this.mField = field;
        this.mView = view;
        init(mField, mView);
    }

    public ViewForm(Context context, Field field, View view, boolean shape) {
        super(context);

        this.mField = field;
        this.mView = view;
        init(mField, mView, shape);
    }

    private void init(Field field, View view) {
        init(field, view, false);
    }

    private void init(Field field, View view, boolean shape) {
        setOrientation(VERTICAL);
        this.shape = shape;

        TextView24h textView24h = null;
        // The label is added only when it is non-empty; otherwise textView24h stays null, which
        // the horizontal branch below checks.
        if (field.getLabel() != null && !field.getLabel().equals("")) {
            textView24h = new TextView24h(getContext());
            textView24h.setText(field.getLabel());
            textView24h.setTypeface(null, Typeface.BOLD);

            if (field.getLabelColor() != null && !field.getLabelColor().equals("")) {
                // Long.decode then intValue lets 8-digit hex colours with the top bit set fit an
                // int: "0xFF000000" is 4278190080 as a long and -16777216 (opaque black) as an
                // int, while Integer.decode would throw on it.
                textView24h.setTextColor(Long.decode(field.getLabelColor()).intValue());
            }

            addView(textView24h);

            // getLayoutParams is non-null only after addView, which is why the label is added
            // first; both branches set the same 3-pixel left margin.
            LinearLayout.LayoutParams tParams = (LinearLayout.LayoutParams) textView24h.getLayoutParams();
            if (DisplayUtils.isTablet(getContext())) {
                tParams.setMargins(3, 0, 0, 0);
            } else {
                tParams.setMargins(3, 0, 0, 0);
            }
            textView24h.setLayoutParams(tParams);
        }

        addView(view);

        if (shape) {
            if (DisplayUtils.isTablet(getContext())) {
                setPadding(20,20,20,20);
            } else {
                setPadding(13,13,13,13);
            }

            // A transparent fill with a 2-pixel stroke and 10-pixel corner radius draws only an
            // outline.
            GradientDrawable vBorder = new GradientDrawable();
            vBorder.setColor(Color.TRANSPARENT);
            vBorder.setCornerRadius(10);
            vBorder.setShape(GradientDrawable.RECTANGLE);

            if (field.getBorderColor() != null && !field.getBorderColor().equals("")) {
                vBorder.setStroke(2, Long.decode(field.getBorderColor()).intValue());
            } else {
                vBorder.setStroke(2, MainApplication.getService().getData().getStructure().getGrafixProperties().getTopActionBarColor());
            }
            // setBackground exists from API 16; older versions only offer setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(vBorder);
            } else {
                setBackgroundDrawable(vBorder);
            }


        }

        // onFinishInflate runs after the first layout so the container already has params from its
        // parent; its cast assumes that parent is a LinearLayout.
        getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        onFinishInflate();
                    }
                });

        // The null checks cover fields with no parent or no orientation before the enum
        // comparison.
        if (field.getParentField() != null && field.getParentField().getOrientation() != null && field.getParentField().getOrientation() == Field.Orientation.horizontal) {
            // Width 0 with weight 1 shares the row equally: three such siblings with no other
            // children each get a third of the parent's width.
            LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
            setLayoutParams(vParams);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            if (textView24h != null) {
                LayoutParams tParams = (LayoutParams) textView24h.getLayoutParams();
                tParams.width = LayoutParams.MATCH_PARENT;
                textView24h.setLayoutParams(tParams);
            }

            view.setLayoutParams(params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The params are changed in place without setLayoutParams, so the 20-pixel margins apply
        // only when something else triggers a layout.
        if (shape) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            layoutParams.setMargins(20,20,20,20);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LinearLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        if (DisplayUtils.isTablet(getContext())) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        setLayoutParams(params);
    }

    /**
     * Unchecked cast: clazz only drives type inference, so a wrong type fails later with
     * ClassCastException where the caller uses the result.
     */
    public <E> E getActionView(Class<E> clazz) {
        return (E) mView;
    }

}
