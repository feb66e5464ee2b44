/*
 * Full-screen pager for the LookImage list passed under "lookImages", one ImageDetailFragment per
 * image URL. Init reads the start position, fills the caption rows for that image, builds the
 * adapter, adds one indicator dot per image when there is more than one, and jumps to the start
 * page. A page listener then moves the highlighted dot and refreshes the captions, and the handler
 * closes the screen with a fade-out when a message reaches it. The current page is saved and
 * restored across recreation.
 */
package com.jy.carkeyuser.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.LookImage;
import com.jy.carkeyuser.ui.imagebrowse.HackyViewPager;
import com.jy.carkeyuser.ui.imagebrowse.ImageDetailFragment;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@ContentView(R.layout.activity_image_pager)
public class ImagePagerActivity extends CKBase {

  private static final String STATE_POSITION = "STATE_POSITION";
    ArrayList<LookImage> lookImages;
  
  @ViewInject(R.id.hvp_image_pager)
  HackyViewPager hvp_image_pager;
  
  @ViewInject(R.id.tv_image_info)
  TextView tv_image_info;
  
  @ViewInject(R.id.tv_parking_time)
  TextView tv_parking_time;
  
  @ViewInject(R.id.iv_indicator)
  ArrayList<ImageView> indicator_imgs = new ArrayList<ImageView>();
  
  @ViewInject(R.id.ll_indicator)
  LinearLayout ll_indicator;
  
  /**
   * Any delivered message closes the activity; onPageSelected removes pending messages with what
   * 0, so a page change cancels such a close.
   */
  Handler handler = new Handler(new Handler.Callback() {

    @Override
    public boolean handleMessage(Message msg) {
      close();
      return false;
    }
  });
  
  final void close(){
    finish();
    
    // Called after finish() so the exit uses the fade/zoom animation instead of the default.
    overridePendingTransition(R.anim.alpha_in, R.anim.zoomkeyclose);
  }
  
  /**
   * Requires lookImages to be non-null and position to be within it.
   */
  final void initData(int position){
    LookImage image = lookImages.get(position);
    String carName = image.getGarageDesc();
    String plate = image.getGarageInfo();
    String timeDes = image.getTimeDesc();
    String time = image.getTime();
    String imageInfo = null;
    // The caption is HTML with the plate in orange; e.g. description "Level 2" and plate "A123"
    // show "Level 2" then A123 in orange. It is hidden when the description is null or blank.
    if(carName!=null && carName.trim().length() > 0 ) {
        imageInfo = carName + " \t  <font color='#f58021' size='16'>"+plate+"</font>";
        tv_image_info.setVisibility(View.VISIBLE);
        tv_image_info.setText(Html.fromHtml(imageInfo));
      }else {
        tv_image_info.setVisibility(View.GONE);
      }
      
      // The time row is shown as timeDes followed by time, only when timeDes has non-blank text.
      if(timeDes!=null && timeDes.trim().length() > 0) {
        tv_parking_time.setVisibility(View.VISIBLE);
        tv_parking_time.setText(timeDes +"  \t" + time);
      } else {
        tv_parking_time.setVisibility(View.GONE);
      }
  }
  
  private void initIndicator(int position){
      final View v = findViewById(R.id.ll_indicator);
    // A single image gets no dots; an empty list adds none because the loop runs zero times.
    if(lookImages == null || lookImages.size() ==1){
      return;
    }
    int dots_num = lookImages.size();
    ImageView dots = null;

    for (int i = 0; i < dots_num; i++) {
      dots = new ImageView(this);
      // Each dot is 15×15 px with 7 px side and 10 px top/bottom margins; the dot at the start
      // position uses the pressed drawable.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
      params.setMargins(7, 10, 7, 10);
      dots.setLayoutParams(params);
      indicator_imgs.add(dots);
      if(i == position)
        indicator_imgs.get(i).setBackgroundResource(R.drawable.dian_press);
      else
        indicator_imgs.get(i).setBackgroundResource(R.drawable.dian_normal);
      ((ViewGroup) v).addView(indicator_imgs.get(i));
    }
  }
  
  @Override
  void Init() {
    
    int pagerPosition = getIntent().getIntExtra("position", 0);
    
    lookImages = (ArrayList<LookImage>) getIntent().getSerializableExtra("lookImages");
    if(lookImages!=null && lookImages.size() > 0 ) {
        initData(pagerPosition);
    }
    
    ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager());

    hvp_image_pager.setAdapter(mAdapter);
    
    // Dots must exist before the listener below indexes indicator_imgs by page position.
    initIndicator(pagerPosition);
    
    hvp_image_pager.setCurrentItem(pagerPosition);
    hvp_image_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      
      @Override
      public void onPageSelected(int position) {
        handler.removeMessages(0);
        for (int i = 0; i < indicator_imgs.size(); i++) {
          indicator_imgs.get(i).setBackgroundResource(R.drawable.dian_normal);
        }
        indicator_imgs.get(position).setBackgroundResource(R.drawable.dian_press);
        initData(position);
      }
      
      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
        
      }
      
      @Override
      public void onPageScrollStateChanged(int arg0) {
        
      }
    });
  }
  
  @Override
  public void onBackPressed() {
    close();
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(STATE_POSITION, hvp_image_pager.getCurrentItem());
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Falls back to the current page when no position was saved.
    hvp_image_pager.setCurrentItem(savedInstanceState.getInt(STATE_POSITION, hvp_image_pager.getCurrentItem()));
  }

  class ImagePagerAdapter extends FragmentStatePagerAdapter {

    public ImagePagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      
      // Zero pages for a null or empty list, so getItem is never asked for a fragment.
      return lookImages != null && lookImages.size()>0 ? lookImages.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
      return lookImages!=null && lookImages.size()>0 ? ImageDetailFragment.newInstance(lookImages.get(position).getImageUrl()): null;
    }

  }
}
