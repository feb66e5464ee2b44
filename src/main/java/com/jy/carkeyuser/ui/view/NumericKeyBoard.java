/*
 * Four-digit entry keypad drawn as an overlay on the host Activity's content view. The constructor
 * inflates view_input_num, loads digits 1 to 9 into one grid and wires a separate zero key, a
 * delete key and a close button. Entered digits live in inputDatas, four slots shown by a second
 * grid, and the callback fires when the fourth slot fills. The caller then drives a verify panel:
 * showVerifyProgress spins an icon, and showVerfyResult shows an outcome and a second later either
 * dismisses or clears the input and returns to the keys. show attaches rootView; dismiss animates
 * out, detaches it and notifies the OnDismissListener.
 */
package com.jy.carkeyuser.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.ui.adapter.InPutNumerAdapter;
import com.jy.carkeyuser.ui.adapter.NumericKeyBoardAdapter;
import com.jy.carkeyuser.ui.view.AlertVIew.OnDismissListener;

public class NumericKeyBoard {

	public interface onInputResultCallBack {

		/**
		 * 
		 * @description 输入完成后的回调<br/>
		 * 
		 * @param numberText
		 *            默认返回4个数字的字符串
		 */
		void onCompeleteInputting(final String numberText);
	}

	/** 编号-键盘 */
	private ImageView iv_delete, iv_verifyImage, iv_dissmiss;
	/** 编号-键盘 */
	private TextView tv_Zero;
	TextView tv_verifyResult;
	private ViewGroup mContainer;
	private GridView mGridView, mInputNumberGrid;
	private FrameLayout ll_container_bottom;
	/** 键盘点击事件回调接口 */
	onInputResultCallBack mOnInputResultCallBack;
	/** 键盘消失事件监听 */
	OnDismissListener mOnDismissListener;
	/** Context对象 */
	private Context mContext;
	/**
	 * True while the exit animation runs, so further dismiss calls are ignored; it is reset once
	 * rootView has been removed.
	 */
	boolean isDismiss;
	/** 键盘显示的view */
	ViewGroup rootView;
	/**
	 * Maps slot index 0 to 3 to a digit from 0 to 9, or to 11 for an empty slot.
	 */
	SparseArray<Integer> inputDatas;
	/**
	 * Count of filled slots, from 0 to 4; it is also the index of the next slot to fill.
	 */
	int mInputNumberSize = 0;
	InPutNumerAdapter mInPutNumerAdapter;
	LinearLayout ll_board_container, ll_verify;
	private NumericKeyBoardAdapter numericKeyBoardAdapter;
	RotateAnimation rotateAnimation;
	/**
	 * The Activity's android.R.id.content view, which rootView is added to and removed from.
	 */
	ViewGroup decorateView;

	/**
	 * The order matters: initView creates rootView and the grids that initData fills, and initData
	 * creates inputDatas and the adapter that the listeners update. The context must be an
	 * Activity or the cast in initView throws ClassCastException.
	 */
	public NumericKeyBoard(Context context, onInputResultCallBack result) {
		mContext = context;
		mOnInputResultCallBack = result;
		initView();
		initData();
		addListenter();
	}

	private void addListenter() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid position p becomes digit p + 1 because the key adapter holds 1 to 9 in
				// order; tapping position 2 with one digit already entered stores 3 in slot 1.
				if (mInputNumberSize < 4) {
					mInputNumberSize = mInputNumberSize + 1;
					inputDatas.put(mInputNumberSize - 1, position + 1);
				}
				// Hands the collected digits to the callback once all four slots are filled.
				if (mInputNumberSize == 4) {
					if (mOnInputResultCallBack != null) {
						mOnInputResultCallBack.onCompeleteInputting(getInputNumer());
					}
				}
				mInPutNumerAdapter.notifyDataSetChanged();
			}
		});

		iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the last digit by stepping the count back and marking that slot 11
				// (empty); it does nothing when no digit has been entered.
				if (mInputNumberSize > 0) {
					mInputNumberSize = mInputNumberSize - 1;
					inputDatas.put(mInputNumberSize, 11);
					mInPutNumerAdapter.notifyDataSetChanged();
				}
			}
		});

		// Zero sits outside the grid, so it has its own handler that stores 0 in the next slot.
		tv_Zero.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mInputNumberSize < 4) {
					mInputNumberSize = mInputNumberSize + 1;
					inputDatas.put(mInputNumberSize - 1, 0);
					mInPutNumerAdapter.notifyDataSetChanged();
				}
				if (mInputNumberSize == 4) {
					if (mOnInputResultCallBack != null) {
						mOnInputResultCallBack.onCompeleteInputting(getInputNumer());
					}
				}
			}
		});

		// 关闭键盘
		iv_dissmiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Keeps only slot values from 0 to 9, so empty slots marked 11 drop out; slots {4, 0, 11, 11}
	 * give "40".
	 */
	final String getInputNumer() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < inputDatas.size(); i++) {
			if (inputDatas.get(i) >= 0 && inputDatas.get(i) < 10) {
				sb.append(inputDatas.get(i));
			}
		}
		return sb.toString();
	}

	/**
	 * 
	 * @description 隐藏验证视图，显示键盘<br/>
	 */
	final void hideVerifyResult() {
		// Only acts while the verify panel is visible. Over a 300 ms fade-out, the start callback
		// resets the input to four empty slots and the end callback swaps the keypad back in.
		if (ll_verify.getVisibility() == View.VISIBLE) {
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(300);
			ll_verify.setAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					mInputNumberSize = 0;
					inputDatas.clear();
					setDataUseless();
					mInPutNumerAdapter.notifyDataSetChanged();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					ll_board_container.setVisibility(View.VISIBLE);
					ll_verify.setVisibility(View.GONE);
				}
			});
			ll_verify.startAnimation(animation);

		}
	}

	private void initData() {
		// Fills the key grid with keys 1 to 9, each mapped to its own value.
		if (rootView != null) {
			/** 初始化数据 */
			SparseArray<Integer> keyArray = new SparseArray<Integer>(9);
			for (int i = 1; i < 10; i++) {
				keyArray.put(i, i);
			}
			numericKeyBoardAdapter = new NumericKeyBoardAdapter(mContext, keyArray);
			mGridView.setAdapter(numericKeyBoardAdapter);
			// 初始化输入键盘数据
			inputDatas = new SparseArray<Integer>(4);
			// Marks all four slots empty before the adapter is built, so the input grid starts
			// blank.
			setDataUseless();
			mInPutNumerAdapter = new InPutNumerAdapter(mContext, inputDatas);
			mInputNumberGrid.setAdapter(mInPutNumerAdapter);
		}
	}

	private void initView() {
		// 加载键盘视图
		decorateView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView()
				.findViewById(android.R.id.content);
		// Passing the parent with attach set to false gives the inflated view layout params
		// without adding it; show does the adding.
		rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_input_num, decorateView, false);
		mContainer = (ViewGroup) rootView.findViewById(R.id.ll_keyboard);
		rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		/** 键盘 */
		mGridView = (GridView) rootView.findViewById(R.id.gv_);
		mInputNumberGrid = (GridView) rootView.findViewById(R.id.gv_num);
		/** 删除按钮 */
		iv_delete = (ImageView) rootView.findViewById(R.id.bt_delete);
		/** Zero数字按钮 */
		tv_Zero = (TextView) rootView.findViewById(R.id.bt_0);
		/** 取消按钮 */
		iv_dissmiss = (ImageView) rootView.findViewById(R.id.iv_close_input_panel);
		/** 验证板视图 */
		ll_verify = (LinearLayout) rootView.findViewById(R.id.ll_verify);
		/** 键盘面板 */
		ll_board_container = (LinearLayout) rootView.findViewById(R.id.layout_numeric_keyboard);
		/** 验证结果文本 */
		tv_verifyResult = (TextView) rootView.findViewById(R.id.tv_verify_result);
		/** 验证结果图片 */
		iv_verifyImage = (ImageView) rootView.findViewById(R.id.iv_verify);
		ll_container_bottom = (FrameLayout) rootView.findViewById(R.id.ll_container_bottom);
		// The keypad starts on the keys; the verify panel appears only through showVerifyProgress
		// or showVerfyResult.
		ll_verify.setVisibility(View.GONE);
	}

	/**
	 * show uses this check so that repeated calls don't add rootView to the content view a second
	 * time.
	 */
	private boolean isShowing() {
		// 键盘根视图已加入内容视图时即为显示中
		return (decorateView.findViewById(R.id.rl_container) != null);
	}

	final void setDataUseless() {
		// 11 falls outside 0 to 9, so getInputNumer skips these slots.
		inputDatas.put(0, 11);
		inputDatas.put(1, 11);
		inputDatas.put(2, 11);
		inputDatas.put(3, 11);
	}

	private void setShowAnim(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.popshow_anim));
	}

	/**
	 * Plays popdismss_anim on the inner container. The removal is posted to decorateView so it
	 * runs after the animation-end callback has returned, and the listener receives this keyboard.
	 */
	public void dismiss() {
		if (!isDismiss) {
			// 显示消失动画
			Animation outAnim = AnimationUtils.loadAnimation(mContext, R.anim.popdismss_anim);
			outAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					decorateView.post(new Runnable() {

						@Override
						public void run() {
							decorateView.removeView(rootView);
							isDismiss = false;
							if (mOnDismissListener != null)
								mOnDismissListener.onDismiss(NumericKeyBoard.this);
						}
					});
				}
			});
			// Set before the animation starts so that calls made during the animation are ignored.
			isDismiss = true;
			mContainer.startAnimation(outAnim);
		}
	}

	/**
	 * 
	 * @description 隐藏验证进度<br/>
	 */
	public void hideVerifyProgress() {
		// rotateAnimation is non-null only after showVerifyProgress has run; clearing the image's
		// animation stops the endless rotation.
		if (rotateAnimation != null) {
			iv_verifyImage.clearAnimation();
		}
	}

	public NumericKeyBoard setmOnDismissListener(OnDismissListener listener) {
		mOnDismissListener = listener;
		return this;
	}

	/**
	 * Attaches rootView and plays popshow_anim on the inner container rather than the full-screen
	 * root.
	 */
	public void show() {
		if (!isShowing()) {
			decorateView.addView(rootView);
			setShowAnim(mContainer);
		}
	}

	/**
	 * Fades the result image in over 500 ms, setting the text when the fade starts. 1000 ms after
	 * it ends, a success dismisses the keypad and a failure returns to blank keys, about 1.5 s
	 * after the call. new Handler() binds to the calling thread's Looper, so the call must come
	 * from a thread that has one.
	 */
	public void showVerfyResult(final int drawableId, final String result, final boolean isSuccess) {
		if (ll_verify != null) {
			ll_board_container.setVisibility(View.GONE);
			ll_verify.setVisibility(View.VISIBLE);
			iv_verifyImage.setImageResource(drawableId);
			AlphaAnimation animation = new AlphaAnimation(0f, 1.0f);
			animation.setDuration(500);
			iv_verifyImage.setAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					tv_verifyResult.setText(result);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							if (isSuccess) {
								dismiss();
							} else {
								hideVerifyResult();
							}
						}
					}, 1000);
				}
			});
			iv_verifyImage.startAnimation(animation);
		}
	}

	/**
	 * 
	 * @description　显示验证进度<br/>
	 */

	public void showVerifyProgress(String verifyHintText) {
		// Each call builds a new rotation about the image centre, one turn every 2 s at constant
		// speed, repeating until hideVerifyProgress clears it.
		rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(2000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		if (ll_verify != null) {
			ll_board_container.setVisibility(View.GONE);
			ll_verify.setVisibility(View.VISIBLE);
			iv_verifyImage.setImageResource(R.drawable.icon_refresh_circle);
			ll_container_bottom.invalidate();
			tv_verifyResult.setText(verifyHintText);
			iv_verifyImage.setAnimation(rotateAnimation);// 执行旋转动画
			iv_verifyImage.startAnimation(rotateAnimation);
		}
	}
}
