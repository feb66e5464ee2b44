/*
 * Shows a list of SearchTip entries as rows with only a title: getView writes each tip's name into
 * the title view and hides the snippet view. Rows are reused through convertView, and child views
 * are looked up through the ViewHolder helper. The inner ArrayFilter turns the tip list into
 * filter results and stores the published values in mList before notifying observers.
 */
package com.jy.carkeyuser.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.SearchTip;
import com.jy.carkeyuser.common.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchHisAdapter extends BaseAdapter {
    ArrayList<String> mList;
    int sortSize;
    private ArrayFilter mFilter;
    List<SearchTip> arrPosition;
    Context context;

    public SearchHisAdapter(Context context, List<SearchTip> arrayList) {

        this.context = context;
        this.arrPosition = arrayList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem likewise returns null for it.
        return arrPosition == null ? 0 : arrPosition.size();
    }

    @Override
    public SearchTip getItem(int position) {
        return arrPosition == null ? null : arrPosition.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when no reused one is offered; the parent is passed for layout
        // params, but the view is not attached to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.one_commoninfo_item,
                    parent, false);
        }
        TextView tvTitle = (TextView) ViewHolder.get(convertView, R.id.title);
        tvTitle.setText(arrPosition.get(position).getName());
        TextView tvSepn = (TextView) ViewHolder.get(convertView, R.id.snippet);
        // The snippet is hidden on every bind, so reused rows never show one.
        tvSepn.setVisibility(View.GONE);
        return convertView;
    }

    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // A null source list is replaced with an empty one, so the adapter's own list is
            // non-null after the first filtering run.
            if (arrPosition == null) {
                arrPosition = new ArrayList<SearchTip>();
            }

            // An empty or null prefix returns the SearchTip list itself as the result values.
            if (prefix == null || prefix.length() == 0) {
                List<SearchTip> list = arrPosition;
                results.values = list;
                results.count = list.size();
            } else {
                prefix.toString().toLowerCase();
                List<SearchTip> values = arrPosition;
                int count = values.size();

                // For a non-empty prefix, the name of each tip is copied into a new String list
                // and null names are skipped; for example tips named A, null and B give [A, B]
                // with count 2.
                ArrayList<String> newValues = new ArrayList<String>(count);
                for (int i = 0; i < count; i++) {
                    String item = values.get(i).getName();

                    if (item != null) {
                        newValues.add(item);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mList = (ArrayList<String>) results.values;
            // A non-empty result refreshes observers, and an empty one marks the data invalid.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
