/*
 * Forwards straight to the Splash activity and closes itself, since its check on the local value
 * always holds.
 */
package com.jy.carkeyuser.activity;

import android.content.Intent;

public class Manager extends CKBase {
    @Override
    void Init() {
        int i = 9;
        if(i>=0){
            Intent intent = new Intent(Manager.this,Splash.class);
            toActivity(intent);
            finish();
        }
    }
}
