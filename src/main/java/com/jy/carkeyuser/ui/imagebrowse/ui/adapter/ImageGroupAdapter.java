/*
 * Grid adapter that lists image folders. Each cell shows the folder's first image as cover, the
 * folder name and the image count. Rows are recycled, child views are looked up through
 * ViewHolder.get, and covers are loaded by one BitmapUtils shared by all rows.
 */
package com.jy.carkeyuser.ui.imagebrowse.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.ViewHolder;
import com.jy.carkeyuser.ui.imagebrowse.model.ImageGroup;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 相册分组列表：封面、文件夹名、图片数
 */
public class ImageGroupAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageGroup> mDataList;
	private GridView mGridView;
	/**
	 * Created once in the constructor and reused for every row.
	 */
	private BitmapUtils mBitmapUtils;

	public ImageGroupAdapter(Context context, List<ImageGroup> list, GridView gridView) {
		mContext = context;
		mDataList = list;
		mGridView = gridView;
		mBitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the grid shows no cells.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public ImageGroup getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the grid to get its layout parameters but not attached, as adapter
			// rows must be.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.image_group_item, mGridView, false);
		}
		ImageGroup group = getItem(position);
		ImageView imageView = ViewHolder.get(convertView, R.id.group_item_image_iv);
		TextView titleTv = ViewHolder.get(convertView, R.id.group_item_title_tv);
		TextView countTv = ViewHolder.get(convertView, R.id.group_item_count_tv);
		titleTv.setText(group.getDirName());
		// Appending "" turns the count into text. Passing the int on its own would be read as a
		// string resource id.
		countTv.setText(group.getImageCount() + "");
		// An empty folder skips the cover load, which leaves the ImageView as it was.
		if (group.getFirstImgPath() != null) {
			mBitmapUtils.display(imageView, group.getFirstImgPath());
		}
		return convertView;
	}
}
