/*
 * FragmentActivity counterpart of the Portal base activity: it gets a random key in onCreate,
 * joins the shared PortalStack, and is removed from it in onDestroy, so it can be looked up,
 * brought forward or finished by key or class name. One dialog field makes the toastDialog
 * variants show at most one alert at a time, and onDestroy dismisses a showing one. It also offers
 * current-time formatting and short toasts.
 */
package com.jy.carkeyuser.stack;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * 带缓存栈的Activity<br>
 * 继承后每启动一次生成一个唯一的key<br>
 */
@SuppressLint("NewApi")
public class PortalFragmentActivity extends FragmentActivity
{
	/**
	 * Null until onCreate runs; PortalStack reads it through getKey to match this entry.
	 */
	private String key;
	/**
	 * Holds the most recent dialog from toastDialog so a later call can tell whether one is still
	 * showing.
	 */
	private Dialog dialog;
	public String getCurrentTime(){
		// Formats the present moment as a 19-character date and 24-hour time string in the default
		// locale.
		String time=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).format(Calendar.getInstance().getTime());
		return time;
	}
	public String getCurrentTime(String format){
		// The pattern must be valid for SimpleDateFormat, or IllegalArgumentException is thrown.
		String time=new SimpleDateFormat(format,Locale.getDefault()).format(Calendar.getInstance().getTime());
		return time;
	}
	public String getKey()
	{
		return key;
	}

	public boolean isInStack()
	{
		// Checks the shared stack for this key; a key equal to some class name, ignoring case,
		// would also match.
		return PortalStack.getInstance().isContainPortal(key);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Removing the 4 dashes from the 36-character UUID text leaves a 32-character hex key.
		key = UUID.randomUUID().toString().replaceAll("-", "");
		// Registered only after super.onCreate, so the key exists before anyone can look it up.
		PortalStack.getInstance().addPortal(key, this);
	}

	@Override
	protected void onDestroy()
	{
		// Dismissed first because a dialog left showing past destruction leaks its window.
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		super.onDestroy();
		// Drops this entry from the stack and clears StackPush data for the key; no second finish
		// happens since the activity is finishing.
		PortalStack.getInstance().clearPortalForKey(key);
	}

	public void toastDialog(String title, String msg, String okStr)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Blank titles are skipped, so the dialog shows only the message.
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
		// While a dialog is showing, the freshly built one is thrown away and never shown.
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
		// The negative button is added with the given text and listener; the dialog closes after
		// either button.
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
