/*
 * Drop-down form field: getView wraps a Spinner built by FieldUtils in a ViewForm, and setValue
 * selects the item whose value equals a given String. ItemsAdapter supplies the spinner's rows
 * from a list of Item, recycling row views through a holder stored in each view's tag, and
 * setValue reads that same list back from the adapter.
 */
package it.zenvetra.datamodel24h.form;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvevia.industries24h.R;

import it.zenvetra.datamodel24h.form.layout.ViewForm;

import java.util.ArrayList;

public class FSelect extends Field {

    private static final long serialVersionUID = -5383266879116630456L;

    private transient ViewForm view;

    @Override
    public View getView(Context context, FormResultListener listener) {
        super.getView(context, listener);

        view = new ViewForm(context, this, FieldUtils.getSelect(context, this));
        return view;
    }

    @Override
    public void setValue(Object value) {
        if(value instanceof String) {
            // Assumes the spinner's adapter is an ItemsAdapter; getView must have run so the view
            // exists.
            ItemsAdapter adapter = (ItemsAdapter) getSpinner().getAdapter();
            ArrayList<Item> items = adapter.getItems();
            // The loop leaves index at the first match, or at items.size() when none matches; with
            // values a, b, c and input "b" index ends at 1.
            int index = 0;
            for (Item item : items) {
                if (item.getValue().equals(value)) {
                    break;
                }
                index++;
            }
            // No match leaves the current selection unchanged.
            if (index < items.size()) {
                getSpinner().setSelection(index);
            }
        }
    }

    private Spinner getSpinner() {
        return view.getActionView(Spinner.class);
    }

    /**
     * Row ids are the positions, and each row shows the item's toString() text.
     */
    public static class ItemsAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mLayoutInflater = null;
        private ArrayList<Item> mItems;

        public ItemsAdapter(Context c, ArrayList<Item> items) {
            mContext = c;
            mItems = items;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public ArrayList<Item> getItems() {
            return mItems;
        }

        public int getCount() {
            return mItems.size();
        }

        public Item getItem(int position) {
            return mItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the label TextView so recycled rows skip findViewById.
         */
        class CompleteListViewHolder {
            public TextView mTVItem;
            public CompleteListViewHolder(View base) {
                mTVItem = (TextView) base.findViewById(R.id.select_label);
            }
        }

        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            CompleteListViewHolder viewHolder;

            // A new row is inflated only when the spinner offers none to reuse; the holder goes
            // into its tag so a later reuse can find it.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.form_select_item_row, null);
                viewHolder = new CompleteListViewHolder(rowView);
                rowView.setTag(viewHolder);
            } else {
                rowView = convertView;
                viewHolder = (CompleteListViewHolder) rowView.getTag();
            }

            String currentItem = mItems.get(position).toString();
            viewHolder.mTVItem.setText(currentItem);

            return rowView;
        }
    }
}
