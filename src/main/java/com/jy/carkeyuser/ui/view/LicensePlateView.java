/*
 * Builds a vertical grid of single-character radio buttons in code from a fixed table, eight cells
 * per row. Picking a button unchecks the previous choice and reports the button's label to an
 * optional listener. Either init overload calls builderViews, which clears and rebuilds every row
 * and can pre-check the button whose label matches a given text. The buttons share no RadioGroup,
 * so only currRbtnView, updated by the pre-check and by each click, keeps the selection to one.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.StringUtils;

public class LicensePlateView extends LinearLayout {

	public interface OnChangeClickListener {
		void onChange(View v, String cityName, boolean isCheck);
	}

	/**
	 * Cells per row. Rows with fewer labels are padded up to this count with invisible buttons, so
	 * every cell gets the same weighted width.
	 */
	private int weightSum = 8;
	/**
	 * One inner array per row; the last row holds two labels, so it gets six invisible padding
	 * cells.
	 */
	private String[][] countries = {
			new String[] { "京", "津", "冀", "晋", "蒙", "辽", "吉", "黑" },
			new String[] { "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫" },
			new String[] { "鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵" },
			new String[] { "云", "藏", "陕", "甘", "青", "宁", "新", "台" },
			new String[] { "港", "澳" } };
	private Context mContext;
    OnChangeClickListener changeClickListener ;
	public LicensePlateView(Context context) {
		super(context);
		init(context);
	}

	public LicensePlateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LicensePlateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Sets only the container's look; no buttons exist until builderViews runs through one of the
	 * public init overloads.
	 */
	private void init(Context context) {
		mContext = context;
		setBackgroundColor(Color.parseColor("#EAEAEA"));
		setOrientation(LinearLayout.VERTICAL);
		setPadding(15, 30, 30, 30);
	}
    /**
     * The button currently shown as checked, which the click handler unchecks before checking a
     * new one.
     */
    RadioButton currRbtnView ;
	public void builderViews(String decodeText) {
		// Clears earlier rows so that calling init again rebuilds the grid instead of appending a
		// second copy.
		removeAllViews();
		for (int i = 0; i < countries.length; i++) {
			String[] subCountries = countries[i];
			LinearLayout llLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams rparams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			addView(llLayout, rparams);
			if (i != 0) {
				// The margin is set after addView on the same params object and still applies at
				// the next layout pass, leaving a 20px gap above every row but the first.
				rparams.topMargin = 20;
			}
			llLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < weightSum; j++) {
				String text = null;
				// Indexes past the row's labels leave text null; for the last row, j = 2 to 7
				// become blank cells.
				if (j < subCountries.length) {
					text = subCountries[j];
				}
				RadioButton radioButton = new RadioButton(mContext);
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						1.0f);
				llLayout.addView(radioButton, params);
				// The transparent button drawable hides the radio circle, so the checked state
				// shows only through the background selector and text colour list.
				radioButton.setButtonDrawable(new ColorDrawable(
						Color.TRANSPARENT));
				params.leftMargin = 15;
				radioButton.setGravity(Gravity.CENTER);
				radioButton
						.setBackgroundResource(R.drawable.selector_user_agree_button);
				radioButton.setTextColor(getResources().getColorStateList(
						R.color.blue_green));
				radioButton.setText(text);
				if (StringUtils.isNullOrEmpty(text)) {
					// INVISIBLE rather than GONE keeps the cell's weight slot, so the columns stay
					// aligned with the full rows.
					radioButton.setVisibility(LinearLayout.INVISIBLE);
				} else {
					// Case-insensitive match against the label; a null or empty decodeText checks
					// nothing.
					if (!StringUtils.isNullOrEmpty(decodeText)
							&& decodeText.equalsIgnoreCase(text)) {
						radioButton.setChecked(true);
						currRbtnView = radioButton ;
					}
					// Copied into a final local so the anonymous listener can capture it.
					final String finalText = text;
					radioButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Unchecking the previous button before checking the clicked one gives
							// single selection. Tapping the already checked button unchecks and
							// rechecks it, and the listener still fires with isCheck true.
							if(currRbtnView!=null){
								currRbtnView.setChecked(false);
							}
							((RadioButton)v).setChecked(true);
							if (changeClickListener != null) {
								changeClickListener.onChange(v, finalText, true);
							}
							currRbtnView = (RadioButton) v;
						}

					});
				}

			}
		}
	}
 
	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}
	public void hide(){
		setVisibility(GONE);
	}
	/**
	 * Rebuilds the grid with nothing pre-checked.
	 */
	public void init() {
		builderViews(null);
	}

	public void init(String decodeText) {
		builderViews(decodeText);
	}

	public void setOnChangeClickListener(OnChangeClickListener changeClickListener) {
		this.changeClickListener = changeClickListener;
	}

}
