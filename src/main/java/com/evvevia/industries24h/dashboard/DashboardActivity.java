package com.evvevia.industries24h.dashboard;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvevia.industries24h.BaseActivity;
import com.evvevia.industries24h.R;
import com.evvevia.industries24h.actions.ActionManager;

import it.zenvetra.datamodel24h.Dashboard;

import java.util.ArrayList;

/**
 * Lists the dash items; a tap runs the item's action.
 */
public class DashboardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        final ArrayList<Dashboard.DashItem> items = getDataCache().getDashboard().getItems();
        ListView list = (ListView) findViewById(R.id.dashboard_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActionManager.getInstance(DashboardActivity.this).executeAction(items.get(position).getDoAction());
            }
        });
    }
}
