/*
 * A title bar inflated from layout_topbar that forwards taps on the left image and the right text
 * to listeners set later. changeModel shows exactly one of a title text, a tab row, or a title
 * image. setTabs fills the tab row with equal-width TopSwitchBtn views tagged with their index.
 * Tapping a tab when a tab listener is set notifies it, then highlights that tab and stores it as
 * the current index.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类  名： TopBarView
 */

public class TopBarView extends RelativeLayout {
    OnLeftClickListener onLeftClickListener;
    OnRightClickListener onRightClickListener;
    TopBarView.onTabChangedListener onTabChangeListener;
    /**
     * Same buttons, in the same order, as the children of topbar_tab; setTabs rebuilds both
     * together.
     */
    private List<TopSwitchBtn> switchBtns = new ArrayList<>();
    /**
     * -1 until a tab is activated; setTabs does not reset it.
     */
    private int curIndex = -1;

    public TopBarView(Context context) {
        super(context);
        init(context);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Listener fields are read at click time, so the setters may be called after inflation.
     */
    private void bindEvent() {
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

    private TopSwitchBtn createOne(String title, int index) {
        TopSwitchBtn datSwitchBtn = new TopSwitchBtn(getContext());
        datSwitchBtn.setTitle(title);
        // The tag holds the tab index; the click handler and setTabActive both read it back as an
        // Integer.
        datSwitchBtn.setTag(index);
        datSwitchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no tab listener, a tap neither notifies nor changes the highlight.
                if (onTabChangeListener != null) {
                    int tab_index = (Integer) v.getTag();
                    onTabChanged(tab_index);
                }
            }
        });
        return datSwitchBtn;
    }

    //更改模式
    public void changeModel(TopBarView.Model model) {
        findViewById(R.id.topbar_title).setVisibility(model == TopBarView.Model.Title ? View.VISIBLE : View.GONE);
        findViewById(R.id.topbar_tab).setVisibility(model == TopBarView.Model.Switch ? View.VISIBLE : View.GONE);
        findViewById(R.id.topbar_title_image).setVisibility(model == TopBarView.Model.TitleImage ? View.VISIBLE : View.GONE);
        // The right image is always hidden, so setRightImageVisibility must be called after
        // changeModel to show it.
        findViewById(R.id.topbar_right_image).setVisibility(View.GONE);
    }

    //更改左侧按钮样式
    public void changeLeftType(TopBarView.LeftType leftType) {
        // -1 marks "no image"; custom with -1 keeps the current image.
        changeLeftType(leftType, -1);
    }

    //更改左侧按钮样式
    public void changeLeftType(TopBarView.LeftType leftType, int img) {
        ImageView iv = (ImageView) findViewById(R.id.topbar_left);
        if (leftType == TopBarView.LeftType.back)
            iv.setImageResource(R.drawable.back_btn);
        else if (leftType == TopBarView.LeftType.user)
            iv.setImageResource(R.drawable.person_center_btn);
        else if (leftType == TopBarView.LeftType.custom && img != -1)
            iv.setImageResource(img);
    }

    public int getCurPageIndex() {
        return curIndex;
    }

    private void init(Context context) {
        // Inflating into this view makes the findViewById lookups in the other methods work.
        LayoutInflater.from(context).inflate(R.layout.layout_topbar, this);
        bindEvent();
    }

    /**
     * The listener runs before the highlight changes, so getCurPageIndex inside it still returns
     * the previous tab.
     */
    final void onTabChanged(int tab_index) {
        onTabChangeListener.onTabChanged(tab_index);
        setTabActive(tab_index);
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

    public void setOnRightImageClickListener(OnClickListener listener) {
        findViewById(R.id.topbar_right_image).setOnClickListener(listener);
    }

    public void setOnTabChangeListener(TopBarView.onTabChangedListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    public void setRightImageVisibility(int visibility) {
        findViewById(R.id.topbar_right_image).setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        findViewById(R.id.topbar_right_txt).setVisibility(visibility);
    }

    /**
     * With tabs A, B, C, setTabActive(1) highlights only B; an index with no tab clears all
     * highlights but is still stored.
     */
    public void setTabActive(int tab_index) {
        curIndex = tab_index;
        for (TopSwitchBtn tsb : switchBtns)
            tsb.setActive((Integer) tsb.getTag() == tab_index);
    }

    /**
     * Rebuilds the tab row; all new tabs start inactive. The zero width with weight 1 splits the
     * row equally.
     */
    public void setTabs(String[] tabs) {
        LinearLayout llTab = (LinearLayout) findViewById(R.id.topbar_tab);
        llTab.removeAllViews();
        switchBtns.clear();
        for (int i = 0; i < tabs.length; i++) {
            TopSwitchBtn cb = createOne(tabs[i], i);
            switchBtns.add(cb);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            cb.setActive(false);
            llTab.addView(cb, lp);
        }
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.topbar_title)).setText(title);
    }

    public void setTitleImage(int resid) {
        ((ImageView) findViewById(R.id.topbar_title_image)).setImageResource(resid);
    }

    /**
     * custom applies the image passed to the two-argument changeLeftType.
     */
    public enum LeftType {back, user, custom}

    public enum Model {Title, Switch, TitleImage}

    public interface OnLeftClickListener {
        public void onLeftClick();
    }

    public interface OnRightClickListener {
        public void onRightClick();
    }

    public static interface onTabChangedListener {

        public void onTabChanged(int index);
    }

}
