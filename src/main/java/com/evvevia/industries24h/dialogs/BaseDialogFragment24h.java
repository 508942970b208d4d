package com.evvevia.industries24h.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.evvevia.industries24h.BaseActivity;
import com.evvevia.industries24h.MainApplication;
import com.evvevia.industries24h.R;

import it.zenvetra.service24h.memory.CacheService;

/**
 * Dialog of the app: the body a subclass builds, over a left and a right action button.
 */
public abstract class BaseDialogFragment24h extends DialogFragment {

    private Button actionLeft;
    private Button actionRight;

    protected abstract View buildDialogBodyWithView();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_base, null);
        dialogView.setBackgroundColor(getService().getData().getStructure().getGrafixProperties().getDialogBodyBackgroundColor());
        actionLeft = (Button) dialogView.findViewById(R.id.dialog_action_left);
        actionRight = (Button) dialogView.findViewById(R.id.dialog_action_right);
        ((ViewGroup) dialogView.findViewById(R.id.dialog_base_body)).addView(buildDialogBodyWithView());
        dialog.setContentView(dialogView);
        return dialog;
    }

    protected void setActionLeft(boolean show, String text, View.OnClickListener listener) {
        setAction(actionLeft, show, text, listener);
    }

    protected void setActionRight(boolean show, String text, View.OnClickListener listener) {
        setAction(actionRight, show, text, listener);
    }

    private static void setAction(Button button, boolean show, String text, View.OnClickListener listener) {
        button.setVisibility(show ? View.VISIBLE : View.GONE);
        button.setText(text);
        button.setOnClickListener(listener);
    }

    public CacheService getService() {
        return MainApplication.getService();
    }

    public BaseActivity getMainActivity() {
        return (BaseActivity) getActivity();
    }
}
