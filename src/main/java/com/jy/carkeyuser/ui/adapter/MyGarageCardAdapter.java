/*
 * Pages through a list of views the caller builds and passes to setData. instantiateItem attaches
 * the view at a position to the pager and returns that view as the page key, which
 * isViewFromObject compares by identity, and destroyItem detaches it.
 */
package com.jy.carkeyuser.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyGarageCardAdapter extends PagerAdapter {

    List<View> viewLists;

    public MyGarageCardAdapter() {
    }

    public void setData(List<View> viewLists) {
        this.viewLists = viewLists;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        if (viewLists != null && viewLists.size() > 0) {
            return viewLists.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewLists.get(position));
        return viewLists.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * Reporting every page as gone makes the pager destroy and re-create all pages on
     * notifyDataSetChanged, so a new list from setData is shown.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
