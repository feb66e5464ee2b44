/*
 * Grid adapter of image paths in which each tap leaves at most one image selected. Tapping a
 * cell's click area toggles that image, and picking a new image replaces the earlier choice. After
 * each tap the grid is refreshed, and a context that implements imageSelectedNumCallBack is told
 * the new count and list.
 */
package com.jy.carkeyuser.ui.imagebrowse.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.ViewHolder;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 图片列表：单选，选中另一张时替换之前的选择；选择变化通过 imageSelectedNumCallBack 通知
 */
public class ImageListAdapter extends BaseAdapter {

	/**
	 * 选中数量变化回调
	 */
	public interface imageSelectedNumCallBack {
		void selectedImagesCallBack(int selecetedImagesnum, ArrayList<String> selectedPic);
	}

	private Context mContext;
	private ArrayList<String> mDataList;
	private GridView mGridView;
	/**
	 * The adapter's own copy of the initial selection, so taps never change the caller's list. A
	 * null argument starts the selection empty.
	 */
	private ArrayList<String> mSelectedList = new ArrayList<String>();
	private BitmapUtils mBitmapUtils;

	public ImageListAdapter(Context context, ArrayList<String> list, GridView gridView, ArrayList<String> selectedList) {
		mContext = context;
		mDataList = list;
		mGridView = gridView;
		if (selectedList != null) {
			mSelectedList.addAll(selectedList);
		}
		mBitmapUtils = new BitmapUtils(context);
	}

	/**
	 * Returns the live selection list, which later taps keep changing.
	 */
	public ArrayList<String> getSelectedImgs() {
		return mSelectedList;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public String getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.image_list_item, mGridView, false);
		}
		final String path = getItem(position);
		ImageView imageView = ViewHolder.get(convertView, R.id.list_item_iv);
		final CheckBox checkBox = ViewHolder.get(convertView, R.id.list_item_cb);
		View clickArea = ViewHolder.get(convertView, R.id.list_item_cb_click_area);
		mBitmapUtils.display(imageView, path);
		// The checked state is set on every bind, because a recycled view still carries the state
		// of its previous row.
		checkBox.setChecked(mSelectedList.contains(path));
		// A new listener is set on each bind so it captures this row's path and replaces the one
		// left by the view's earlier row.
		clickArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with A selected, tapping B clears A and selects B, leaving size 1.
				// Tapping B again removes it, leaving size 0.
				if (mSelectedList.contains(path)) {
					mSelectedList.remove(path);
				} else {
					// If several paths came in through the constructor, the first new pick drops
					// all of them.
					mSelectedList.clear();
					mSelectedList.add(path);
				}
				notifyDataSetChanged();
				// The callback reaches the context only when the context implements the interface.
				// Otherwise the selection can only be read through getSelectedImgs.
				if (mContext instanceof imageSelectedNumCallBack) {
					((imageSelectedNumCallBack) mContext).selectedImagesCallBack(mSelectedList.size(), mSelectedList);
				}
			}
		});
		return convertView;
	}
}
