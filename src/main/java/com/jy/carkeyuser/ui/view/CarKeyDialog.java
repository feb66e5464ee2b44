/*
 * Builds a themed Android dialog from the common_dialog layout, with an optional countdown that
 * fires a button listener when it runs out. The Builder's setters store title, message, button
 * texts and listeners, and style options, and create() reads them all to fill in the inflated
 * views and wire the button clicks. When a countdown is enabled, create() starts a thread that
 * lowers the Builder's countdown field once a second and posts to a Handler. The Handler updates
 * the countdown text on each tick and, at zero, calls the confirm or cancel listener. dismiss()
 * sets the dialog's isDismiss flag, which ends that dialog's countdown loop, so options should be
 * set before create() is called.
 */
package com.jy.carkeyuser.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;

/**
 * 项目名称：CarKeyUser
 * 类描述：自定义Dialog
 */
public class CarKeyDialog extends Dialog {


	/**
	 * Used by create() with R.style.Dialog.
	 */
	protected CarKeyDialog(Context context, int theme) {
		super(context, theme);
	}
	protected CarKeyDialog(Context context) {
		super(context);
	}

	/**
	 * One flag per CarKeyDialog. dismiss() sets it true, and the countdown thread of that
	 * dialog stops looping once it is true.
	 */
	volatile boolean isDismiss;

	/**
	 * Builder class for creating CarKeyDialog.
	 */
	public static class Builder {
		/**
		 * Used to get the LayoutInflater and resource strings; when it is an Activity, create()
		 * also sizes the dialog from its display.
		 */
		private Context context;
		/**
		 * 标题头像
		 */
		private int titleImageResId;
		/**
		 * 标题
		 */
		private String title;
		/**
		 * 内容信息
		 */
		private String message;
		/**
		 * 取消键
		 */
		private String cancel_btnText;
		/**
		 *确定键
		 */
		private String confirm_btnText;
		/**
		 * 内容view
		 */
		private View contentView;
		/**
		 *取消键事件
		 */
		DialogInterface.OnClickListener cancel_btnClickListener;
		/**
		 * 确定键事件
		 */
		DialogInterface.OnClickListener confirm_btnClickListener;
		/**
		 * 键盘事件
		 */
		private DialogInterface.OnKeyListener keyListener;
		/**
		 * 设置可否取消
		 */
		private boolean isCancelable = true;


		/**
		 * Passed to TextView.setTextSize(float), so the values are in scaled pixels (sp).
		 */
		private float titleSize = 16;
		private float messageSize = 16;
		/**
		 * A color of 0 counts as unset, so the layout's own color stays; a fully transparent black
		 * (0x00000000) cannot be applied.
		 */
		private int titleColor;
		private int messageColor;
		private boolean isTitleBold = true;
		/**
		 * 点击对话框周围是否后退
		 */
		private boolean isCanceledOnTouchOutside;
		/**
		 * Set by create() and read by the countdown Runnable and the Handler, so both act on the
		 * dialog from the latest create() call.
		 */
		CarKeyDialog dialog;
		/**
		 * 倒计时结束时是否触发确定键事件
		 */
		boolean isSettingConfirm;

		/**
		 * Only TYPE_LINE changes the layout in create(); any other value leaves the default look.
		 */
		private int type = IDialogType.TYPE_DEFAULT;

		public boolean isSettingConfirm() {
			return isSettingConfirm;
		}

		/**
		 * 是否显示倒计时
		 */
		private boolean isCountdown = false;

		/**
		 * Reads every option at call time, so setters called afterwards do not change the dialog
		 * it returned, except the countdown field, which the running thread reads live.
		 */
		public CarKeyDialog create() {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			dialog = new CarKeyDialog(context, R.style.Dialog);
			// inflate the layout
			View layout = inflater.inflate(R.layout.common_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			dialog.setCancelable(isCancelable);
			if(context instanceof Activity){
				Activity activity = (Activity) context;

			// Minimum width is the display width less 120 pixels, e.g. 1080 px gives 960 px. This
			// is applied only when the context is an Activity.
			layout.setMinimumWidth(activity.getWindowManager().getDefaultDisplay().getWidth() - 120); // Dialog宽度
			}
			dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);

			// Kept on the Builder rather than as a local, because the Handler writes the remaining
			// seconds into it.
			countDownTxtView = (TextView) layout.findViewById(R.id.common_dialog_content_count_down_txt);

			//设置标题
			TextView titleTxtView = (TextView) layout.findViewById(R.id.common_dialog_title_txt);
			TextView messageTxtView = (TextView) layout.findViewById(R.id.message_tv);
			titleTxtView.setText(title);
			titleTxtView.setTextSize(titleSize);

			if (isTitleBold) {
				titleTxtView.getPaint().setFakeBoldText(true);
			}
			if (titleColor != 0) {
				titleTxtView.setTextColor(titleColor);
			}
			// A null or all-whitespace title such as "  " hides the title view and centers the
			// message instead.
			if (title == null || title.trim().length() == 0) {// 判断其有无标题
				titleTxtView.setVisibility(View.GONE);
				messageTxtView.setGravity(Gravity.CENTER);// 无标题的话文内容居中
			}

			messageTxtView.setTextSize(messageSize);
			if (messageColor != 0) {
				messageTxtView.setTextColor(messageColor);
			}

			// 如果设置倒计时，则显示倒计时TextView，否则隐藏
			if (isCountdown) {
				countDownTxtView.setVisibility(View.VISIBLE);
				// The first text is unpadded, e.g. "( 15s )". Later ticks from the Handler pad
				// values below 10.
				countDownTxtView.setText("( " + countdown + "s )");
				// The count starts as soon as create() runs, whether or not show() has been called
				// yet.
				new Thread(countDownRunnable).start();
			} else {
				countDownTxtView.setVisibility(View.GONE);
			}

			if (keyListener != null) {
				dialog.setOnKeyListener(keyListener);
			}

			//选择左键时设置左右按键的背景及字体颜色
			if (isSelectLeft) {
				((Button) layout.findViewById(R.id.common_dialog_left_btn)).setBackgroundResource(R.drawable.selector_orange_dialog_left_btn);
				((Button) layout.findViewById(R.id.common_dialog_left_btn)).setTextColor(context.getResources().getColor(R.color.font_white));
				((Button) layout.findViewById(R.id.common_dialog_right_btn)).setBackgroundResource(R.drawable.selector_orange_dialog_right_btn);
				((Button) layout.findViewById(R.id.common_dialog_right_btn)).setTextColor(context.getResources().getColor(R.color.font_orange));
			}

			// The line style shows the button bar and the one-button left view, hides the
			// one-button right view, and gives both main buttons transparent backgrounds with text
			// colors.
			if (type == IDialogType.TYPE_LINE) {
				layout.findViewById(R.id.common_dialog_button).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.common_dialog_left_btn_one_button).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.common_dialog_right_btn_one_button).setVisibility(View.GONE);
				layout.findViewById(R.id.common_dialog_right_btn).setBackgroundColor(Color.TRANSPARENT);//设置背景透明度
				((Button)layout.findViewById(R.id.common_dialog_right_btn)).setTextColor(context.getResources().getColor(R.color.app_default));
				layout.findViewById(R.id.common_dialog_left_btn).setBackgroundColor(Color.TRANSPARENT);//设置背景透明度
				((Button)layout.findViewById(R.id.common_dialog_left_btn)).setTextColor(context.getResources().getColor(R.color.font_98));
			}

			// 0 means no image, so the logo stays as the layout has it.
			if (titleImageResId != 0) {//设置标题头像
				layout.findViewById(R.id.common_dialog_logo_img).setVisibility(View.VISIBLE);
				((ImageView) layout.findViewById(R.id.common_dialog_logo_img)).setImageResource(titleImageResId);
			}
			// set the cancel button
			if (cancel_btnText != null) {// 设置取消
				((Button) layout.findViewById(R.id.common_dialog_left_btn)).setText(cancel_btnText);
			}
			// set the confirm button
			if (confirm_btnText != null) {
				((Button) layout.findViewById(R.id.common_dialog_right_btn)).setText(confirm_btnText);
				// With a listener, the click dismisses first (when isDismess is true) and then
				// reports BUTTON_POSITIVE. Without one, the click only dismisses.
				if (confirm_btnClickListener != null) {
					((Button) layout.findViewById(R.id.common_dialog_right_btn)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isDismess) {//默认为true，及点击按钮都消失
								dialog.dismiss();
							}
							confirm_btnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				} else {
					((Button) layout.findViewById(R.id.common_dialog_right_btn)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.common_dialog_right_btn).setVisibility(View.GONE);
				// With the right button gone, the left button takes the right-button drawable,
				// which overrides any isSelectLeft background.
				layout.findViewById(R.id.common_dialog_left_btn).setBackgroundResource(R.drawable.selector_orange_dialog_right_btn);
			}
			// set the cancel button
			if (cancel_btnText != null) {
				((Button) layout.findViewById(R.id.common_dialog_left_btn)).setText(cancel_btnText);
				if (cancel_btnClickListener != null) {
					((Button) layout.findViewById(R.id.common_dialog_left_btn)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isDismess) {//是否点击按钮消失
								dialog.dismiss();
							}
							cancel_btnClickListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
						}
					});
				} else {
					((Button) layout.findViewById(R.id.common_dialog_left_btn)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.common_dialog_left_btn).setVisibility(View.GONE);
				// This mirrors the confirm case: with no cancel text, the left button is hidden
				// and the right one takes the left-button drawable.
				layout.findViewById(R.id.common_dialog_right_btn).setBackgroundResource(R.drawable.selector_orange_dialog_left_btn);
			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.message_tv)).setText(message);
			} else {
				// Only null hides the message; an empty string keeps the view visible with no
				// text.
				layout.findViewById(R.id.message_tv).setVisibility(View.GONE);
			}
			// add the contentView to the dialog body
			if (contentView != null) {
                // Any custom view replaces every child of the content layout, after the message
                // text and gravity have been set.
                messageTxtView.setGravity(Gravity.LEFT);
				((LinearLayout) layout.findViewById(R.id.common_dialog_content_layout)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.common_dialog_content_layout)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);

			return dialog;

		}

		/**
		 * Returns void, unlike most setters, so it cannot be chained; setTitleColor and
		 * setMessageColor are the same.
		 */
		public void setMessageSize(float messageSize) {
			this.messageSize = messageSize;
		}
		//是否倒计时
		public Builder setCountdown(boolean isCountdown) {
			this.isCountdown = isCountdown;
			return this;
		}
		//倒计时时间
		public Builder setCountdown(int countdown) {
			this.countdown = countdown;
			return this;
		}

		/**
		 * 设置对话框标题字体大小，默认16
		 * @param size
		 * @return
		 */
		public Builder setTitleSize(float size) {
			this.titleSize = size;
			return this;
		}
		/**
		 * 设置对话框字体为粗体，默认true
		 * @param titleBold
		 * @return
		 */
		public Builder setTitleBold(boolean titleBold) {
			this.isTitleBold = titleBold;
			return this;
		}

		/**
		 * 设置标题字体颜色
		 * @param titleColor
		 */
		public void setTitleColor(int titleColor) {
			this.titleColor = titleColor;
		}

		public void setMessageColor(int messageColor) {
			this.messageColor = messageColor;
		}

		/**
		 * The thread lowers this field itself, so after a countdown ends it holds 0. A later
		 * create() with the countdown enabled would show "( 0s )", and its loop would exit at
		 * once.
		 */
		int countdown = 15;// 默认15秒
		private boolean isSelectLeft = false;// 是否选择左按键
		/**
		 * Applies only to buttons that have a listener; a button without one always dismisses on
		 * click.
		 */
		boolean isDismess = true;// 点击对话框按钮是否消失，默认true
		/**
		 * Each pass sleeps one second, decrements, and posts what=0 for a tick or what=1 when it
		 * reaches zero, then exits. For example, from 15 it posts 0 fourteen times (14 down to 1)
		 * and then 1 after about 15 seconds. The isDismiss flag is only checked before each sleep,
		 * so a dismiss during a sleep still allows one more decrement and message.
		 */
		private Runnable countDownRunnable = new Runnable() {
			public void run() {
				try {
					// Captured once, so if a later create() replaces the dialog field, this thread
					// still watches the flag of the dialog it was started for.
					CarKeyDialog current = dialog;//本倒计时所属的对话框

					while (current.isDismiss == false) {
						if (countdown > 0) {
							Thread.sleep(1000);
							countdown--;
							if (countdown == 0) {
								mHandler.sendEmptyMessage(1);
							} else {
								mHandler.sendEmptyMessage(0);
							}
							continue;
						}
						break;
					}

				} catch (Exception e) {
					// An exception, such as an interrupted sleep, ends the countdown after
					// printing its stack trace.
					e.printStackTrace();
				}
			}
		};
		TextView countDownTxtView;
		/**
		 * Built with no Looper argument while the Builder is being constructed, so it binds to
		 * that thread's Looper and throws if that thread has none. The view updates and listener
		 * calls run on that thread.
		 */
		Handler mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						String secondTxt = Integer.toString(countdown);
						// Pads to two digits, e.g. 9 becomes "( 09s )".
						if (countdown < 10) {
							secondTxt = "0" + secondTxt;
						}
						countDownTxtView.setText("( " + secondTxt + "s )");
						break;
					case 1:
						// The timeout acts only while the dialog is still showing, and it does not
						// dismiss it; only the listener can. It calls the cancel listener unless
						// setSettingConfirm(true) was used.
						if (dialog.isShowing()) {
							if (isSettingConfirm) {//默认触发取消键事件
								if (confirm_btnClickListener != null) {
									confirm_btnClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
								}
							} else {
								if (cancel_btnClickListener != null) {
									cancel_btnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
								}
							}
						}
						break;
				}
				return false;
			}

		});

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
			this.keyListener = listener;
			return this;
		}

		public Builder setTitle(int resId) {//通过资源ID获取title
			this.title = (String) context.getText(resId);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 设置选择左键
		 *
		 * @param isSelectLeft true or false
		 * @return
		 */
		public Builder setSelectLeft(boolean isSelectLeft) {
			this.isSelectLeft = isSelectLeft;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int resId) {
			this.message = (String) context.getText(resId);
			return this;
		}

		public Builder setCancelable(boolean b) {
			isCancelable = b;
			return this;
		}

		/**
		 * Set the confirm button resource and listener
		 */
		public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
			// A null listener leaves a button that only dismisses the dialog.
			this.confirm_btnText = (String) context.getText(resId);
			this.confirm_btnClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String btn_text, DialogInterface.OnClickListener listener) {
			this.confirm_btnText = btn_text;
			this.confirm_btnClickListener = listener;
			return this;
		}

		/**
		 * Set the cancel button resource and listener
		 */
		public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
			// A null listener leaves a button that only dismisses the dialog.
			this.cancel_btnText = (String) context.getText(resId);
			this.cancel_btnClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String btn_text, DialogInterface.OnClickListener listener) {
			this.cancel_btnText = btn_text;
			this.cancel_btnClickListener = listener;
			return this;
		}

		public Builder setType(int type) {//对话框样式
			this.type = type;
			return this;
		}

		/**
		 * 设置标题头像
		 * @param resId
		 * @return
		 */
		public Builder setTitleImageResId(int resId) {
			this.titleImageResId = resId;
			return this;
		}

		public Builder setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
			this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
			return this;
		}

		/**
		 * Chooses which listener the countdown calls at zero: true for confirm, false (the
		 * default) for cancel.
		 */
		public Builder setSettingConfirm(boolean isSettingConfirm) {
			this.isSettingConfirm = isSettingConfirm;
			return this;
		}

		public Builder setIsDismess(boolean isDismess) {
			this.isDismess = isDismess;
			return this;
		}

		public Builder setView(View v) {
			this.contentView = v;
			return this;
		}
	}

	/**
	 * Dialog.cancel() also goes through dismiss(), so closing with the back key or an outside
	 * touch ends the countdown too.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		// Set after the dialog closes, which ends this dialog's countdown loop.
		isDismiss = true;
	}

	/**
	 * 设置对话框样式
	 */
	public interface IDialogType {
		/**
		 * Compared with the Builder's type in create().
		 */
		int TYPE_DEFAULT = 0;//默认
		int TYPE_LINE = 1;//线分割
	}
}
