/*
 * Puts a map-centre overlay on the map page and, inside it, a self-parking centre panel.
 * setRootView must come first: it creates the map-centre view and centres it in the given
 * RelativeLayout. initCarKeyView then asks that view for its top line, and when the line is
 * created the self-parking panel is added there and loaded with model 1. reloadCenterView,
 * setCenterVisibility and setViewVisibility all work on that panel, so they rely on the callback
 * having already run.
 */
package com.jy.carkeyuser.ui.view.controller.selfpark;

import com.jy.carkeyuser.R;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jy.carkeyuser.ui.activity.MainNew;
import com.jy.carkeyuser.ui.view.CarKeyMapCenterView;
import com.jy.carkeyuser.ui.view.CarKeySelfParkingCenterView;

public class MapnatantViewController{

     Context mContext;

    public MapnatantViewController(Context context) {
        this.mContext = context;
    }

    private CarKeyMapCenterView  mapCenterView;
    private CarKeySelfParkingCenterView selfParkingCenterView;
    final void initMapCenterView(LinearLayout topRightParent){
        selfParkingCenterView = new CarKeySelfParkingCenterView(mContext);
        // Added hidden; callers reveal it later through setCenterVisibility or setViewVisibility.
        selfParkingCenterView.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topRightParent.addView(selfParkingCenterView, layoutParams);
        // The panel starts in model 1 with the default title and no message.
        reloadCenterView(1, mContext.getResources().getString(R.string.selfpark_center_title), null);
    }

    public void initCarKeyView(){
        // The panel is built only when the map-centre view reports that its top line exists.
        mapCenterView.setOnCreateTopLine(new CarKeyMapCenterView.OnCreateTopLine() {
            @Override
            public void onCreate(LinearLayout line) {
                initMapCenterView(line);
            }
        });
        mapCenterView.setTopLineVisibility(View.VISIBLE);
    }

    public void reloadCenterView(int parkingModel, String title, String message){
        selfParkingCenterView.setModel(parkingModel);
        selfParkingCenterView.setTitle(title);
        // Only model 3 shows a message and gets a more-click handler.
        if(parkingModel== 3){
            selfParkingCenterView.setMessage(message);
            selfParkingCenterView.setOnMoreClickListener(new CarKeySelfParkingCenterView.OnMoreClickListener() {
                @Override
                public void onClick(View moreView) {
                        if(mContext instanceof MainNew){
                        }
                }
            });
        }else {
            // Other models clear the handler, so none is left over from an earlier model 3.
            selfParkingCenterView.setOnMoreClickListener(null);
        }
    }

    public void setCenterVisibility(int visibility){
        selfParkingCenterView.setVisibility(visibility);
    }

    /**
     * set rootView
     * @param rootView
     */
    public void setRootView(RelativeLayout rootView) {
        mapCenterView = new CarKeyMapCenterView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The overlay sits centred over the map.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(mapCenterView, params);
    }
    public void setViewVisibility(int visibilty){
        // Changes both views together.
        mapCenterView.setVisibility(visibilty);
        selfParkingCenterView.setVisibility(visibilty);
    }
}
