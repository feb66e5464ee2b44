/*
 * Shows the device's images grouped by directory in a grid and hands a chosen directory to
 * ImageListActivity, where images are picked. Groups load asynchronously through ImageLoadTask
 * while LoadingLayout shows the loading, empty or failure state. dataList carries the paths
 * already chosen: it is seeded from the launching Intent, sent with every directory that is
 * opened, and replaced by the results that come back. A result holding the picked images is passed
 * straight back to this activity's caller, and this activity then finishes.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.imagebrowse.listener.OnTaskResultListener;
import com.jy.carkeyuser.ui.imagebrowse.model.ImageGroup;
import com.jy.carkeyuser.ui.imagebrowse.task.ImageLoadTask;
import com.jy.carkeyuser.ui.imagebrowse.ui.adapter.ImageGroupAdapter;
import com.jy.carkeyuser.ui.imagebrowse.utils.TaskUtil;
import com.jy.carkeyuser.ui.imagebrowse.widget.LoadingLayout;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@ContentView(R.layout.activity_pic_dir)
public class PicDirListActivity extends CKBase implements OnItemClickListener{
	
	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;
	@ViewInject(R.id.main_top_right)
	TextView main_top_right;
	
	@ViewInject(R.id.loading_layout)
	LoadingLayout mLoadingLayout = null;
	
	/** 分组相册GridView */
	@ViewInject(R.id.gv_group_images)
	GridView mGroupImagesGv = null;
	
	/**	分组相册数据适配器 */
	private ImageGroupAdapter mGroupAdapter = null;
	
	/**	多线程异步加载图片 */
	private ImageLoadTask mLoadTask = null;
	/**
	 * Result code expected from ImageListActivity, and also reused as this activity's own result
	 * code when the selection is forwarded.
	 */
	public static int RESULT_CODE_PIC_DIR = 5328;
	/**
	 * Paths already chosen; each result from ImageListActivity replaces this list rather than
	 * merging into it.
	 */
	ArrayList<String> dataList = new ArrayList<String>();
	
	private void loadImages() {
		mLoadingLayout.showLoading(true);
		// Without external storage no load task starts, and the empty message replaces the
		// spinner.
		if (!XLUtils.hasSdCard()) {
			mLoadingLayout.showEmpty(getString(R.string.load_image_sdcard));
		} else {
			// dataList is replaced only when the extra is present; if that extra is not a string
			// list, dataList becomes a new empty list.
			if(getIntent().getSerializableExtra("alreadyChoosedPicPth") != null){
				if((getIntent().getStringArrayListExtra("alreadyChoosedPicPth") != null)){
					dataList = getIntent().getStringArrayListExtra("alreadyChoosedPicPth");
				}else{
					dataList = new ArrayList<String>();
				}
			}
			// Runs when the task finishes; a failure, or any result that is not an ArrayList,
			// shows the failure message.
			mLoadTask = new ImageLoadTask(PicDirListActivity.this, new OnTaskResultListener() {
				@Override
				public void onResult(boolean isOk, String err, Object result) {
					mLoadingLayout.showLoading(false);
					if (isOk && result != null && result instanceof ArrayList) {
						@SuppressWarnings("unchecked")
						ArrayList<ImageGroup> groupList = (ArrayList<ImageGroup>) result;
						setImageAdapter(groupList);
					} else {	// 不考虑SDCard上没图片的情况
						mLoadingLayout.showFailed(getString(R.string.load_image_failed));
					}
				}
			});
			TaskUtil.execute(mLoadTask);
		}
	}
	
	final void setImageAdapter(ArrayList<ImageGroup> groupList) {
		// A null or empty list shows the empty message, but the adapter is still attached below.
		if (null == groupList || groupList.size() == 0) {
			mLoadingLayout.showEmpty(getString(R.string.load_image_no_exist));
		}
		mGroupAdapter = new ImageGroupAdapter(this, groupList, mGroupImagesGv);
		mGroupImagesGv.setAdapter(mGroupAdapter);
		mGroupImagesGv.setOnItemClickListener(this);
	}

	@Override
	protected void Init() {
		loadImages();
		
		main_top_right.setVisibility(View.VISIBLE);
		main_top_right.setText("取消");
		main_top_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		main_top_left.setVisibility(View.GONE);
		
		main_top_mid.setText("相册");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		ArrayList<String> selectedImages;
		// 606 is the request code used in onItemClick. A non-empty selection replaces dataList,
		// and the same Intent is then returned to this activity's caller before it finishes.
		if (requestCode == 606 && resultCode == RESULT_CODE_PIC_DIR)
		{
			selectedImages = data.getStringArrayListExtra("selected_images");
			if(selectedImages.size() > 0){
				dataList = selectedImages;
			}
			setResult(RESULT_CODE_PIC_DIR, data);
			finish();
		}
		// This result code brings back an updated set of already chosen paths, which replace
		// dataList without finishing.
		if(resultCode == 5329){
			dataList = data.getStringArrayListExtra("alreadyChoosedPicPth");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter built from the loaded groups.
		ImageGroup group = mGroupAdapter.getItem(position);
		if (null != group) {
			ArrayList<String> images = group.getImages();
			Intent intent = new Intent(PicDirListActivity.this, ImageListActivity.class);
			intent.putExtra("extra_title", group.getDirName());
			intent.putStringArrayListExtra("alreadyChoosedPicPth", dataList);
			// The chosen count is passed on unchanged from this activity's own Intent, and is 0
			// when absent.
			intent.putExtra("alreadyChoosedPicNum", getIntent().getIntExtra("alreadyChoosedPicNum", 0));
			intent.putStringArrayListExtra("extra_images", images);
			startActivityForResult(intent,606);
		}
	}

}
