package com.jy.carkeyuser.ui.view.controller.selfpark;

import android.view.View;

/**
 * Callbacks from the overlay views. The camera callbacks fire only while the status code is 406.
 */
public abstract interface SupernatantViewController$OnViewControllerListener
{
  public abstract void onPositionClick(View view);
  
  public abstract void onUsuallyClickChange(View view, int position);
  
  public abstract void onTopSearchClick(View view);
  
  public abstract void onCameraChange();
  
  public abstract void onCameraChangeFinish();
}
