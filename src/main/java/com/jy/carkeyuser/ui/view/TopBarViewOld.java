/*
 * A title bar inflated from layout_topbar_old with two fixed tabs, parking service and self
 * parking, plus left and right click targets. Tapping a tab notifies the switch listener if one is
 * set, then always calls changeType. changeType highlights the chosen tab, records it for
 * getSwitchType, and hides the right image. changeModel chooses whether the title text, the tab
 * row or the title image is shown.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;

/**
 * 类  名： TopBarViewOld
 */

public class TopBarViewOld extends RelativeLayout {
    OnLeftClickListener onLeftClickListener;
    OnRightClickListener onRightClickListener;
    OnSwitchTypeChangedListener onSwitchTypeChangedListener;
    /**
     * null until a tab is tapped or changeType is called.
     */
    private SwitchType switchType = null;

    public TopBarViewOld(Context context) {
        super(context);
        init(context);
    }

    public TopBarViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopBarViewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void bindEvent() {
        // The listener runs before changeType, so getSwitchType inside it still returns the
        // previous type; unlike TopBarView, the highlight updates even without a listener.
        findViewById(R.id.topbar_tab_park_service).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSwitchTypeChangedListener != null)
                    onSwitchTypeChangedListener.onTypeChanged(SwitchType.ParkingService);
                changeType(SwitchType.ParkingService);
            }
        });

        findViewById(R.id.topbar_tab_self_parking).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSwitchTypeChangedListener != null)
                    onSwitchTypeChangedListener.onTypeChanged(SwitchType.SelfParking);
                changeType(SwitchType.SelfParking);
            }
        });

        findViewById(R.id.topbar_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onLeftClickListener != null)
                    onLeftClickListener.onLeftClick();
            }
        });

        findViewById(R.id.topbar_right_txt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRightClickListener != null) onRightClickListener.onRightClick();
            }
        });
    }

    private void init(Context context) {
        // Inflating into this view lets the findViewById lookups in the other methods find their
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_topbar_old, this);
        bindEvent();
    }

    //更改模式
    public void changeModel(TopBarViewOld.Model model) {
        findViewById(R.id.topbar_title).setVisibility(model == TopBarViewOld.Model.Title ? View.VISIBLE : View.GONE);
        findViewById(R.id.topbar_tab).setVisibility(model == TopBarViewOld.Model.Switch ? View.VISIBLE : View.GONE);
        findViewById(R.id.topbar_title_image).setVisibility(model == TopBarViewOld.Model.TitleImage ? View.VISIBLE : View.GONE);
        // The right image is hidden here and again in changeType, so it must be shown after those
        // calls.
        findViewById(R.id.topbar_right_image).setVisibility(View.GONE);
    }

    //切换
    public void changeType(TopBarViewOld.SwitchType type) {
        // The two tab views are looked up by id and cast to TopSwitchBtn, so the layout must
        // declare them with that type.
        switchType = type;
        ((TopSwitchBtn) findViewById(R.id.topbar_tab_park_service)).setActive(type == TopBarViewOld.SwitchType.ParkingService);
        ((TopSwitchBtn) findViewById(R.id.topbar_tab_self_parking)).setActive(type == TopBarViewOld.SwitchType.SelfParking);
        setRightImageVisibility(View.GONE);
    }

    //更改左侧按钮样式
    public void changeLeftType(TopBarViewOld.LeftType leftType) {
        // Only back changes the image; user leaves the current image as it is.
        ImageView iv = (ImageView) findViewById(R.id.topbar_left);
        if (leftType == TopBarViewOld.LeftType.back)
            iv.setImageResource(R.drawable.back_btn);
    }

    /**
     * Returns the last type set by a tap or changeType, or null if neither has happened yet.
     */
    public SwitchType getSwitchType() {
        return switchType;
    }

    public void setLeftVisibility(int visibility) {
        findViewById(R.id.topbar_left).setVisibility(visibility);
    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    public void setOnRightImageClickListener(View.OnClickListener listener) {
        findViewById(R.id.topbar_right_image).setOnClickListener(listener);
    }

    public void setOnSwitchTypeChangedListener(OnSwitchTypeChangedListener onSwitchTypeChangedListener) {
        this.onSwitchTypeChangedListener = onSwitchTypeChangedListener;
    }

    public void setRightImageVisibility(int visibility) {
        findViewById(R.id.topbar_right_image).setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        findViewById(R.id.topbar_right_txt).setVisibility(visibility);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.topbar_title)).setText(title);
    }

    public void setTitleImage(int resid) {
        ((ImageView) findViewById(R.id.topbar_title_image)).setImageResource(resid);
    }

    public enum SwitchType {ParkingService, SelfParking}

    public enum LeftType {back, user}

    public enum Model {Title, Switch, TitleImage}

    public interface OnLeftClickListener {
        public void onLeftClick();
    }

    public interface OnRightClickListener {
        public void onRightClick();
    }

    public static interface OnSwitchTypeChangedListener {
        public void onTypeChanged(SwitchType type);
    }

}
