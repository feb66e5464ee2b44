/*
 * Shows the details of a payment passed as an Intent extra and lets the user choose between wx and
 * ali. On confirm, it saves the choice in the "CKPay" preferences and broadcasts the confirm
 * action with the chosen type, which CarkeyPayModuleCore's receiver turns into a payment. The
 * saved choice preselects the option the next time both are offered. The screen closes on its left
 * button or when a finish broadcast with isFinish true arrives.
 */
package com.dalbelio.module.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;

import com.dalbelio.module.pay.data.ItemPro;
import com.dalbelio.module.pay.data.PayProData;
import com.dalbelio.module.pay.store.PayStore;
import com.dalbelio.module.pay.view.PayDetailView;

import java.util.ArrayList;

public class PayDetailActivity extends Activity {

    private SharedPreferences sharedPreferences;
    private FinishReceiver receiver;
    private PayDetailView payDetailView;
    private PayProData payProData;
    /**
     * Type sent on confirm, 1 or 2 once set; it stays 0 until initPayTypeInfo or the chooser
     * listener sets it.
     */
    int selectPayType;

    /**
     * 确认支付，保存支付方式
     */
    final void confirmPay() {
        // commit writes the choice synchronously before the broadcast, so it is stored for the
        // next preselection. The screen stays open after confirming.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("payType", selectPayType);
        editor.commit();

        Intent intent = new Intent();
        intent.setAction("com.dalbelio.paymodule.confirmpay");
        intent.putExtra("payType", selectPayType);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void initData() {
        // Reads the request that CarkeyPayModuleCore.doPay put under the same key.
        payProData = (PayProData)getIntent().getSerializableExtra("payProData");
    }

    /**
     * 根据数据实体构造支付方式
     */
    private void initPayTypeInfo() {
        // With the chooser shown, selectPayType changes only through the listener, which
        // initViewForData registers before this runs; a payTypeShow outside 0 to 2 sets no option.
        if (payProData.isShowPayType()) {
            payDetailView.setPayTypeVisibility(View.VISIBLE);
            int payTypeShow = payProData.getPayTypeShow();

            if (payTypeShow == 0) {
                payDetailView.setWXPayVisibility(View.VISIBLE);
                payDetailView.setAliPayVisibility(View.VISIBLE);
                // Both options shown: the last confirmed type is preselected, else the request's
                // payType, e.g. after confirming 2 once, ali is preselected.
                int savePayType = sharedPreferences.getInt("payType", payProData.getPayType());
                payDetailView.setPayTypeSelected(savePayType);
            }else if (payTypeShow == 1) {
                payDetailView.setWXPayVisibility(View.VISIBLE);
                payDetailView.setAliPayVisibility(View.GONE);
                payDetailView.setPayTypeSelected(1);
            }else if (payTypeShow == 2) {
                payDetailView.setWXPayVisibility(View.GONE);
                payDetailView.setAliPayVisibility(View.VISIBLE);
                payDetailView.setPayTypeSelected(2);
            }
        }else {
            payDetailView.setPayTypeVisibility(View.GONE);
            // Chooser hidden: payType 2 selects ali and anything else selects wx, e.g. 0 gives 1.
            if (payProData.getPayType() == 2) {
                selectPayType = 2;
            }else {
                selectPayType = 1;
            }
        }
    }

    /**
     * 填充数据
     */
    private void initShowItemProInfo() {
        // Old rows are cleared first, and a null or empty list adds none.
        payDetailView.custItemProClear();

        ArrayList<ItemPro> itemPros = payProData.getItemProperties();
        if (itemPros != null && itemPros.size() > 0) {
            for (ItemPro itemPro : itemPros) {
                String name = itemPro.getName();
                String vaule = itemPro.getValue();
                payDetailView.addCustItemPro(name, vaule);
            }
        }
    }

    private void initViewForData() {
        // The title and price are skipped when no request was passed.
        if (payProData != null) {
            payDetailView.setTitle(payProData.getTitle());
            payDetailView.setPriceAndSubTitle(payProData.getPrice(), payProData.getSubTitle());
        }

        payDetailView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payDetailView.setPayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPay();
            }
        });
        payDetailView.setOnPayTypeChangeListener(new PayDetailView.OnPayTypeChangeListener() {
            @Override
            public void change(int type) {
                // Only 1 and 2 are accepted; any other type leaves the selection as it was.
                if (type == 1) {
                    selectPayType = 1;
                }else if (type == 2) {
                    selectPayType = 2;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        payDetailView = new PayDetailView(this);
        setContentView(payDetailView);
        receiver = new FinishReceiver();
        // Registered before data is loaded so a finish broadcast can close the screen; onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("com.dalbelio.paymoudle.detail.finish"));

        // Points the shared pre-order objects at this activity while it is shown.
        PayStore.getInstance().getWxPreOrder().resetContext(this);
        PayStore.getInstance().getAliPreOrder().resetContext(this);
        sharedPreferences = this.getSharedPreferences("CKPay", MODE_PRIVATE);


        // Order matters: payProData is read first, the listeners are set before initPayTypeInfo
        // selects a type, and sharedPreferences already exists by then.
        initData();
        initViewForData();
        initShowItemProInfo();
        initPayTypeInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * 广播接收者，判断是否关闭界面{@link PayDetailActivity}
     */
    public class FinishReceiver extends BroadcastReceiver {

        protected FinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an explicit true closes the screen; a missing extra reads as false.
            boolean isFinish = intent.getBooleanExtra("isFinish", false);
            if (isFinish) {
                finish();
            }
        }
    }
}
