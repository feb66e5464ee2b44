/*
 * Base Activity that registers itself in the shared PortalStack under a fresh random key in
 * onCreate and removes itself in onDestroy, so other code can find, bring forward or finish it by
 * that key or by class name. It keeps at most one alert dialog on screen through the dialog field.
 * Each toastDialog variant builds a dialog but shows it only when none is showing, and onDestroy
 * dismisses a showing one. Small helpers format the current time and show short toasts.
 */
package com.jy.carkeyuser.stack;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * 带缓存栈的Activity<br>
 * 继承后每启动一次生成一个唯一的key<br>
 */
public class PortalActivity extends Activity
{
	/**
	 * Set in onCreate and null before it, so the stack cannot match this activity by key until
	 * then.
	 */
	private String key;
	/**
	 * Last dialog shown by any toastDialog variant, and the guard that stops a second one from
	 * opening over it.
	 */
	private Dialog dialog;
	public String getCurrentTime(){
		// Fixed 24-hour pattern giving 19 characters, year-month-day then hour:minute:second, in
		// the default locale.
		String time=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).format(Calendar.getInstance().getTime());
		return time;
	}
	public String getCurrentTime(String format){
		// format is a SimpleDateFormat pattern; an invalid pattern throws
		// IllegalArgumentException.
		String time=new SimpleDateFormat(format,Locale.getDefault()).format(Calendar.getInstance().getTime());
		return time;
	}
	public String getKey()
	{
		return key;
	}

	/**
	 * True while PortalStack still finds an entry for this key; it also matches a key equal to a
	 * class name, ignoring case.
	 */
	public boolean isInStack()
	{
		return PortalStack.getInstance().isContainPortal(key);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A UUID string has 36 characters including 4 dashes; stripping them leaves 32 hex
		// characters.
		key = UUID.randomUUID().toString().replaceAll("-", "");
		PortalStack.getInstance().addPortal(key, this);
	}

	@Override
	protected void onDestroy()
	{
		// A dialog still showing when its activity is destroyed leaks its window, so it is
		// dismissed before teardown.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		super.onDestroy();
		// Removes this entry and clears StackPush data for the key; finish is skipped because the
		// activity is already finishing.
		PortalStack.getInstance().clearPortalForKey(key);
	}

	public void toastDialog(String title, String msg, String okStr)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// A null, empty or whitespace-only title leaves the dialog untitled.
		if (title != null && title.trim().length() > 0)
			builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(okStr, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		// If a dialog is already showing, the new one is built but discarded, so the first message
		// stays on screen.
		if (dialog == null || !dialog.isShowing())
		{
			dialog = builder.create();
			dialog.show();
		}
	}

	public void toastDialog(String title, String msg, String okStr, DialogInterface.OnClickListener ok)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (title != null && title.trim().length() > 0)
			builder.setTitle(title);
		builder.setMessage(msg);
		// Unlike the three-argument form, dismissal and any other action are left to the ok
		// listener.
		builder.setPositiveButton(okStr, ok);
		if (dialog == null || !dialog.isShowing())
		{
			dialog = builder.create();
			dialog.show();
		}
	}

	public void toastDialog(String title, String msg, String okStr, String cancelStr, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (title != null && title.trim().length() > 0)
			builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(okStr, ok);
		// Both buttons dismiss the dialog after their listener runs; either listener may be null.
		builder.setNegativeButton(cancelStr, cancel);
		if (dialog == null || !dialog.isShowing())
		{
			dialog = builder.create();
			dialog.show();
		}
	}

	public void toastMessage(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
