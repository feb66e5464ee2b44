/*
 * A strategy for turning a JumpParam into the Intent to launch. DefaultJumperFactory is the stock
 * implementation.
 */
package com.jy.carkeyuser.ui.jump;

import android.content.Context;
import android.content.Intent;

import com.jy.carkeyuser.ui.jump.params.JumpParam;

public interface IJumperFactory {
    /**
     * 生成跳转的Intent
     *
     * @param context
     * @param param
     * @return
     */
    Intent createJumpIntent(Context context, JumpParam param);
}
