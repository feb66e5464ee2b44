package com.jy.carkeyuser.ui.view.controller.selfpark;

import android.view.View;

import com.jy.carkeyuser.ui.view.CarKeyTopSearchView.OnViewClickListener;

class SupernatantViewController$3 implements OnViewClickListener
{
  final SupernatantViewController controller;

  SupernatantViewController$3(SupernatantViewController controller) {
    this.controller = controller;
  }
  
  @Override
  public void onClick(View view)
  {
    // The top search click goes to the listener, and nothing happens when none is registered.
    if (this.controller.controllerListener != null) {
      this.controller.controllerListener.onTopSearchClick(view);
    }
  }
}
