/*
 * Runs the screen where a user enters or edits a profile and one car: nickname, sex, plate number,
 * car model, color, gear and a car photo. Init fills the fields from the cached user info when a
 * token exists and the "issetted" flag is true, and it builds the plate-prefix and color pickers
 * inside their containers. A photo comes from the action sheet, through the camera or
 * PicDirListActivity, then CropImageActivity, and ends in photopath. submitInfo Base64-encodes
 * photopath and hands it with a SetInfoRequest to SetUserInfo for upload. sexType and carGear are
 * written by chechChange and read only at submit.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.CarColor;
import com.jy.carkeyuser.business.entity.UserCars;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.utils.Base64;
import com.jy.carkeyuser.common.utils.FileUtils;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.SetUserInfo;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.connection.http.apirequest.RequestKeyInfoAccessor;
import com.jy.carkeyuser.connection.http.apirequest.SetInfoRequest;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.imagebrowse.loader.LocalImageLoader;
import com.jy.carkeyuser.ui.imagebrowse.utils.DeviceUtil;
import com.jy.carkeyuser.ui.imagebrowse.widget.MyImageView;
import com.jy.carkeyuser.ui.view.AlertVIew.AlertView;
import com.jy.carkeyuser.ui.view.AlertVIew.OnItemClickListener;
import com.jy.carkeyuser.ui.view.AlertVIew.OnDismissListener;
import com.jy.carkeyuser.ui.view.CarColorView;
import com.jy.carkeyuser.ui.view.LicensePlateView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ContentView(R.layout.act_setinfo)
public class SetInfo extends CKBase implements TextWatcher, OnItemClickListener {

	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;
	@ViewInject(R.id.set_act_edit_name)
	EditText set_act_edit_name;
	@ViewInject(R.id.set_act_edit_radio_bt1)
	RadioButton set_act_edit_radio_bt1;
	@ViewInject(R.id.set_act_edit_radio_bt2)
	RadioButton set_act_edit_radio_bt2;
	@ViewInject(R.id.carno_prefix_tv) // 车牌
	TextView carno_prefix_tv;
	@ViewInject(R.id.set_act_edit_car_number)
	EditText set_act_edit_car_number;
	@ViewInject(R.id.set_act_edit_car_type)
	TextView set_act_edit_car_type;

	@ViewInject(R.id.set_act_edit_radio_group)
	RadioGroup set_act_edit_radio_group;
	@ViewInject(R.id.set_act_stalls_radio_group)
	RadioGroup set_act_stalls_radio_group;

	@ViewInject(R.id.set_act_bt)
	TextView set_act_bt;
	/**
	 * Stays -1 until the sex group is checked, either by the user or by Init from the cache; it is
	 * sent unchanged in the request.
	 */
	int sexType = -1;
	/**
	 * Stays -1 until a gear button is checked; 1 means bt1 and 0 means bt2, and -1 reaches the
	 * request if no gear was ever chosen.
	 */
	int carGear = -1; // 档位

	/**
	 * Read from the cache in Init; stays null when there is no token or the issetted flag is
	 * false.
	 */
	UserInfo userInfo = null;
	/**
	 * Set to the camera's target path once a photo is taken or to the chosen album image, replaced
	 * by the cropped file's path, and reset to "" when a crop returns no path. Encoded at submit.
	 */
	private String photopath = "";

	/**
	 * Fresh FileUtils path set when a photo source is picked; the camera writes to it.
	 */
	private String pendingPhotoPath = "";

	/**
	 * Request codes for the camera and the crop screen; the album picker (607) and car-model
	 * picker (9001) use literal codes.
	 */
	private static final int GET_PIC_FROM_CAMERA = 600;
	private static final int INTENT_GET_CROP_IMAGE = 609;

	@ViewInject(R.id.set_act_main_sc)
	ScrollView set_act_main_sc;
	@ViewInject(R.id.set_act_city_llt)
	LinearLayout set_act_city_llt;
	@ViewInject(R.id.set_act_carcolor_llt)
	LinearLayout set_act_carcolor_llt;
	/**
	 * Created in Init, added to set_act_city_llt and kept GONE until initShowCarNo toggles it.
	 */
	private LicensePlateView licensePlateView;
	private CarColorView carColorView;

	@ViewInject(R.id.set_act_carno_icon_img)
	ImageView set_act_carno_icon_img;
	@ViewInject(R.id.set_act_color_btn)
	Button set_act_color_btn;

	/**
	 * 选择图片选择源
	 */
	AlertView mAlertView;

	@ViewInject(R.id.id_rl_car_image)
	RelativeLayout id_rl_car_image;
	// 图片网络地址
	public String originalImage;

	@ViewInject(R.id.id_iv_car_image)
	MyImageView id_iv_car_image;

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	/**
	 * One handler for both groups, told apart by the group's id.
	 */
	@OnRadioGroupCheckedChange({ R.id.set_act_edit_radio_group,
			R.id.set_act_stalls_radio_group })
	public void chechChange(RadioGroup group, int cid) {
		switch (group.getId()) {
		case R.id.set_act_edit_radio_group:
			// Any checked id other than bt1 counts as sex 1.
			if (cid == R.id.set_act_edit_radio_bt1) {
				sexType = 0;
			} else {
				sexType = 1;
			}
			break;
		case R.id.set_act_stalls_radio_group:
			// An id other than the two gear buttons leaves carGear unchanged.
			if (cid == R.id.set_act_stalls_radio_bt1) {
				carGear = 1;
			} else if (cid == R.id.set_act_stalls_radio_bt2) {
				carGear = 0;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 当前图片Url
	 */
	Uri imageUri;

	@Override
	void Init() {
		// Stays null unless the cached plate has at least one character; it later picks the
		// initial prefix for licensePlateView, with "沪" as the fallback.
		String carPrefix = null;
		// 已登录且已设置过资料时，回显本地缓存的用户信息
		String strNickName = SPFUtils.init(this).getString("token");
		if (!StringUtils.isNullOrEmpty(strNickName)
				&& SPFUtils.init(this).getBoolean("issetted")) {
			userInfo = (UserInfo) SPFUtils.readOAuth("user_info", this);

			// Only the first car of the cached list is shown and edited.
			if (userInfo != null && userInfo.getCars() != null
					&& userInfo.getCars().size() > 0) {
				// assge value
				String getImagePa = userInfo.getCars().get(0).getCarImgUrl();
				this.originalImage = getImagePa;
				BitmapUtils bitmapUtils = new BitmapUtils(this);
				LogUtils.d("--getImagePa:" + getImagePa);
				// BitmapUtils loads the URL asynchronously; the callback shows the bitmap, or
				// d_icon when loading fails.
				bitmapUtils.display(id_iv_car_image, getImagePa,
						new BitmapLoadCallBack<MyImageView>() {

							@Override
							public void onLoadCompleted(MyImageView container,
									String uri, Bitmap bitmap,
									BitmapDisplayConfig config,
									BitmapLoadFrom from) {
								id_iv_car_image.setImageBitmap(bitmap);
							}

							@Override
							public void onLoadFailed(MyImageView container,
									String uri, Drawable drawable) {
								// 加载失败时显示的默认图片
								id_iv_car_image.setImageResource(R.drawable.d_icon);

							}

						});

				set_act_edit_name.setText(userInfo.getName());
				String carNo = userInfo.getCars().get(0).getCarNo();// 车牌号
				String carType = userInfo.getCars().get(0).getCarType();// 车型

				// The plate is split into its first character and the rest, e.g. "沪A12345" gives
				// prefix "沪" and number field "A12345"; a one-character plate fills only the
				// prefix.
				if (carNo.length() >= 1) {
					carPrefix = carNo.substring(0, 1);
				}
				carno_prefix_tv.setText(carPrefix);

				if (carNo.length() >= 2) {
					set_act_edit_car_number.setText(carNo.substring(1,
							carNo.length()));
				}
				set_act_edit_car_type.setText(carType);
				// Mirrors the cached sex, so submitting without touching the radio group keeps it;
				// the check() calls below also fire chechChange.
				sexType = userInfo.getSex();

				// Any cached sex other than 0 checks bt2.
				if (userInfo.getSex() == 0) {
					set_act_edit_radio_group.check(R.id.set_act_edit_radio_bt1);
				} else {
					set_act_edit_radio_group.check(R.id.set_act_edit_radio_bt2);
				}
			}
		}

		// The watcher is attached after the cached name is set, so restoring the name does not run
		// the character filter.
		set_act_edit_name.addTextChangedListener(this);
		updateSelectionAndCnt();

		// titlebar
		main_top_left.setImageResource(R.drawable.back);
		main_top_mid.setText(R.string.create_info);

		// Clearing the container first keeps a repeated Init from stacking a second picker view.
		set_act_city_llt.removeAllViews();
		licensePlateView = new LicensePlateView(this);
		LinearLayout.LayoutParams lpRight = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		set_act_city_llt.addView(licensePlateView, lpRight);
		licensePlateView.setVisibility(View.GONE);
		licensePlateView
				.setOnChangeClickListener(new LicensePlateView.OnChangeClickListener() {

					@Override
					public void onChange(View view, String carNo,
							boolean isNotAuto) {
						// The chosen province prefix replaces the shown one, and the toggle icon
						// goes back to the closed state.
						carno_prefix_tv.setText(carNo);
						set_act_carno_icon_img
								.setImageResource(R.drawable.carno_unshow);
					}
				});
		if (carPrefix != null && carPrefix.trim().length() > 0) {
			licensePlateView.init(carPrefix);
		} else {
			licensePlateView.init("沪");
		}

		set_act_carcolor_llt.removeAllViews();
		carColorView = new CarColorView(this);
		LinearLayout.LayoutParams lpRight2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		set_act_carcolor_llt.addView(carColorView, lpRight2);
		carColorView.setVisibility(View.GONE);
		carColorView
				.setOnChangeClickListener(new CarColorView.OnChangeClickListener() {

					@Override
					public void onChange(View view,
							com.jy.carkeyuser.business.entity.CarColor carColor) {
						// The explanation is stored as the button's tag, and the color-button
						// click reads it back to preselect that color.
						if (carColor != null) {
							String explanation = carColor.getExplanation();
							if (!StringUtils.isNullOrEmpty(explanation)) {
								set_act_color_btn.setTag(explanation);
								set_act_color_btn.setText(explanation);
							}
							int color = carColor.getColor();
							// getColor is used as a drawable resource id for the button's left
							// icon.
							set_act_color_btn.setCompoundDrawablesWithIntrinsicBounds(
									getResources().getDrawable(color), null,
									null, null);
						}

					}
				});

		// 显示本地缓存车色
		if (userInfo != null) {
			List<UserCars> orangeCarList = userInfo.getCars();
			if (orangeCarList != null && orangeCarList.size() > 0) {
				LogUtils.d("orangeCarList:" + orangeCarList.get(0).getCarColor());
				String carColor = orangeCarList.get(0).getCarColor();
				if (!StringUtils.isNullOrEmpty(carColor)) {
					carColorView.init(carColor);
				}
				// 档位
				int gear = orangeCarList.get(0).getCarGear();

				// Gear 0 checks bt2 and gear 1 checks bt1, matching chechChange, so carGear is
				// restored through that handler; other values leave both buttons unchecked.
				if (gear == 0) {
					set_act_stalls_radio_group
							.check(R.id.set_act_stalls_radio_bt2);
				} else if (gear == 1) {
					set_act_stalls_radio_group
							.check(R.id.set_act_stalls_radio_bt1);
				}

				// Restores the button's text and icon from the cached color, but not its tag, so
				// the tag stays empty until a color is picked in the picker.
				CarColor carColor2 = CarColorView
						.getCarColor(orangeCarList.get(0).getCarColor());
				if (carColor2 != null) {
					set_act_color_btn.setText(carColor2.getExplanation());
					set_act_color_btn
							.setCompoundDrawablesWithIntrinsicBounds(
									getResources().getDrawable(
											carColor2.getColor()), null, null,
									null);
				}
			}
		}
	}

	/**
	 * The whole text is re-checked on each change. It may hold ASCII letters, digits, '_', '-' and
	 * CJK ideographs U+4E00 to U+9FA5. On a mismatch the invalid characters just typed are removed.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			// 判读输入的字符串是否由中文、字母、数字、下划线或横线组成 否则删除
			Pattern p = Pattern.compile("^[A-Za-z0-9\u4E00-\u9FA5_-]+$");
			Matcher m = p.matcher(s);
			if (!m.matches()) {

				Editable text = set_act_edit_name.getText();
				boolean removed = false;
				// Walks the just-inserted range backwards so that deleting a character does not
				// shift the indices still to be checked; pasting "a!b" at 0 keeps 'b', deletes '!'
				// and keeps 'a'.
				for (int k = start + count - 1; k >= start; k--) {
					if (!String.valueOf(text.charAt(k)).matches("[A-Za-z0-9\u4E00-\u9FA5_-]")) {
						// Deleting edits the field and re-enters this watcher with count 0, which
						// checks nothing and shows no toast.
						text.delete(k, k + 1);
						removed = true;
					}
				}
				if (removed) {
					toast("称呼由中文、字母或数字组成");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called once from Init: a cached name puts the cursor at its end and labels the button "修 改",
	 * an empty name labels it "确 定".
	 */
	private void updateSelectionAndCnt() {
		String nickName = set_act_edit_name.getText().toString();
		if (StringUtils.isNullOrEmpty(nickName)) {
			set_act_bt.setText("确 定");
		} else {
			set_act_edit_name.setSelection(nickName.length());
			set_act_bt.setText("修 改");
		}
	}

	@OnClick({ R.id.set_act_bt, R.id.main_top_left, R.id.carno_prefix_tv,
			R.id.set_act_edit_car_type, R.id.set_act_color_btn,
			R.id.set_act_carno_icon_img, R.id.set_act_edit_car_type02,
			R.id.id_rl_car_image })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			this.finish();
			break;
		case R.id.set_act_bt:
			String dFinalName = set_act_edit_name.getText().toString();
			String dCarno = set_act_edit_car_number.getText().toString();// 去掉抬头 e.g.沪
			// The plate sent to the server is the prefix view's text followed by the number field,
			// e.g. "沪" + "A12345".
			String dFinalCarno = carno_prefix_tv.getText().toString() + dCarno;
			String dCarType = set_act_edit_car_type.getText().toString();

			submitInfo(dFinalName, dFinalCarno, dCarType);
			break;
		case R.id.carno_prefix_tv:
			initShowCarNo();
			break;
		case R.id.set_act_carno_icon_img:
			initShowCarNo();
			break;
		case R.id.set_act_edit_car_type:
			skipCarType();
			break;
		case R.id.set_act_edit_car_type02:
			skipCarType();
			break;
		case R.id.set_act_color_btn:
			// The tag holds the last explanation picked in the color picker, or null if none was
			// picked yet.
			Object colorTg = set_act_color_btn.getTag();
			String tag = null;
			if (colorTg != null) {
				tag = colorTg.toString();
			}
			if (!StringUtils.isNullOrEmpty(tag)) {
				carColorView.init(tag);
			} else {
				carColorView.init();
			}

			// Each click toggles the color picker and also hides the plate picker if it is
			// showing.
			if (carColorView.getVisibility() == View.VISIBLE) {
				carColorView.setVisibility(View.GONE);
			} else {
				carColorView.setVisibility(View.VISIBLE);
			}
			if (licensePlateView.isShowing()) {
				licensePlateView.hide();
			}

			break;
		case R.id.id_rl_car_image: // 上传照片
			// The two entries map to positions 0 and 1 in onItemClick; this activity is both
			// context and item listener.
			mAlertView = new AlertView("请上传照片", null, "取消", null, new String[] {
					"拍照", "从相册中选择" }, this, AlertView.Style.ActionSheet, this);
			mAlertView.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到车型选择界面
	 */
	public void skipCarType() {
		// The result comes back under 9001 in onActivityResult as the "carname" extra.
		Intent intent = new Intent(SetInfo.this, SelectCar01.class);
		startActivityForResult(intent, 9001);
	}

	// 弹出框监听
	@Override
	public void onItemClick(Object o, int position) {
		// Each choice dismisses the sheet and attaches its action as a dismiss listener, so the
		// camera or album screen is started from the sheet's dismiss callback.
		switch (position) {
		case 0:// 拍照
			mAlertView.dismiss();
			mAlertView.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(Object o) {
					getPicFromCamera();
				}
			});
			// A fresh path is drawn for either source, and getPicFromCamera writes to it; the
			// album branch later takes its path from the picker result instead.
			pendingPhotoPath = FileUtils.getCarImagePath();
			break;
		case 1:// 相册中相册
			mAlertView.dismiss();
			mAlertView.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(Object o) {
					Intent intent = new Intent(SetInfo.this,
							PicDirListActivity.class);
					startActivityForResult(intent, 607);
				}
			});
			pendingPhotoPath = FileUtils.getCarImagePath();
			break;
		default:
			break;
		}
	}

	public void getPicFromCamera() {
		Intent getImageByCamera = new Intent(
				"android.media.action.IMAGE_CAPTURE");
		// Without an SD card nothing is started and the tap has no effect.
		if (XLUtils.hasSdCard()) {
			File path = new File(Environment.getExternalStorageDirectory()
					+ "/jy");
			if (!path.exists()) {
				path.mkdir();
			}
			// The empty target file is created before the camera starts; if creation fails the
			// camera is not started.
			File file = new File(pendingPhotoPath);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			}
			imageUri = Uri.fromFile(file);
			// EXTRA_OUTPUT makes the camera write the full image to this file, so onActivityResult
			// reads pendingPhotoPath rather than intent data.
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,
					1);
			startActivityForResult(getImageByCamera, GET_PIC_FROM_CAMERA);
		}
	}

	public String setPicname() {
		return "jycarImage.jpg";
	}

	@Override
	public void onBackPressed() {
		// Back closes an open photo-source sheet first and leaves the screen only when none is
		// showing.
		if (mAlertView != null && mAlertView.isShowing()) {
			mAlertView.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	public void submitInfo(String name, String carno, String cartype) {

		// Checks run in order and only the first failure is reported; the plate check looks at the
		// number field without its prefix, which must be exactly 6 characters.
		if (StringUtils.isNullOrEmpty(name)) {
			toast("称呼不能为空");
		} else if (StringUtils.isNullOrEmpty(set_act_edit_car_number.getText()
				.toString())) {
			toast("车牌号不能为空");
		} else if (StringUtils.isNullOrEmpty(cartype)) {
			toast("车型不能为空");
		} else if (set_act_edit_car_number.getText().toString().length() != 6) {
			toast("车牌号位数不足");
		} else {
			if (XLUtils.isNetworkConnected(this)) {

				// The button text is sent as the color, or "" when it is empty.
				String carColor = set_act_color_btn.getText().toString();
				if (StringUtils.isNullOrEmpty(carColor)) {
					carColor = "";
				}

				SetInfoRequest setInfoRequest = new SetInfoRequest()
						.setName(name).setCarNo(carno).setSex(sexType)
						.setCarColor(carColor).setCarGear(carGear)
						.setCarModel(cartype)
						.setToken(SPFUtils.init(this).getString("token"));
				setInfoRequest.setKeyInfo(RequestKeyInfoAccessor
						.getKeyInfo(this));

				String filedata = "";
				try {
					// If encoding throws, filedata stays "" and the upload still goes ahead.
					filedata = Base64.encodeFile(photopath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 设置车主状态和车辆信息
				SetUserInfo setUserInfo = new SetUserInfo(this, filedata,
						setInfoRequest);
				setUserInfo.upLoadIamge();

			} else {
				toast(R.string.net_err);
			}
		}
	}

	/**
	 * 处理拍照、裁剪、选车型及选图返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result skips this switch, but the album check below still runs because it
		// compares resultCode on its own.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case GET_PIC_FROM_CAMERA:// 拍照
				// The camera has written to pendingPhotoPath, which becomes the path handed to the
				// crop screen.
				photopath = pendingPhotoPath;
				setImageCrop();
				break;
			case INTENT_GET_CROP_IMAGE:
				// A crop with no "path" extra clears photopath, so the image picked earlier is not
				// uploaded.
				if (data == null || !data.hasExtra("path")) {
					photopath = "";
					break;
				}
				photopath = data.getStringExtra("path");
				// The thumbnail is decoded to the view's size, or to the device size when the view
				// has not been measured yet (x or y is 0).
				Point devicePoint = id_iv_car_image.getPoint();
				if (devicePoint == null || devicePoint.x == 0
						|| devicePoint.y == 0) {
					devicePoint = DeviceUtil
							.getDeviceSize(CarKeyApplication.getContextForImage());
				}

				Bitmap bitmap = LocalImageLoader.decodeThumbBitmapForFile(
						photopath, devicePoint.x, devicePoint.y, false);
				// The decoded bitmap is turned by the angle Base64.getBitmapDegree reads from the
				// file before it is shown.
				int bitmapDegree = Base64.getBitmapDegree(photopath);
				bitmap = Base64.rotateBitmapByDegree(bitmap,
						bitmapDegree);

				id_iv_car_image.setImageBitmap(bitmap);
				break;
			case 9001:
				if (data != null) {
					if (data.getStringExtra("carname") != null) {
						// 接收带回的车型信息
						String carName = data.getStringExtra("carname");
						set_act_edit_car_type.setText(carName);
					}
				}
				break;
			default:
				break;
			}
		}
		// The album picker reports through its own result code rather than a request code; the
		// first selected image is cropped.
		if (resultCode == PicDirListActivity.RESULT_CODE_PIC_DIR) {
			if (data != null) {
				ArrayList<String> selectImage = data
						.getStringArrayListExtra("selected_images");
				photopath = selectImage.get(0);
				setImageCrop();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 跳转到图片裁剪界面
	 */
	public void setImageCrop() {
		// Sends the current photopath to the crop screen; its result returns under
		// INTENT_GET_CROP_IMAGE with a "path" extra.
		Intent getImage = new Intent(SetInfo.this, CropImageActivity.class);
		getImage.putExtra("path", photopath);
		startActivityForResult(getImage, INTENT_GET_CROP_IMAGE);
	}

	/**
	 * Base64 encode法
	 **/
	public String encodeFile(String fileName) throws IOException {
		String encodedBase64 = null;
		if (fileName != null) {
			Bitmap bitmap = Base64.revitionImageSize(fileName, 300,
					CarKeyApplication.getContextForImage());
			Log.d("--original ImageSize：", bitmap.getByteCount() + "");// byteCount
																		// =
																		// getRowBytes()
																		// *
																		// getHeight();
			ByteArrayOutputStream backuOut = new ByteArrayOutputStream();
			// The same bitmap is compressed twice: once into memory for encoding and once into
			// /jy/after.jpg.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, backuOut);
			byte[] byteArray = backuOut.toByteArray();
			Log.d("--Upload ImageSize：", byteArray.length + "--"
					+ bitmap.getByteCount());
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/jy/after.jpg");
			if (!file.exists()) {
				file.createNewFile();
			}
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(new File(
							Environment.getExternalStorageDirectory()
									+ "/jy/after.jpg")));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			bos.flush();
			bos.close();

			backuOut.close();
			// The bitmap is recycled only after both compressions, and it cannot be drawn
			// afterwards.
			bitmap.recycle();

			encodedBase64 = Base64.encode(byteArray, 0, byteArray.length)
					.toString();
		}
		return encodedBase64;
	}

	/**
	 * Reopens the plate picker at the prefix currently shown, or at its default when the prefix is
	 * empty, and toggles it along with its arrow icon.
	 */
	public void initShowCarNo() {

		String carPrefix = carno_prefix_tv.getText().toString();
		if (!StringUtils.isNullOrEmpty(carPrefix)) {
			licensePlateView.init(carPrefix);
		} else {
			licensePlateView.init();
		}

		if (licensePlateView.getVisibility() == View.VISIBLE) {
			licensePlateView.setVisibility(View.GONE);
			set_act_carno_icon_img.setImageResource(R.drawable.carno_unshow);
		} else {
			licensePlateView.setVisibility(View.VISIBLE);
			set_act_carno_icon_img.setImageResource(R.drawable.carno_show);
		}
	}

}
