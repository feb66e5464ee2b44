/*
 * Opens ImagePreviewActivity for a tapped recommended point, passing its image and labels.
 */
package com.jy.carkeyuser.ui.fragment;

import android.content.Intent;

import com.jy.carkeyuser.business.entity.RecommendPoint;
import com.jy.carkeyuser.ui.activity.ImagePreviewActivity;
import com.jy.carkeyuser.ui.view.RecommendPointInfoView$OnInfoClickListener;

class ParkingServicePage$16 implements RecommendPointInfoView$OnInfoClickListener {
    final ParkingServicePage page;

    ParkingServicePage$16(ParkingServicePage page) {
        this.page = page;
    }

    @Override
    public void onInfoClick(RecommendPoint point) {
        Intent intent = new Intent(page.getActivity(), ImagePreviewActivity.class);
        // The extras "url", "title_1" and "title_2" carry the point's image URL, name and address
        // to the preview screen.
        intent.putExtra("url", point.getImgUrl());
        intent.putExtra("title_1", point.getName());
        intent.putExtra("title_2", point.getAddr());
        page.startActivity(intent);
    }

}
