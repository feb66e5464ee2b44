/*
 * Activity used as a dialog that shows an info message and a labelled action button, both read
 * from the launching intent under INFO_KEY and ACTION_KEY. The action button returns RESULT_OK and
 * the close button RESULT_CANCELED, each finishing the activity, so the caller learns the choice
 * in onActivityResult.
 */
package com.jy.carkeyuser.ui.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jy.carkeyuser.R;

public class InfoActionPopWindow extends Activity {

    public static final String INFO_KEY = "info";
    public static final String ACTION_KEY = "action";

    private void bindEvent() {
        // cancel_btn is the action button that updateUI labels, so pressing it reports RESULT_OK.
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void init() {
        bindEvent();
    }

    private void updateUI(String info, String action) {
        ((TextView) findViewById(R.id.info_tv)).setText(info);
        ((TextView) findViewById(R.id.cancel_btn)).setText(action);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, and the layout must be set before init looks up the
        // buttons by id.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_info_action_layout);
        init();
        Intent intent = getIntent();
        // A missing extra is passed on as null.
        updateUI(intent.getStringExtra(INFO_KEY), intent.getStringExtra(ACTION_KEY));
    }
}
