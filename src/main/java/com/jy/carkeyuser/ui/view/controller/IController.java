/*
 * Declares what a page controller handles: its root view, setup of itself and its views, map
 * events, back presses, activity results, user status changes and teardown.
 */
package com.jy.carkeyuser.ui.view.controller;

import android.content.Intent;
import android.view.View;

public interface IController {

    public void bindMapEvent();

    public void destroy();

    public void initController();

    public void initControllerView();

    public void onActivityResult(int request, int result, Intent data);

    public void onBackPressed();

    public void redefineView();

    public void setRootView(View root);
    
    public void userStatusChanged(int newStatus);
}
