/*
 * Builds a top navigation bar from main_top_layout with a left image, a right control, a right
 * image, and a centre that shows a title text, a title image or a row of tab buttons, chosen by
 * changeModel. In tab mode, setTabs fills the row with MainTopSwitchBtn views tagged by index. A
 * button click checks the radio button at that index, and the group's checked-change listener
 * reports the index to the tab listener and then redraws every button. changeModel(Model.Switch)
 * must run before tab clicks reach the tab listener, and setTabs must run before setTabActive can
 * find a button.
 */
package com.jy.carkeyuser.ui.view.MainTopBarView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;

import java.util.ArrayList;
import java.util.List;

public class MainTopBarView extends RelativeLayout {

    /**
     * Centre mode: Title shows the text title, Switch shows the tab row and radio group icon, and
     * TitleImage shows the title image.
     */
    public enum Model {
        Title, Switch, TitleImage;
    }
    
    /**
     * Icon choice for the left image; custom only works through the two-argument changeLeftType
     * with a real drawable id.
     */
    public enum LeftType{
        back,user,custom,none
    }
    
    /**
     * Tab buttons in display order, rebuilt by setTabs; each is tagged with its Integer index,
     * which setSwitchBtnsActive and setTabActive compare against.
     */
    private List<MainTopSwitchBtn> switchBtns = new ArrayList<MainTopSwitchBtn>();

    public interface onTabChangedListener {
        public void onTabChanged(int pageIndex);
    }
    
    public interface OnLeftClickListener{
        public void onLeftClick();
    }
    
    public interface OnRightClickListener{
        public void onRightClick();
    }
    
    /**
     * -1 means nothing is selected yet; setTabActive can store an index that no button has.
     */
    private int curIndex = -1;                     //当前选中的项

    onTabChangedListener onTabChangeListener;
    OnLeftClickListener onLeftClickListener;
    OnRightClickListener onRightClickListener;
    
    public MainTopBarView(Context context) {
        super(context);
        init(context);
    }

    public MainTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainTopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 绑定事件
     */
    private void bindEvent()
    {
        // Registered once at inflate time, but the listener fields are read at click time, so
        // setters called later still take effect.
        findViewById(R.id.main_top_nav_left).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                if(onLeftClickListener != null){
                    onLeftClickListener.onLeftClick();
                }
            }
        });
        
        findViewById(R.id.main_top_nav_right).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                if(onRightClickListener != null){
                    onRightClickListener.onRightClick();
                }
            }
        });
    }
    
    private MainTopSwitchBtn createOne(String title,int index){
        MainTopSwitchBtn one = new MainTopSwitchBtn(getContext());
        one.setTitle(title);
        one.setTag(index);
        one.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Without a tab listener the click is ignored and the radio group stays as it was.
                if (onTabChangeListener != null) {
                    int position = (Integer) v.getTag();
                    RadioGroup group = (RadioGroup)findViewById(R.id.main_top_radiogroup);
                    // Needs a RadioButton child in the group at each tab index; with 3 tabs the
                    // group must have children 0 to 2.
                    RadioButton btn = (RadioButton)group.getChildAt(position);
                    // Checking fires the group listener installed by changeModel, which drives the
                    // tab listener and highlighting; a button already checked fires nothing again.
                    btn.setChecked(true);
                }
            }
        });

        return one;
    }
    
    private void init(Context context) {
        // Inflates into this view itself, so later findViewById calls search this bar's children;
        // bindEvent must come after it or the left and right views would not exist yet.
        LayoutInflater.from(context).inflate(R.layout.main_top_layout, this);
        bindEvent();
    }
    
    final void onTabChanged(int position) {
        setSwitchBtnsActive(position);
    }
    
    private void setSwitchBtnsActive(int position){
        curIndex = position;
        // Every button is redrawn: the one whose tag equals position gets the active image and the
        // rest get the normal one, so a position with no match leaves all inactive.
        for (MainTopSwitchBtn one : switchBtns) {
            int tag = (Integer) one.getTag();
            one.setActive(tag, tag == position);
        }
    }

    public void changeLeftType(LeftType to){
        changeLeftType(to,-1);
    }
    
    /**
     * customDrawable is only read for custom; with -1, as every one-argument call passes, a custom
     * request changes nothing and the old icon and visibility stay.
     */
    public void changeLeftType(LeftType to,int customDrawable){
        ImageView left = (ImageView)findViewById(R.id.main_top_nav_left);
        if(to == LeftType.back){
            left.setImageResource(R.drawable.nav_btn_back_normal);
            left.setVisibility(View.VISIBLE);
        }
        else if(to == LeftType.user){
            left.setImageResource(R.drawable.nav_btn_me_normal);
            left.setVisibility(View.VISIBLE);
        }
        else if(to == LeftType.custom && customDrawable != -1){
            left.setImageResource(customDrawable);
            left.setVisibility(View.VISIBLE);
        }
        else if(to == LeftType.none){
            // GONE also removes the left view from layout space.
            left.setVisibility(View.GONE);
        }
    }
    
    public void changeModel(Model to) {
        findViewById(R.id.main_top_title).setVisibility(
                to == Model.Title ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_top_switch_layout).setVisibility(
                to == Model.Switch ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_top_radiogroup_icon).setVisibility(
                to == Model.Switch ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_top_title_img).setVisibility(
                to == Model.TitleImage ? View.VISIBLE : View.GONE);
        // The right image is hidden on every mode change; callers re-show it afterwards with
        // setRightImageVisibility.
        findViewById(R.id.main_top_nav_right_img).setVisibility(View.GONE);

        if (to == Model.Switch) {
            RadioGroup group = (RadioGroup)findViewById(R.id.main_top_radiogroup);
            // Each Switch call replaces the earlier listener; other modes leave an earlier
            // listener in place.
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int count = group.getChildCount();
                    // Finds the checked button's index by id; the tab listener runs before
                    // curIndex is updated, so getCurPageIndex still returns the old index unless
                    // setTabActive set it first.
                    for (int i = 0; i < count; i++) {
                        RadioButton one = (RadioButton) group.getChildAt(i);
                        int id = one.getId();
                        if (id == checkedId) {
                            onTabChangeListener.onTabChanged(i);
                            onTabChanged(i);
                        }
                    }
                }
            });
        }
    }
    
    /**
     * 获取当前选中的标签页
     */
    public int getCurPageIndex(){
        return curIndex;
    }
    
    public void setLeftImageVisibility(int visibility){
        findViewById(R.id.main_top_nav_left).setVisibility(visibility);
    }
    
    public void setOnLeftClickListener(OnLeftClickListener li){
        this.onLeftClickListener = li;
    }
    
    public void setOnRightClickListener(OnRightClickListener li){
        this.onRightClickListener = li;
    }
    
    public void setOnRightImageClickListener(OnClickListener li){
        // Sets the Android click listener directly on the right image view, replacing any earlier
        // one.
        findViewById(R.id.main_top_nav_right_img).setOnClickListener(li);;
    }

    public void setOnTabChangeListener(onTabChangedListener li) {
        this.onTabChangeListener = li;
    }
    
    public void setRightImageVisibility(int visibility)
    {
        findViewById(R.id.main_top_nav_right_img).setVisibility(visibility);
    }
    
    public void setRightVisibility(int visibility){
        findViewById(R.id.main_top_nav_right).setVisibility(visibility);
    }
    
    /**
     * 设置哪项选中
     */
    public void setTabActive(int position) {
        curIndex = position;
        for (MainTopSwitchBtn one : switchBtns) {
            int tag = (Integer) one.getTag();
            if(tag == position){
                // The click goes through the handler from createOne, so selection only happens
                // when a tab listener is set and changeModel(Model.Switch) has installed the group
                // listener.
                one.performClick();
            }
        }
    }

    /**
     * 设置标签页
     * @param titles    标签页标题
     */
    public void setTabs(String[] titles){
        LinearLayout layout = (LinearLayout) findViewById(R.id.main_top_switch_layout);
        // Old buttons leave both the layout and switchBtns, so tags restart at 0 and match list
        // positions; curIndex is not reset.
        layout.removeAllViews();
        switchBtns.clear();
        for (int i = 0; i < titles.length; i++) {
            MainTopSwitchBtn one = createOne(titles[i],i);
            switchBtns.add(one);

            // Zero width with weight 1 splits the row evenly: three titles each get a third.
            android.widget.LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            one.setActive(i, false);
            layout.addView(one, params);
        }
    }
    
    public void setTitle(String title){
        TextView tv = (TextView)findViewById(R.id.main_top_title);
        tv.setText(title);
    }
    
    public void setTitleImage(int resId){
        ImageView iv = (ImageView)findViewById(R.id.main_top_title_img);
        iv.setImageResource(resId);
    }
}
