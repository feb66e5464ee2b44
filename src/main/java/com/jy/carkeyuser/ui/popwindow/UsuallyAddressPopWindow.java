/*
 * Activity used as a picker that lists frequent addresses passed in as a parcelable list under
 * DATA_KEY and returns the tapped one. onCreate sets the layout, binds the close button and list
 * click, then loads the list into the data field and the adapter, so the click handler and the
 * adapter read the same list. A pick returns RESULT_OK with the address under ON_ITEM_CLICK_KEY,
 * which MainPage reads for REQUEST_USUALLY_SELECT. Closing returns RESULT_CANCELED with no data.
 */
package com.jy.carkeyuser.ui.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.ui.adapter.UsuallyAddressAdapter;
import com.jy.carkeyuser.ui.popwindow.data.UsuallyAddress;

import java.util.List;

public class UsuallyAddressPopWindow extends Activity {
    public static final String ON_ITEM_CLICK_KEY = "on_item_click";

    public static final String DATA_KEY = "address_key";

    /**
     * Null when the intent carries no list; then nothing is shown and clicks do nothing.
     */
    List<UsuallyAddress> data;
    private UsuallyAddressAdapter adapter;

    private void bindEvent() {
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        ((ListView) findViewById(R.id.usually_at)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a null list and against positions past its end before building
                // the result.
                if (data != null && position < data.size()) {
                    UsuallyAddress address = data.get(position);
                    Intent intent = new Intent();
                    intent.putExtra(ON_ITEM_CLICK_KEY, address);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void init() {
        bindEvent();
    }

    /**
     * More than five entries cap the list at usually_max_height so it scrolls; five or fewer wrap
     * content. For example, 6 addresses get the fixed height and 5 get their natural height.
     */
    private void updateMaxHeight(List<UsuallyAddress> data) {
        if (data.size() > 5) {
            findViewById(R.id.usually_at).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.usually_max_height)));
        } else {
            findViewById(R.id.usually_at).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void updateUI(List<UsuallyAddress> data) {
        if (data != null) {
            updateMaxHeight(data);
            // The first call creates and attaches the adapter; later calls swap its data and
            // refresh in place.
            if (adapter == null) {
                adapter = new UsuallyAddressAdapter(this, data);
                ((ListView) findViewById(R.id.usually_at)).setAdapter(adapter);
            } else {
                adapter.setData(data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_usually_address_layout);
        init();
        // Loaded after init, because the listeners read data only when clicked.
        data = getIntent().getParcelableArrayListExtra(DATA_KEY);
        updateUI(data);
    }
}
