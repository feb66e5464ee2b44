/*
 * A car-info form view that inflates its own layout and collects the plate prefix, plate number,
 * car type, color, gearbox and photo, then hands them to a save callback once validation passes.
 * Tapping the prefix or the color opens an inline picker panel, and the two panels are kept
 * exclusive, so opening one closes the other. Car type and photo come back as activity results
 * started on the hosting Activity, which has to pass them on to onActivityResult here. The photo
 * flow runs from the camera or the folder picker into the crop screen and then into decoding and
 * display, with photoPath tracking the current file. Edits, gear changes, panel picks and returned
 * results all call dataChange, and setData fills the form from a UserCars record.
 */
package com.jy.carkeyuser.ui.view.settingview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.CarColor;
import com.jy.carkeyuser.business.entity.UserCars;
import com.jy.carkeyuser.common.interf.ActivityResultDelegate;
import com.jy.carkeyuser.common.utils.Base64;
import com.jy.carkeyuser.common.utils.FileUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.activity.CropImageActivity;
import com.jy.carkeyuser.ui.activity.PicDirListActivity;
import com.jy.carkeyuser.ui.activity.SelectCar01;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.imagebrowse.loader.LocalImageLoader;
import com.jy.carkeyuser.ui.imagebrowse.utils.DeviceUtil;
import com.jy.carkeyuser.ui.imagebrowse.widget.MyImageView;
import com.jy.carkeyuser.ui.view.AlertVIew.AlertView;
import com.jy.carkeyuser.ui.view.AlertVIew.OnDismissListener;
import com.jy.carkeyuser.ui.view.AlertVIew.OnItemClickListener;
import com.jy.carkeyuser.ui.view.CarColorView;
import com.jy.carkeyuser.ui.view.LicensePlateView;
import com.jy.carkeyuser.ui.view.MidToast;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

import java.io.File;
import java.util.ArrayList;

public class CarInfoSettingProvider extends LinearLayout implements
        TextWatcher, View.OnClickListener, ActivityResultDelegate, OnItemClickListener,
        CarColorView.OnChangeClickListener, LicensePlateView.OnChangeClickListener {

    /**
     * 原始图片地址。
     */
    public String originalImage;

    /**
     * 最小的车牌长度。
     */
    public static final int MIN_CAR_NO_LENGTH = 6;

    /**
     * 默认汽车省份前缀。
     */
    private static final String DEFAULT_CAR_PREFIX =  "沪";

    /**
     * 跳转到照相机获取图片代码
     */
    private static final int GET_PIC_FROM_CAMERA = 600;

    /**
     * 跳转到得到裁切图片的界面
     */
    private static final int INTENT_GET_CROP_IMAGE = 609;

    /**
     * 数据改变监听器。
     */
    private OnDataChangedListener onDataChangedListener;

    /**
     * 保存操作的回调监听器。
     */
    private OnSaveCallback onSaveCallback;

    /**
     * 存放选择的图片的路径
     */
    private String photoPath;

    /**
     * 拍照选择界面。
     */
    private AlertView mAlertView;

    /**
     * Each constructor runs init, so the children exist as soon as the view is built.
     */
    public CarInfoSettingProvider(Context context) {
        super(context);
        init(context);
    }

    public CarInfoSettingProvider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarInfoSettingProvider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Must run after inflation, because findViewById here only resolves children that the
     * car_info_setting layout added to this view.
     */
    private void bindEvent() {
        this.findViewById(R.id.car_color).setOnClickListener(this);
        this.findViewById(R.id.car_no_prefix_arrow).setOnClickListener(this);
        this.findViewById(R.id.car_no_prefix).setOnClickListener(this);
        this.findViewById(R.id.car_type).setOnClickListener(this);
        this.findViewById(R.id.car_type_layout).setOnClickListener(this);
        this.findViewById(R.id.car_photo_layout).setOnClickListener(this);
        ((EditText) this.findViewById(R.id.car_no)).addTextChangedListener(this);
        ((RadioGroup) this.findViewById(R.id.gears)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // A gear change has no text watcher, so it notifies here.
                dataChange();
            }
        });
        ((LicensePlateView) this.findViewById(R.id.license_plate_panel)).setOnChangeClickListener(this);
        ((CarColorView) this.findViewById(R.id.car_color_panel)).setOnChangeClickListener(this);
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast; the network check
     * comes last, so an offline user sees it only once the fields are filled. Prefix, color, gear
     * and photo are not checked.
     */
    private boolean checkValid() {
        if (TextUtils.isEmpty(getCarNo())) {
            toast(R.string.car_no_cannot_be_empty);
            return false;
        } else if (getCarNo().length() < MIN_CAR_NO_LENGTH) {
            toast(R.string.car_no_needs_to_be_longer);
            return false;
        } else if (TextUtils.isEmpty(getCarType())) {
            toast(R.string.car_type_cannot_be_empty);
            return false;
        } else if (!XLUtils.isNetworkConnected(getContext())) {
            toast(R.string.network_error);
            return false;
        }

        return true;
    }

    /**
     * 数据改变时通知界面。
     */
    final void dataChange() {
        // The listener is optional; with none set, changes are not reported.
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    /**
     * Every startActivityForResult in this view goes through here, so a context that is not an
     * Activity makes those flows throw IllegalStateException.
     */
    final Activity getActivity() {
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }

        throw new IllegalStateException("context is not an activity!");
    }

    /**
     * The color is read back as the button text, that is the explanation that updateCarColor
     * wrote, not as a numeric value.
     */
    private String getCarColor() {
        return ((TextView) this.findViewById(R.id.car_color)).getText()
                .toString();
    }

    /**
     * Returns 1 for automatic, 0 for manual and -1 when neither is checked; setData uses the same
     * 0/1 mapping.
     */
    private int getCarGear() {
        if (((RadioButton) this.findViewById(R.id.auto)).isChecked()) {
            return 1;
        } else if (((RadioButton) this.findViewById(R.id.manual))
                .isChecked()) {
            return 0;
        }

        return -1;
    }

    private String getCarNo() {
        return ((TextView) this.findViewById(R.id.car_no)).getText()
                .toString();
    }

    private String getCarNoPrefix() {
        return ((TextView) this.findViewById(R.id.car_no_prefix)).getText()
                .toString();
    }

    private String getCarType() {
        return ((TextView) this.findViewById(R.id.car_type)).getText()
                .toString();
    }

    /**
     * Inflates into this view as the parent, then binds listeners to the inflated children.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.car_info_setting, this);
        this.bindEvent();
    }

    /**
     * The sheet reports picks to onItemClick on this view: position 0 is the camera and position 1
     * is the album.
     */
    private void showPhotoSelectView() {
        mAlertView = new AlertView("请上传照片", null, "取消",
                null, new String[]{"拍照", "从相册中选择"}, getContext(),
                AlertView.Style.ActionSheet, this);
        mAlertView.show();
    }

    private void skipCarType() {
        final Intent newIntent = new Intent(getActivity(), SelectCar01.class);
        // Request code 9001 matches the case in onActivityResult that reads the "carname" extra.
        getActivity().startActivityForResult(newIntent, 9001);
    }

    private void toast(int id){
        MidToast.makeText(getContext(), id, Toast.LENGTH_SHORT).show();
    }

    private void toggleCarColorView() {
        // isShown is true only when the panel and all its ancestors are visible, so a visible
        // panel closes and a hidden one opens.
        toggleCarColorView(!this.findViewById(R.id.car_color_panel).isShown());
    }

    private void toggleCarColorView(boolean visiable) {
        TextView carColor = (TextView) this.findViewById(R.id.car_color);
        CarColorView carColorPanel = (CarColorView) this.findViewById(R.id.car_color_panel);
        if (visiable) {
            carColorPanel.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(carColor.getText().toString())) {
                // Empty text opens the panel in its default state; otherwise the current color is
                // passed in so it starts preselected.
                carColorPanel.init();
            } else {
                carColorPanel.init(carColor.getText().toString());
            }

            // Closing the other panel with false never calls back into this method, so the two
            // toggles cannot loop.
            toggleCarNoPrefixView(false);
        } else {
            carColorPanel.setVisibility(View.GONE);
        }
    }

    private void toggleCarNoPrefixView() {
        toggleCarNoPrefixView(!this.findViewById(R.id.license_plate_panel).isShown());
    }

    private void toggleCarNoPrefixView(boolean visiable) {
        TextView carNoPrefix = (TextView) this.findViewById(R.id.car_no_prefix);
        LicensePlateView licensePlate = (LicensePlateView) this.findViewById(R.id.license_plate_panel);
        ImageView carNoPrefixArrow = (ImageView) this.findViewById(R.id.car_no_prefix_arrow);
        if (visiable) {
            licensePlate.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(carNoPrefix.getText().toString())) {
                licensePlate.init();
            } else {
                licensePlate.init(carNoPrefix.getText().toString());
            }

            // The arrow points down while the prefix panel is open and right while it is closed.
            carNoPrefixArrow.setImageResource(R.drawable.down_icon);
            toggleCarColorView(false);
        } else {
            carNoPrefixArrow.setImageResource(R.drawable.right_arrow);
            licensePlate.setVisibility(View.GONE);
        }
    }

    /**
     * A null color or an empty explanation leaves the button unchanged. getColor is used as a
     * drawable resource id, and that drawable is shown to the left of the text.
     */
    private void updateCarColor(CarColor color) {
        if (color != null) {
            final String explanation = color.getExplanation();

            if (!StringUtils.isNullOrEmpty(explanation)) {
                Button carColor = (Button) this.findViewById(R.id.car_color);
                carColor.setText(explanation);
                int colorInt = color.getColor();
                Drawable drawable = getResources().getDrawable(colorInt);
                carColor.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
    }

    private void updateCarType(String explanation) {
        TextView carType = (TextView) this.findViewById(R.id.car_type);
        carType.setText(explanation);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Redraws the whole number row after each edit.
        findViewById(R.id.car_no_layout).invalidate();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Reads photoPath, which onItemClick sets to a fresh car image path. With no SD card, or when
     * the file cannot be created, nothing starts and no message is shown.
     */
    public void getPicFromCamera(){
        Intent startGetImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        //如果有sd卡才拍照。
        if(XLUtils.hasSdCard()){
            File image = new File(photoPath);
            if (FileUtils.createFile(image)) {
                // The camera writes into this file and returns no image data, so the
                // GET_PIC_FROM_CAMERA case crops photoPath directly.
                startGetImage.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
                startGetImage.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                getActivity().startActivityForResult(startGetImage, GET_PIC_FROM_CAMERA);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than canceled passes, including the folder picker's custom result code.
        // Its request code 607 has no case in the switch below, so only dataChange runs for it
        // there.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case GET_PIC_FROM_CAMERA:
                    setImageCrop();
                    break;
                case 9001:
                    if (data != null) {
                        if (data.getStringExtra("carname") != null) {
                            updateCarType(data.getStringExtra("carname"));
                        }
                    }
                    break;
                case INTENT_GET_CROP_IMAGE:
                    if (data != null && data.hasExtra("path")) {
                        MyImageView imageView = (MyImageView) findViewById(R.id.car_photo);
                        // The cropped file replaces the picked one, so save sends the cropped
                        // path.
                        photoPath = data.getStringExtra("path");
                        Point point = imageView.getPoint();
                        // 控件尺寸未知时按屏幕尺寸解码图片。
                        if (point == null || point.x == 0 || point.y == 0) {
                            point = DeviceUtil.getDeviceSize(CarKeyApplication.
                                    getContextForImage());
                        }
                        // Decodes a thumbnail bounded by the point size, then rotates it by the
                        // degree that Base64.getBitmapDegree reports for the file, so the preview
                        // is upright.
                        Bitmap bitmap = LocalImageLoader.decodeThumbBitmapForFile(
                                photoPath, point.x, point.y, false);
                        imageView.setImageBitmap(
                                Base64.rotateBitmapByDegree(
                                        bitmap, Base64.getBitmapDegree(photoPath)));
                    } else {
                        // A crop result without a path clears the photo, so a later save sends "".
                        photoPath = "";
                    }
                    break;
            }
            // Runs for every result that is not canceled, even for request codes the switch does
            // not handle.
            dataChange();
        }
        // The folder picker is recognised by its result code, not its request code. Only the first
        // selected image is used, and it goes through crop before being shown.
        if (resultCode == PicDirListActivity.RESULT_CODE_PIC_DIR &&
                data != null) {
            ArrayList<String> selectPic = data.
                    getStringArrayListExtra("selected_images");
            photoPath = selectPic.get(0);
            setImageCrop();
            dataChange();
        }
    }

    /**
     * Returns true when the press was used up closing the photo sheet; the host should handle back
     * itself only when this returns false.
     */
    public boolean onBackPressed() {
        if (null != mAlertView && mAlertView.isShowing()) {
            mAlertView.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onChange(View view, CarColor color) {
        this.updateCarColor(color);
        this.toggleCarColorView();
        this.dataChange();
    }

    @Override
    public void onChange(View view, String prefixChar, boolean selected) {
        ((TextView) this.findViewById(R.id.car_no_prefix)).setText(prefixChar);
        this.toggleCarNoPrefixView();
        this.dataChange();
    }

    @Override
    public void onClick(View view) {
        // The arrow and the prefix text both toggle the prefix panel, and the type row and the
        // type text both open the type selector.
        switch (view.getId()) {
            case R.id.car_no_prefix_arrow:
            case R.id.car_no_prefix:
                this.toggleCarNoPrefixView();
                break;
            case R.id.car_type_layout:
            case R.id.car_type:
                this.skipCarType();
                break;
            case R.id.car_color:
                this.toggleCarColorView();
                break;
            case R.id.car_photo_layout:
                showPhotoSelectView();
                break;
        }
    }

    // 拍照选择界面点击触发事件
    @Override
    public void onItemClick(Object o, int position) {
        switch(position) {
            // 从相机获取。
            case 0:
                // The follow-up action is attached as a dismiss listener, so it starts from the
                // sheet's dismiss callback rather than directly from this click.
                mAlertView.dismiss();
                mAlertView.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        getPicFromCamera();
                    }
                });
                // getPicFromCamera writes to this path when the dismiss callback runs.
                photoPath = FileUtils.getCarImagePath();
                break;
            // 从文件夹获取。
            case 1:
                mAlertView.dismiss();
                mAlertView.setOnDismissListener(new OnDismissListener(){
                    @Override
                    public void onDismiss(Object o) {
                        Intent startPicDir = new Intent(getContext(),
                                PicDirListActivity.class);
                        // Result handling for 607 is keyed on
                        // PicDirListActivity.RESULT_CODE_PIC_DIR in onActivityResult.
                        getActivity().startActivityForResult(startPicDir, 607);
                    }
                });
                // Reset here as well; the folder pick then overwrites it with the chosen image's
                // path.
                photoPath = FileUtils.getCarImagePath();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Fires on every keystroke, including programmatic setText from setData.
        this.dataChange();
    }

    /**
     * Without a callback, checkValid is skipped by short-circuit evaluation, so no validation
     * toast appears either.
     */
    public void save() {
        if (onSaveCallback != null && checkValid()) {
            onSaveCallback.onSave(this.getCarNoPrefix(), this.getCarNo(), this.getCarType(),
                    this.getCarColor(), this.getCarGear(), this.photoPath);
        }
    }

    /**
     * A null record leaves the form untouched.
     */
    public void setData(UserCars userCars) {
        if (userCars != null) {
            originalImage = userCars.getCarImgUrl();
            final MyImageView carImage = (MyImageView) findViewById(R.id.car_photo);
            // Loads the image from the URL into the photo view; if the load fails, a transparent
            // image is shown instead.
            BitmapUtils bitmapUtils = new BitmapUtils(getContext());
            // 加载车辆图片，失败时显示透明图。
            bitmapUtils.display(carImage, originalImage,
                    new BitmapLoadCallBack<MyImageView>() {

                        @Override
                        public void onLoadCompleted(MyImageView view,
                                                    String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                                    BitmapLoadFrom from) {
                            carImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(MyImageView view,
                                                 String uri, Drawable drawable) {
                            carImage.setImageResource(R.drawable.transparent_photo);
                        }
                    });

            // The first character becomes the prefix and the rest becomes the number, e.g.
            // "沪A12345" gives "沪" and "A12345". An empty number shows the default prefix instead.
            if (userCars.getCarNo().length() >= 1) {
                ((TextView) this.findViewById(R.id.car_no_prefix)).setText(userCars.getCarNo().substring(0, 1));
            } else {
                ((TextView) this.findViewById(R.id.car_no_prefix)).setText(DEFAULT_CAR_PREFIX);
            }

            // A one-character number sets only the prefix and leaves the number field as it was.
            if (userCars.getCarNo().length() >= 2) {
                ((EditText) this.findViewById(R.id.car_no)).setText(userCars.getCarNo().substring(1));
            }

            ((TextView) this.findViewById(R.id.car_type)).setText(userCars.getCarType());

            // Gear values other than 0 or 1 leave the radio group as it was.
            if (userCars.getCarGear() == 0) {
                ((RadioGroup) findViewById(R.id.gears)).check(R.id.manual);
            } else if (userCars.getCarGear() == 1) {
                ((RadioGroup) findViewById(R.id.gears)).check(R.id.auto);
            }

            // The stored color is looked up as a CarColor; if no match is found, updateCarColor
            // ignores the null and the button keeps its text.
            updateCarColor(CarColorView.getCarColor(userCars.getCarColor()));
        }
    }

    // 裁剪获取图片。
    public void setImageCrop(){
        // Sends the current photoPath to the crop screen; its result returns under
        // INTENT_GET_CROP_IMAGE.
        Intent cropImage = new Intent(getContext(), CropImageActivity.class);
        cropImage.putExtra("path", photoPath);
        getActivity().startActivityForResult(cropImage, INTENT_GET_CROP_IMAGE);
    }

    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener){
        this.onDataChangedListener = onDataChangedListener;
    }

    public void setOnSaveCallback(OnSaveCallback onSaveCallback) {
        this.onSaveCallback = onSaveCallback;
    }

    /**
     * Called with no arguments whenever a field or a picked value changes.
     */
    public interface OnDataChangedListener {
        public void onChanged();
    }

    /**
     * The prefix and the number arrive separately, the color is the displayed explanation text,
     * the gear is 1, 0 or -1, and photoPath may be null or "".
     */
    public interface OnSaveCallback {
        public void onSave(String carNoPrefix, String carNo, String carType, String carColor, int gear, String photoPath);
    }
}
