/*
 * A top bar that inflates topbar_view and shows one of three centre modes: a text title, a title
 * image, or two rows of radio-button tabs. Clicks on the left image and the message button are
 * passed to the registered listeners. In multi mode, changeMultiModel stores a preselection and
 * changeModel builds three top tabs; the checked tab then builds its sub-tabs and reports the
 * choice to OnTabChangeListener as "tab" or "tab-subTab". The fields clickIndex and selectIndex
 * are shared by every builder and click handler, and they suppress repeated reports and consume
 * the preselection.
 */
package com.jy.carkeyuser.ui.view.multitopbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.ui.view.multitopbar.data.TitleData;

public class MultiTopBarView extends RelativeLayout {
    OnLeftClickListener onLeftClickListener;
    OnRightClickListener onRightClickListener;
    OnTabChangeListener onTabChangeListener;
    /**
     * Preselection string set by changeMultiModel. Null or empty selects the first tab and its
     * first sub-tab. It is set to null after any report, so later rebuilds fall back to the first
     * entries.
     */
    String selectIndex;
    /**
     * The last string passed to onChange. A report equal to it, ignoring case, is skipped, so
     * rebuilding or re-tapping the current tab does not fire the listener again.
     */
    String clickIndex;

    public MultiTopBarView(Context context) {
        super(context);
        init(context);
    }

    public MultiTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiTopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // selectIndex is "tab" or "tab-subTab", both 1-based
    private boolean configIsChecked(int index) {
        // index is 0-based and is compared against the 1-based tab number. Example: selectIndex
        // "2-3" with index 1 gives prefix "2", which equals "2", so the result is true.
        boolean isCheck;
        if (StringUtils.isNullOrEmpty(selectIndex)) {
            isCheck = index == 0;
        } else {
            if (selectIndex.contains("-")) {
                String offset = selectIndex.substring(0, selectIndex.indexOf("-"));
                isCheck = offset.equalsIgnoreCase(Integer.toString(index + 1));
            } else {
                isCheck = selectIndex.equalsIgnoreCase(Integer.toString(index + 1));
            }

        }
        return isCheck;
    }

    /**
     * A click always selects the first sub-tab, ignoring any preselection. Example: selectIndex
     * "2-3" with isClick false and index 2 gives suffix "3", which equals "3", so the result is
     * true.
     */
    private boolean configSubChecked(boolean isClick, int index) {
        boolean isCheck;

        if (StringUtils.isNullOrEmpty(selectIndex) || !selectIndex.contains("-") || isClick) {
            isCheck = index == 0;
        } else {
            String offset = selectIndex.substring(selectIndex.indexOf("-") + 1, selectIndex.length());
            isCheck = offset.equalsIgnoreCase(Integer.toString(index + 1));
        }

        return isCheck;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.topbar_view, this);
        findViewById(R.id.userImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLeftClickListener != null) {
                    onLeftClickListener.onLeftClick();
                }
            }
        });

        findViewById(R.id.messageBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClickListener != null) {
                    onRightClickListener.onRightClick();
                }
            }
        });
    }

    /**
     * Clears and refills the sub-tab group for one top tab. isClick is false when called while the
     * tabs are being built, and true when a top tab is tapped.
     */
    final void initSubTitleView(final TitleData title, boolean isClick) {

        TitleData[] subItem = title.getSubTitles();
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.topTitleSubGroup);
        radioGroup.removeAllViews();
        // With no sub-titles, only the top tab's 1-based index is reported, and the sub row is
        // hidden.
        if (subItem == null || subItem.length <= 0) {
            if (onTabChangeListener != null) {
                String index = Integer.toString(title.getIndex());
                // Tapping tab 1 twice reports "1" only once, because clickIndex already holds "1".
                if (StringUtils.isNullOrEmpty(clickIndex) || !clickIndex.equalsIgnoreCase(index)) {
                    onTabChangeListener.onChange(index);
                    clickIndex = index;
                    selectIndex = null;
                }
            }

            radioGroup.setVisibility(GONE);
            return;
        }
        radioGroup.setVisibility(VISIBLE);
        for (int i = 0; i < subItem.length; i++) {
            final TitleData item = subItem[i];
            final int index = i;
            String subTitle = item.getName();
            RadioButton radioButton = new RadioButton(getContext());
            // The height fills the group and the text sits at the top of each button.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            radioGroup.addView(radioButton, params);
            // Every sub-tab except the first gets a 50 px gap on its left. The margin is set on
            // the same params object that was passed to addView.
            if (i != 0) {
                params.leftMargin = 50;
            }

            radioButton.setGravity(Gravity.TOP);
            radioButton.setText(subTitle);
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setTextColor(getResources().getColorStateList(R.color.top_bar_txt_sub_color));
            radioButton.setTag(item);
            radioButton.setTextSize(12);
            // The checked sub-tab is reported right away during the build. For example, title
            // index 2 with i = 0 reports "2-1".
            boolean isCheck = configSubChecked(isClick, i);
            if (isCheck) {
                radioButton.setChecked(true);
                if (onTabChangeListener != null) {
                    String text = title.getIndex() + "-" + (i + 1);
                    if (StringUtils.isNullOrEmpty(clickIndex) || !clickIndex.equalsIgnoreCase(text)) {
                        onTabChangeListener.onChange(text);
                        clickIndex = text;
                        selectIndex = null;
                    }
                }
            }

            // A tap reports the tapped sub-tab. The RadioGroup switches the checked button itself.
            radioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onTabChangeListener != null) {
                        String text = title.getIndex() + "-" + (index + 1);
                        if (StringUtils.isNullOrEmpty(clickIndex) || !clickIndex.equalsIgnoreCase(text)) {
                            onTabChangeListener.onChange(text);
                            clickIndex = text;
                            selectIndex = null;
                        }
                    }
                }
            });
        }

    }

    /**
     * Only names are set here. Each index is assigned by initTitleView.
     */
    private TitleData[] initTitle() {
        TitleData[] titleData = new TitleData[3];

        titleData[0] = (new TitleData()).setName(getResources().getString(R.string.home));
        titleData[1] = (new TitleData()).setName(getResources().getString(R.string.frequency));
        titleData[2] = (new TitleData()).setName(getResources().getString(R.string.favor));
        return titleData;
    }

    private void initTitleView() {

        TitleData[] titleItem = initTitle();
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.topTitleGroup);
        radioGroup.removeAllViews();
        if (titleItem == null || titleItem.length <= 0) {
            return;
        }
        for (int i = 0; i < titleItem.length; i++) {
            final TitleData item = titleItem[i];
            String title = item.getName();
            // The 1-based index forms the first part of each reported string.
            item.setIndex(i + 1);
            RadioButton radioButton = new RadioButton(getContext());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            radioGroup.addView(radioButton, params);
            if (i != 0) {
                params.leftMargin = 15;
            }
            radioButton.setText(title);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setBackgroundResource(R.drawable.bg_top_tab);
            radioButton.setTextColor(getResources().getColorStateList(R.color.top_bar_txt_color));
            radioButton.setTag(item);
            radioButton.setTextSize(14);
            // The checked top tab builds its sub-tabs with isClick false, so the sub-tab part of
            // selectIndex can still apply.
            boolean isCheck = configIsChecked(i);
            if (isCheck) {
                radioButton.setChecked(true);
                initSubTitleView(item, false);
            }

            radioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap rebuilds the sub row with isClick true, which checks and reports that
                    // tab's first sub-tab.
                    initSubTitleView(item, true);
                }
            });
        }
    }

    /**
     * custom needs an image resource, so this overload rejects it with a RuntimeException.
     */
    public void changeLeftModel(LeftModel leftModel) {
        if (leftModel == LeftModel.custom) {
            throw new RuntimeException("leftmodel is custom need <changeLeftModel(LEFTMODEL,resId)> or <setLeftImageResId(resId)>");
        }
        changeLeftModel(leftModel, -1);
    }

    /**
     * none hides the image, and every other mode shows it. For custom, a resId of -1 leaves the
     * current image in place.
     */
    public void changeLeftModel(LeftModel leftModel, int resId) {
        findViewById(R.id.userImage).setVisibility(leftModel == LeftModel.none ? View.GONE : View.VISIBLE);
        ImageView imageView = (ImageView) findViewById(R.id.userImage);
        if (leftModel == LeftModel.back) {
            imageView.setImageResource((R.drawable.btn_back));
        } else if (leftModel == LeftModel.user) {
            imageView.setImageResource((R.drawable.btn_home_myuser));
        } else if (leftModel == LeftModel.custom) {
            if (resId != -1) {
                imageView.setImageResource(resId);
            }
        }
    }

    /**
     * Every non-multi mode empties both tab groups, so switching back to multi always rebuilds
     * them. multiTitle is hidden in every mode.
     */
    public void changeModel(Model model) {
        findViewById(R.id.topTitle).setVisibility(model == Model.title ? VISIBLE : GONE);
        findViewById(R.id.topTitleImage).setVisibility(model == Model.titleImage ? VISIBLE : GONE);
        if (model == Model.multi) {
            findViewById(R.id.topTitleGroup).setVisibility(VISIBLE);
        } else {
            ((RadioGroup) findViewById(R.id.topTitleGroup)).removeAllViews();
            ((RadioGroup) findViewById(R.id.topTitleSubGroup)).removeAllViews();
            findViewById(R.id.topTitleGroup).setVisibility(GONE);
        }
        findViewById(R.id.multiTitle).setVisibility(GONE);
        if (model == Model.multi) {
            // This runs after the group is made visible. It reads selectIndex, so a preselection
            // must already be stored.
            initTitleView();
        }


    }

    /**
     * The index is stored before changeModel, because the tab build reads it. For example, "2-3"
     * checks the second tab and its third sub-tab.
     */
    public void changeMultiModel(String index) {
        this.selectIndex = index;
        changeModel(Model.multi);
    }

    public void setLeftImageResId(int resId) {
        changeLeftModel(LeftModel.custom, resId);
    }

    /**
     * Takes a View visibility constant and can override the setting made by changeLeftModel.
     */
    public void setLeftImageVisibility(int visibility) {
        findViewById(R.id.userImage).setVisibility(visibility);
    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    public void setRightMessage(String msg) {
        ((TextView) findViewById(R.id.messageBtn)).setText(msg);
    }

    public void setRightVisibility(int visibility) {
        findViewById(R.id.messageBtn).setVisibility(visibility);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.topTitle)).setText(title);
    }

    public void setTitleImage(int resId) {
        ((ImageView) findViewById(R.id.topTitleImage)).setImageResource(resId);
    }

    /**
     * back and user use fixed drawables, custom uses a resource supplied by the caller, and none
     * hides the image.
     */
    public enum LeftModel {
        back, user, custom, none
    }

    public enum Model {
        title,
        multi,
        titleImage,
    }

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    /**
     * index is "n" for a tab without sub-tabs, or "n-m" for a sub-tab, both 1-based.
     */
    public interface OnTabChangeListener {
        void onChange(String index);
    }
}
