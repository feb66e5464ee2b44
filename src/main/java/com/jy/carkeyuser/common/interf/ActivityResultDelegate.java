/*
 * Callback contract for forwarding an activity's request code, result code and result data.
 */
package com.jy.carkeyuser.common.interf;

import android.content.Intent;

/**
 * 用户处理onActivityResult 部分
 *
 */
public interface ActivityResultDelegate {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
