package com.evvevia.industries24h.dialogs.enabletabs;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evvevia.industries24h.MainApplication;
import com.evvevia.industries24h.R;
import com.evvevia.industries24h.pager.PagerActivity24h;

import it.zenvetra.datamodel24h.memory.CacheLongTerm;

/**
 * Dialog of the pager hosting DSLVFragmentClicks; its confirm button keeps the list's order and
 * removals and has the pager show them.
 */
public class ReorderDialogFragment extends AppCompatDialogFragment {

    public static ReorderDialogFragment newInstance(boolean isForMenu, String pagerId, int sideMenuItem) {
        ReorderDialogFragment f = new ReorderDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isForMenu", isForMenu);
        args.putString("pagerId", pagerId);
        args.putInt("sideMenuItem", sideMenuItem);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        getDialog().setTitle(args.getBoolean("isForMenu") ? R.string.reorder_side_menu : R.string.reorder_tabs);
        View view = inflater.inflate(R.layout.dialog_base, container, false);
        view.setBackgroundColor(MainApplication.getService().getData().getStructure().getGrafixProperties().getDialogBodyBackgroundColor());
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.dialog_base_body, DSLVFragmentClicks.newInstance(
                    args.getBoolean("isForMenu"), args.getString("pagerId"), args.getInt("sideMenuItem"))).commit();
        }
        Button confirm = (Button) view.findViewById(R.id.dialog_action_right);
        confirm.setVisibility(View.VISIBLE);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        return view;
    }

    private void confirm() {
        DSLVFragment list = (DSLVFragment) getChildFragmentManager().findFragmentById(R.id.dialog_base_body);
        CacheLongTerm data = MainApplication.getService().getData();
        PagerActivity24h pager = (PagerActivity24h) getActivity();
        if (list.isForMenu) {
            data.getSideMenu(list.pagerId).saveOrdinableVisibleTabsList(list.getSideMenuOrder());
            pager.showSideMenu();
        } else {
            data.getAppTabs(list.pagerId).saveOrdinableMenuTabsList(list.sideMenuItem, list.getTabsOrder());
            pager.selectSideMenuItem(list.sideMenuItem);
        }
        dismiss();
    }
}
