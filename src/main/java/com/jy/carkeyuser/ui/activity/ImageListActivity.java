/*
 * Lets the user pick images from a list of paths shown in a grid, preview them in
 * ImagePagerActivity, and hand the selection back to the caller. Init reads the extras, wires the
 * header and footer buttons, and starts an ImageLoadTask whose success callback builds the grid
 * from the EXTRA_IMAGES_DATAS extra rather than from the task's own data. ImageListAdapter reports
 * each selection change through selectedImagesCallBack, which keeps selecetedImagesnum,
 * selectedPic and the "n/limit确定" counter in step. Results leave through the confirm counter,
 * carrying SELECTED_IMAGES, or through back navigation, carrying the selection and
 * alreadyChoosedPicNum with REQUEST_SELECTED_IMAGES as the result code.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.LookImage;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.imagebrowse.listener.OnTaskResultListener;
import com.jy.carkeyuser.ui.imagebrowse.task.ImageLoadTask;
import com.jy.carkeyuser.ui.imagebrowse.ui.adapter.ImageListAdapter;
import com.jy.carkeyuser.ui.imagebrowse.utils.TaskUtil;
import com.jy.carkeyuser.ui.imagebrowse.widget.LoadingLayout;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;

@ContentView(R.layout.activity_local_image)
public class ImageListActivity extends CKBase implements View.OnClickListener,AdapterView.OnItemClickListener,
		ImageListAdapter.imageSelectedNumCallBack,Serializable {
	
	public static final String EXTRA_TITLE = "extra_title";

	public static final String LOOK_IMAGE = "lookImages";

	public static final String EXTRA_IMAGES = "extra_images";

	public static final String ISFROMMAIN = "isFromMain";

	public static final String SELECTED_IMAGES = "selected_images";

	public static final int RESULTCODE_SELECTED_IMAGES = 0x14D0;

	public static final int REQUEST_SELECTED_IMAGES = 0x14D1;

	public static final int REQUEST_PREVIEW_DELTE = 0x14D2;

	public static final int RESULT_PIC_AFTER_DELETE = 0x14D3;

	/**
	 * Same key string as EXTRA_IMAGES, so either constant reads the same extra.
	 */
	public static final String EXTRA_IMAGES_DATAS = "extra_images";

	@ViewInject(R.id.image_list_gv)
	GridView mImagesGv = null;

	@ViewInject(R.id.loading_layout)
	LoadingLayout loading_layout;

	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;

	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;

	@ViewInject(R.id.main_top_right)
	TextView main_top_right;

	@ViewInject(R.id.id_choose_dir)
	TextView id_choose_dir;

	@ViewInject(R.id.id_total_pic_chooesd_count)
	TextView id_total_pic_chooesd_count;

	private ImageLoadTask mLoadTask = null;

	/**
	 * Count last reported by the adapter; it decides whether the preview button opens the pager or
	 * disables itself.
	 */
	private int selecetedImagesnum = 0;

	ArrayList<String> mImages =  new ArrayList<String>();

	private ImageListAdapter mImageAdapter = null;

	/**
	 * Null until the adapter callback or an activity result sets it; it is passed to each new
	 * adapter and put into every Intent this screen returns.
	 */
	private ArrayList<String> selectedPic;

	/**
	 * Static, so one value is shared by all instances of this activity; Init and a
	 * REQUEST_SELECTED_IMAGES result overwrite it, and it sets the limit in the counter text.
	 */
	private static int alreadyChoosedPicNum;

	private void initListener() {
		id_choose_dir.setOnClickListener(this);
		id_total_pic_chooesd_count.setOnClickListener(this);
		main_top_left.setOnClickListener(this);
	}

	final void setAdapter(ArrayList<String> images) {

		// A fresh adapter is built on each call so the current selectedPic reaches it; the
		// previous adapter is simply replaced.
		mImageAdapter = new ImageListAdapter(this, images, mImagesGv,selectedPic);

		mImagesGv.setAdapter(mImageAdapter);

		mImageAdapter.notifyDataSetChanged();
		mImagesGv.setSelection(mImagesGv.getCount() - 1);
		mImagesGv.setOnItemClickListener(this);
	}

	@Override
	void Init() {
		main_top_left.setImageResource(R.drawable.back);
		main_top_right.setText("取消");
		alreadyChoosedPicNum = getIntent().getIntExtra("alreadyChoosedPicNum", 0);
		initListener();

		boolean mIsFromMain = getIntent().getBooleanExtra(ISFROMMAIN, false);
		loadCameraImages(mIsFromMain);
		// The counter reads selected/limit, where the limit is 1 minus the images already chosen:
		// alreadyChoosedPicNum 0 gives "0/1确定", 1 gives "0/0确定".
		id_total_pic_chooesd_count.setText("0/"+(1-alreadyChoosedPicNum)+"确定");
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		if (!TextUtils.isEmpty(title)) {
			main_top_mid.setText(title);
		}
	}
	public void loadCameraImages(final boolean mIsFromMain) {

		loading_layout.showLoading(true);

		if (XLUtils.hasSdCard()) {
			// A new task starts only when none exists or the last one is no longer running, so
			// repeated calls don't run two loads at once.
			if (mLoadTask == null || mLoadTask.getStatus() != AsyncTask.Status.RUNNING) {

				mLoadTask = new ImageLoadTask(this, new OnTaskResultListener() {
					@Override
					public void onResult(boolean isSuccess, String msg, Object data) {

						loading_layout.showLoading(false);

						// The task's data only serves as a success check; the grid is filled from
						// the launching Intent's list, and nothing is shown if that extra is
						// absent.
						if (isSuccess && data!=null && data instanceof  ArrayList<?>) {
					
							if(getIntent().hasExtra(EXTRA_IMAGES_DATAS)){

								mImages = getIntent().getStringArrayListExtra(EXTRA_IMAGES_DATAS);
								
								
								setAdapter(mImages);
							}
							
						} else {
							loading_layout.showFailed(getString(R.string.loading_failed));
						}
					}
				});

				TaskUtil.execute(mLoadTask);
			}
		} else {
			loading_layout.showEmpty(getString(R.string.no_sdcard));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any non-zero result for this request restores the selection, the image list and the
		// already-chosen count returned by the child screen.
		if(requestCode == REQUEST_SELECTED_IMAGES && resultCode!=0){
			if(data!=null){
				selectedPic = data.getStringArrayListExtra("alreadyChoosedPicPth");
				mImages = data.getStringArrayListExtra(EXTRA_IMAGES_DATAS);
				alreadyChoosedPicNum = data.getIntExtra("alreadyChoosedPicNum", 0);
				setAdapter(mImages);
			}
		}
		// Checked on the result code alone, whatever the request code, so it can run after the
		// branch above.
		if(resultCode==RESULT_PIC_AFTER_DELETE){
			if(data!=null){
				ArrayList<String> picAfterDeletePth = data.getStringArrayListExtra("picAfterDelete");
				selectedPic = picAfterDeletePth;
				setAdapter(mImages);
				// An empty remaining selection disables and greys the preview button.
				if(picAfterDeletePth.size()==0){
					id_choose_dir.setEnabled(false);
					id_choose_dir.setTextColor(Color.parseColor("#888888"));
				}
				id_total_pic_chooesd_count.setText(picAfterDeletePth.size()+"/"+(1-alreadyChoosedPicNum)+"确定");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent(ImageListActivity.this, ImagePagerActivity.class);
		// Only the tapped image is passed, so the pager shows a single page; the size argument is
		// just initial capacity.
		ArrayList<LookImage> lookImages = new ArrayList<LookImage>(mImages.size());
		LookImage image = new LookImage();
		image.setImageUrl(mImages.get(position));
		lookImages.add(image);
		intent.putExtra(LOOK_IMAGE, lookImages);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_choose_dir:
			// With nothing selected, a tap disables the button instead of previewing.
			if(selecetedImagesnum==0){
				id_choose_dir.setEnabled(false);
				id_choose_dir.setTextColor(Color.parseColor("#888888"));
				id_total_pic_chooesd_count.setTextColor(Color.parseColor("#877D7D"));
			}else{
				id_choose_dir.setEnabled(true);
				id_choose_dir.setTextColor(Color.parseColor("#ffffff"));
				id_total_pic_chooesd_count.setTextColor(Color.parseColor("#ffffff"));
				
				Intent intent1 = new Intent(ImageListActivity.this, ImagePagerActivity.class);
				ArrayList<LookImage> lookImages = new ArrayList<LookImage>();
				LookImage image = new LookImage();
				// Previews only the first selected path.
				image.setImageUrl(selectedPic.get(0));
				lookImages.add(image);
				intent1.putExtra(LOOK_IMAGE, lookImages);
				startActivity(intent1);
				
				this.overridePendingTransition(R.anim.alpha_in, R.anim.zoomkeyclose); 
			}
			
			break;
		case R.id.id_total_pic_chooesd_count:
			Intent intent2 = new Intent();
			// The selection is returned only when the adapter holds at least one image; otherwise
			// the activity finishes without setting a result here.
			if(mImageAdapter != null && mImageAdapter.getSelectedImgs().size()>0){
				intent2.putStringArrayListExtra(SELECTED_IMAGES,selectedPic);
				setResult(PicDirListActivity.RESULT_CODE_PIC_DIR, intent2);
			}
			this.finish();
			break;
		case R.id.main_top_left:
			Intent intent3 = new Intent(ImageListActivity.this, PicDirListActivity.class);
			intent3.putStringArrayListExtra("alreadyChoosedPicPth", selectedPic);
			intent3.putExtra("alreadyChoosedPicNum", alreadyChoosedPicNum);
			// The request constant is sent as the result code, matching the
			// REQUEST_SELECTED_IMAGES check in onActivityResult; onBackPressed returns the same
			// data.
			setResult(REQUEST_SELECTED_IMAGES,intent3);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		Intent intent4 = new Intent(ImageListActivity.this, PicDirListActivity.class);
		intent4.putStringArrayListExtra("alreadyChoosedPicPth", selectedPic);
		intent4.putExtra("alreadyChoosedPicNum", alreadyChoosedPicNum);
		setResult(REQUEST_SELECTED_IMAGES,intent4);
		finish();
	}

	/**
	 * Called by ImageListAdapter whenever its selection changes.
	 */
	@Override
	public void selectedImagesCallBack(int selecetedImagesnum,ArrayList<String> selectedPic) {
		if(selecetedImagesnum==0){
			// Both branches leave the button enabled; with zero selections it is only greyed, and
			// a tap then disables it through onClick.
			id_choose_dir.setEnabled(true);
			id_choose_dir.setTextColor(Color.parseColor("#888888"));
			id_total_pic_chooesd_count.setTextColor(Color.parseColor("#877D7D"));
		}else{
			id_choose_dir.setEnabled(true);
			id_total_pic_chooesd_count.setTextColor(Color.parseColor("#ffffff"));
			id_choose_dir.setTextColor(Color.parseColor("#ffffff"));
		}
		this.selecetedImagesnum = selecetedImagesnum;
		this.selectedPic = selectedPic;
		id_total_pic_chooesd_count.setText(selecetedImagesnum+"/"+(1-alreadyChoosedPicNum)+"确定");
	}
}
