/*
 * Lists map POI search results by writing each PoiItem's title and snippet into a reused
 * one_commoninfo_item row.
 */
package com.jy.carkeyuser.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.ViewHolder;

import java.util.List;

public class SearchPoiAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount and getItem call it directly, so it must be non-null.
     */
    List<PoiItem> arrPosition;

    Context context;

    public SearchPoiAdapter(Context contex, List<PoiItem> arrayList) {

        this.context = contex;
        this.arrPosition = arrayList;

    }

    @Override
    public int getCount() {
        return arrPosition.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return arrPosition.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.one_commoninfo_item,
                    parent, false);
        }
        // For a missing list or a position past its end, the row is returned with the texts it
        // already holds, which for a reused view are those of an earlier item.
        if (arrPosition == null || arrPosition.size() <= position) {
            return convertView;
        }

        PoiItem locationName = arrPosition.get(position);
        String name = locationName.getTitle();
        String sepn = locationName.getSnippet();

        TextView tvTitle = (TextView) ViewHolder.get(convertView, R.id.title);
        TextView tvSepn = (TextView) ViewHolder.get(convertView, R.id.snippet);

        tvSepn.setText(sepn);

        tvTitle.setText(name);

        return convertView;
    }
}
