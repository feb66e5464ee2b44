/*
 * Lists AMap input tips by name by writing each Tip's name into the title view of a reused
 * one_commoninfo_item row. getCount, getItem and getView read the tip list directly, so it must be
 * non-null while the adapter is in use. The inner ArrayFilter builds String results from the tip
 * names and keeps the published values in mList.
 */
package com.jy.carkeyuser.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchPositionAdapter extends BaseAdapter {

    ArrayList<String> mList;
    int sortSize;
    private ArrayFilter mFilter;
    List<Tip> arrPosition;

    Context context;

    public SearchPositionAdapter(Context contex, List<Tip> arrayList) {

        this.context = contex;
        this.arrPosition = arrayList;

    }

    @Override
    public int getCount() {
        return arrPosition.size();
    }

    @Override
    public Tip getItem(int position) {
        return arrPosition.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.one_commoninfo_item, parent, false);
        }

        // The position is used without a range check, and only the title is written; the snippet
        // view keeps what the layout or a reused row gave it.
        Tip locationName = arrPosition.get(position);
        String name = locationName.getName();

        TextView tvTitle = (TextView) ViewHolder.get(convertView, R.id.title);
        tvTitle.setText(name);

        return convertView;
    }

    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // A null tip list is replaced with an empty one here, and that new list is also what
            // getCount then reads.
            if (arrPosition == null) {
                arrPosition = new ArrayList<Tip>();
            }

            // With no prefix, the tip list itself is returned.
            if (prefix == null || prefix.length() == 0) {
                List<Tip> list = arrPosition;
                results.values = list;
                results.count = list.size();
            } else {
                prefix.toString().toLowerCase();
                List<Tip> values = arrPosition;
                int count = values.size();

                // Otherwise the non-null names of all tips are collected, so the count can be
                // smaller than the number of tips when some names are null.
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
            // Observers are refreshed for a non-empty result and told the data is invalid for an
            // empty one.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
