package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.StringUtils;

public class MidToast extends Toast {

	/**
	 * Construct an empty Toast object. You must call {@link #setView} before
	 * you can call {@link #show}.
	 * 
	 * @param context
	 *            The context to use. Usually your {@link android.app.Application}
	 *            or {@link android.app.Activity} object.
	 */
	public MidToast(Context context) {
		super(context);
	}

	/**
	 * text must be non-null. Only the first two lines are shown: "a\nb\nc" shows "a" and "b".
	 * "a\n" splits to one element, so the second line is hidden.
	 */
	public static MidToast makeText(Context context, String text, int duration) {
		MidToast result = new MidToast(context);
		result.setGravity(Gravity.CENTER, 0, 0);
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		String twoLineText = null;
		if (text.contains("\n")) {
			String[] strings = text.split("\n");
			text = strings[0];
			twoLineText = strings.length > 1 ? strings[1] : null;
		}
		View v = inflate.inflate(R.layout.mid_toast, null);
		TextView tv = (TextView) v.findViewById(R.id.mid_toast_first_line);
		tv.setText(text);
		TextView ttl = (TextView) v.findViewById(R.id.mid_toast_second_line);
		// A missing or empty second line is GONE, so it takes no space in the centered toast.
		if (!StringUtils.isNullOrEmpty(twoLineText)) {
			ttl.setVisibility(View.VISIBLE);
			ttl.setText(twoLineText);
		} else {
			ttl.setVisibility(View.GONE);
		}
		result.setView(v);
		result.setDuration(duration);

		return result;
	}
}
