/*
 * Callback run once the popup's overlay is removed; AlertView passes itself.
 */
package com.jy.carkeyuser.ui.view.AlertVIew;

/**
 * 弹出视图消失回调，参数为消失的视图对象
 */
public interface OnDismissListener {
    public void onDismiss(Object o);
}
