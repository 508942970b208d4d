package com.evvevia.industries24h.pager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evvevia.industries24h.R;
import com.evvevia.industries24h.actions.ActionManager;

import it.zenvetra.datamodel24h.AppTab;
import it.zenvetra.datamodel24h.DoAction;
import it.zenvetra.datamodel24h.form.FCheckBox;
import it.zenvetra.datamodel24h.form.FFieldResume;
import it.zenvetra.datamodel24h.form.Field;
import it.zenvetra.datamodel24h.form.basket.Basket;
import it.zenvetra.datamodel24h.form.layout.ButtonFbUi;
import it.zenvetra.datamodel24h.form.layout.ButtonUi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view of a FORM tab: its fields one under the other, filled with the values the Basket keeps
 * for the form, and the buttons that send it through the tab's SENDFORM action.
 */
public class FormTab extends ScrollView {

    private final ArrayList<Field> fields = new ArrayList<>();
    private final DoAction doAction;

    public FormTab(PagerActivity24h activity, AppTab tab) {
        super(activity);
        doAction = tab.getDoAction();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        addView(layout);
        for (Field field : tab.getFields()) {
            // null stands for a field of a type this app does not know
            if (field != null) {
                layout.addView(field.getView(activity, activity));
                fields.add(field);
            }
        }
        ArrayList<FFieldResume> saved = Basket.getInstance(activity.getApplication()).getFormValues(doAction.getParams().getFormId());
        if (saved != null) {
            restore(saved);
        }

        ButtonUi send = new ButtonUi(activity, tab.getButtonText(), null, null, true);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collect();
                ActionManager.getInstance(getContext()).executeAction(doAction);
            }
        });
        layout.addView(send);
        if (tab.isFacebook()) {
            ButtonFbUi facebook = new ButtonFbUi(activity);
            facebook.setDoAction(doAction);
            // The login button calls this beside its login, so the profile fills the current values.
            facebook.findViewById(R.id.login_button).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    collect();
                }
            });
            layout.addView(facebook);
        }
    }

    /**
     * Basket keeps every value as text: a check box is given the boolean its "1" stands for.
     */
    private void restore(ArrayList<FFieldResume> saved) {
        for (FFieldResume value : saved) {
            for (Field field : fields) {
                if (value.getId().equals(field.getId())) {
                    field.setValue(field instanceof FCheckBox ? (Object) "1".equals(value.getValue()) : value.getValue());
                }
            }
        }
    }

    /**
     * Puts each field's id and value in the action: as the list of fields and as one JSON object.
     */
    private void collect() {
        ArrayList<FFieldResume> values = new ArrayList<>();
        JSONObject json = new JSONObject();
        for (Field field : fields) {
            if (field.getId() == null) {
                continue;
            }
            FFieldResume value = new FFieldResume();
            value.setId(field.getId());
            value.setValue(field.getValue());
            values.add(value);
            try {
                json.put(value.getId(), value.getValue());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        doAction.getParams().setFields(values);
        doAction.getParams().setJson(json.toString());
    }
}
