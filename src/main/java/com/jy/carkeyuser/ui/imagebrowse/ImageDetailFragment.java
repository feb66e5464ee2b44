/*
 * Shows one image, given by URL, in a full-size ImageView, and tapping the image acts as a back
 * press. The URL is passed through the fragment arguments, which Android keeps when it re-creates
 * the fragment. onCreate reads the URL before onCreateView uses it.
 */
package com.jy.carkeyuser.ui.imagebrowse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

/**
 * 单张图片显示；点击图片关闭所在页面
 */
public class ImageDetailFragment extends Fragment {

	private String mImageUrl;

	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();
		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the URL stays null, and onCreateView then returns an ImageView with
		// nothing loaded.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the tap to the host activity's back handling, so the host decides how the
				// image page closes.
				getActivity().onBackPressed();
			}
		});
		if (mImageUrl != null) {
			new BitmapUtils(getActivity()).display(imageView, mImageUrl);
		}
		return imageView;
	}
}
