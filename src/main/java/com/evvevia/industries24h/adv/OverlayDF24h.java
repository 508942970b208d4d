/*
 * Dialog fragment that shows one advertising overlay: an image with a cancel button and an OK
 * button. It uses the AdvOverlay found in the service data under the id passed in its arguments.
 * The tablet or phone image is loaded with Glide, and the image and the right button share one
 * listener, which opens the market page for APP actions and then dismisses. The dialog is sized
 * after layout from the screen width and the device configuration. A rotationChanged flag, set on
 * save-state and cleared on start, keeps the host listener from hearing dismissals caused by
 * recreation.
 */
package com.evvevia.industries24h.adv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evvevia.industries24h.R;
import com.evvevia.industries24h.dialogs.BaseDialogFragment24h;

import it.zenvetra.datamodel24h.Actions;
import it.zenvetra.datamodel24h.AdvOverlay;
import it.zenvetra.smartisutilities.DisplayUtils;
import it.zenvetra.smartisutilities.EvveviaUtils;

public class OverlayDF24h extends BaseDialogFragment24h {
    private static final String ARG_ADV_ID = "advId";
    private OnOverlayDialogListener mListener;
    private AdvOverlay advOverlay;
    private int advId;
    /**
     * True between onSaveInstanceState and the next onStart. While it is set, onDismiss does not
     * notify the listener.
     */
    boolean rotationChanged;

    public static OverlayDF24h newInstance(int advId) {
        OverlayDF24h overlayDialog = new OverlayDF24h();
        // In the arguments, advId outlives a rotation, which recreates the dialog.
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_ADV_ID, advId);
        overlayDialog.setArguments(arguments);
        return overlayDialog;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View buildDialogBodyWithView() {
        advId = getArguments().getInt(ARG_ADV_ID);
        // The id from the arguments is used directly as the lookup key into the overlay
        // collection.
        advOverlay = getService().getData().getAdvOverlays().getAdvOverlay().get(advId);

        if(advOverlay == null) {
            dismiss();
            // An empty body: the dialog is removed as soon as it is created.
            return new View(getActivity());
        }

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View overlayView = inflater.inflate(R.layout.view_overlay, null, false);

        final ImageView imgOverlay = (ImageView) overlayView.findViewById(R.id.img_overlay);
        // The listener runs after layout, when the dialog window can be sized. It stays registered
        // while setDialogDimensions reports that no dialog exists yet, so a later layout pass
        // retries.
        imgOverlay.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        boolean failed = setDialogDimensions(imgOverlay);

                        // removeGlobalOnLayoutListener is the older name of the method.
                        // removeOnGlobalLayoutListener exists only from API 16.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && !failed) {
                            imgOverlay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else if (!failed) {
                            imgOverlay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });

        // set Image
        String urlImage = "";
        // The tablet URL is used only on tablets, and only when it is non-empty. Otherwise a
        // non-empty phone URL is used, and with neither the dialog is dismissed.
        if(DisplayUtils.isTablet(getActivity()) && advOverlay.getUrlImageTablet() != null && !advOverlay.getUrlImageTablet().equalsIgnoreCase("")) {
            urlImage = advOverlay.getUrlImageTablet();
        }
        else if(advOverlay.getUrlImagePhone() != null && !advOverlay.getUrlImagePhone().equalsIgnoreCase("")){
            urlImage = advOverlay.getUrlImagePhone();
        }
        else {
            dismiss();
        }

        // A placeholder shows until the load finishes. DiskCacheStrategy.RESULT makes Glide keep
        // the transformed image on disk, not the downloaded source.
        Glide
                .with(getActivity())
                .load(urlImage)
                .centerCrop()
                .placeholder(DisplayUtils.defaultImage(getContext()))
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imgOverlay);

        // The left button only closes the dialog and runs no action.
        setActionLeft(true, advOverlay.getParams().getButtonCancel(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Tapping the image does the same as the right button.
        imgOverlay.setOnClickListener(actionClickListener);
        setActionRight(true, advOverlay.getParams().getButtonOk(), actionClickListener);

        return overlayView;
    }

    /**
     * Returns true when no dialog exists yet, which tells the layout listener to stay and try
     * again. Returns false once the size has been applied.
     */
    private boolean setDialogDimensions(ImageView imgOverlay) {
        if (getDialog() == null)
            return true;

        // the dialog width is a fraction of the screen width, depending on device type and orientation
        double divider = 2.0;

        DisplayUtils.ConfigurationDevice  configuration = DisplayUtils.getConfiguration(getActivity());

        // The divider sets the image width. A 1080-pixel-wide phone in portrait gets 1080 / 1.5 =
        // 720, and a tablet in landscape gets 1080 / 3 = 360. An unmatched configuration keeps the
        // default 2.0.
        switch(configuration) {
            case TABLET_LANDSCAPE:
                divider = 3.0;
                break;

            case TABLET_PORTRAIT:
            case SMARTPHONE_LANDSCAPE:
                divider = 2.0;
                break;

            case SMARTPHONE_PORTRAIT:
                divider = 1.5;
                break;
        }

        double screenWidth = DisplayUtils.getDisplayWidth(getActivity());
        double dialogWidth = (screenWidth/divider);

        ViewGroup.LayoutParams paramsBgImage = imgOverlay.getLayoutParams();
        paramsBgImage.width = (int)dialogWidth;
        // The height equals the width, so the image area is square. FIT_CENTER then fits the whole
        // picture inside it.
        imgOverlay.getLayoutParams().height = (int)dialogWidth;
        imgOverlay.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgOverlay.requestLayout();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copying the current attributes keeps every other window setting. Only the width and
        // height change.
        params.copyFrom(getDialog().getWindow().getAttributes());

        int paddingRight = getDialog().findViewById(R.id.dialog_base_container).getPaddingRight();
        int paddingLeft = getDialog().findViewById(R.id.dialog_base_container).getPaddingLeft();

        // The window is the image width plus the container's left and right padding plus
        // margin_overlay. For example, 720 + 16 + 16 + the margin.
        params.width = (int) dialogWidth + paddingLeft + paddingRight + (int) getActivity().getResources().getDimension(R.dimen.margin_overlay);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);

        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marks that the dismissal about to follow comes from recreation, such as rotation, and
        // not from the user.
        rotationChanged = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back in the foreground, a dismissal is the user's again.
        rotationChanged = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The host hears only user-driven dismissals, and only when it registered in onAttach.
        if(mListener != null && !rotationChanged)
            mListener.onDismiss(advId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // mListener stays null unless the attached activity implements OnOverlayDialogListener,
        // and then dismissals notify no one.
        if(activity != null && activity instanceof OnOverlayDialogListener)
            mListener = (OnOverlayDialogListener) getMainActivity();
    }

    /**
     * A field initializer. advOverlay is read only at click time, after buildDialogBodyWithView
     * has set it.
     */
    View.OnClickListener actionClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Only APP actions open the market page for the advertised package. All actions then
            // dismiss.
            if(advOverlay.getAction() == Actions.APP) {
                EvveviaUtils.launchAppMarket(getActivity(), advOverlay.getParams().getAndroidPackage());
            }

            dismiss();
        }
    };

    /**
     * Container Activity can implement this interface to be notified when the overlay is dismissed
     */
    public interface OnOverlayDialogListener {
        /**
         * Receives the id of the overlay that was dismissed.
         */
        void onDismiss(int advId);
    }
}
