/*
 * Shows a full-screen guide as a swipeable pager of drawables from mImageIds, and closes when its
 * dismiss button is tapped. The page-change listener shows that button only on the last page. Back
 * presses are swallowed, so the button is the only way to leave. Before the first page change, the
 * button's visibility is whatever the layout gives it.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.ui.imagebrowse.HackyViewPager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_function_guide)
public class FunctionGuide extends CKBase {
	@ViewInject(R.id.iv_2)
	private HackyViewPager mHackViewPager;
	@ViewInject(R.id.bt_iknow)
	Button bt_iknow;
	private FunctionGuideAdapte mFunctionGuideAdapte;
	/**
	 * Two entries, so the pager has two pages and index 1 is the last one; both entries point to
	 * the same drawable.
	 */
	static int[] mImageIds = new int[] { R.drawable.function_guide_page,
			R.drawable.function_guide_page, };

	@Override
	void Init() {
		mFunctionGuideAdapte = new FunctionGuideAdapte(this, mImageIds);
		mHackViewPager.setAdapter(mFunctionGuideAdapte);
		mHackViewPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageSelected(int arg0) {
						// Show the dismiss button only on the last page
						if (arg0 == mImageIds.length - 1) {
							bt_iknow.setVisibility(View.VISIBLE);
						} else {
							bt_iknow.setVisibility(View.GONE);
						}
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});

		bt_iknow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	/**
	 * Builds each page as a fresh ImageView and uses that view itself as the page key, which is
	 * why isViewFromObject compares by identity.
	 */
	public class FunctionGuideAdapte extends PagerAdapter {
		private Context context;
		private int[] imageIds;

		public FunctionGuideAdapte(Context context, int[] imageIds) {
			this.context = context;
			this.imageIds = imageIds;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// The object here is the ImageView returned by instantiateItem, so it can be cast and
			// removed directly.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageIds.length;
		}

		@Override
		public View instantiateItem(final ViewGroup container,
				final int position) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(imageIds[position]);
			container.addView(imageView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			// The tag records the drawable id shown on this page.
			imageView.setTag(imageIds[position]);

			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
