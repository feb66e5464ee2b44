/*
 * Lists monthly-member service points, with each row showing the entry's name and, after the
 * menu_month_end_time string, its end time as yyyy-MM-dd. A top view in each row is hidden on the
 * first row and shown on all others, so it only appears between entries.
 */
package com.jy.carkeyuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.entity.ServerPoints;
import com.jy.carkeyuser.utils.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 包月会员Adapter
 */
public class MenuMonthItemAdapter extends BaseAdapter {

    Context context;
    List<ServerPoints> menuMonth;

    public MenuMonthItemAdapter(Context context, List<ServerPoints> menuMonth) {
        super();
        this.context = context;
        this.menuMonth = menuMonth;
    }

    @Override
    public int getCount() {
        return menuMonth.size();
    }

    @Override
    public Object getItem(int position) {
        return menuMonth.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menumonth_listview, parent, false);
        }
        TextView tv_name = ViewHolder.get(convertView, R.id.menu_month_list_item_name_tv);
        tv_name.setText(menuMonth.get(position).getName());

        TextView tv_end = ViewHolder.get(convertView, R.id.menu_month_list_item_endtime_tv);
        // A new formatter is built for each row; format accepts the getEndTime value only when it
        // is a Date or a Number and otherwise throws IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(menuMonth.get(position).getEndTime());
        // The label from resources and the formatted date are joined with one space, so the
        // visible text is label, space, date.
        tv_end.setText(context.getResources().getString(R.string.menu_month_end_time)+" "+date);

        View item_top = ViewHolder.get(convertView, R.id.item_top);
        // Visibility is set in both branches because a recycled row may have been shown at another
        // position.
        if (position == 0) {
            item_top.setVisibility(View.GONE);
        } else {
            item_top.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
