package com.jy.carkeyuser.ui.view.AlertVIew;

/**
 * 弹出视图按钮点击回调；position 为按钮序号（先 destructive 后 others），取消为 -1
 */
public interface OnItemClickListener {
    public void onItemClick(Object o, int position);
}
