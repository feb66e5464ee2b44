package com.jy.carkeyuser.ui.card.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.ui.card.BaseImageCardView;

/**
 * 停车场卡片的卡片页<br>
 * 继承自 {@link BaseImageCardView}<br>
 * 重写 BaseImageCardView 的 {@link ParkCardView#initBottomLine(Context, LinearLayout)} ；<br> 
 * 重写 BaseImageCardView 的 {@link ParkCardView#initData() } ；<br>
 */
public class ParkCardView extends BaseImageCardView {

    public ParkCardView(Context context) {
        super(context);
    }

    public ParkCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParkCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置电话号码的说明信息 <br>
     */
    public void setPhoneDetailMessage(String message) {
        ((TextView) findViewById(R.id.text_phone_detail_msg)).setText(message);
    }

    /**
     * 设置卡片页中电话号码的显示 <br>
     */
    public void setPhoneNo(String message) {
        ((TextView) findViewById(R.id.text_phone_number)).setText(message);
    }

    /**
     * 设置卡片页中停车信息的显示 <br>
     */
    public void setEntryMessage(String message) {
        ((TextView) findViewById(R.id.card_details_message)).setText(message);
    }

    /**
     * 设置卡片页中卡片顶端的显示 <br>
     */
    public void setTopMessage(String message) {
        ((TextView) findViewById(R.id.card_top_message)).setText(message);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jy.carkeyuser.ui.card.BaseImageCardView#initData()
     */
    @Override
    public void initData() {
        super.initData();
        // Visibility is forced every time initData runs: the top line is shown, the second line
        // and bottom button are hidden, and the phone row is shown.
        findViewById(R.id.card_top_message).setVisibility(View.VISIBLE);
        findViewById(R.id.card_top_detail_message).setVisibility(View.GONE);
        findViewById(R.id.layout_phone_detail_msg).setVisibility(View.VISIBLE);
        findViewById(R.id.card_bottom_button).setVisibility(View.GONE);
        String message = getResources().getString(R.string.park_card_top_message);
        setTopMessage(message);
        // 打电话监听器
        findViewById(R.id.text_phone_number).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent;
                try {
                    // The number dialled comes from the string resource, not from the text shown
                    // in text_phone_number, so setPhoneNo does not change who is called.
                    // If the call cannot be placed, the dialler is opened instead, or the number is shown.
                    sendIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getString(R.string.service_hotline)));
                    getContext().startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    String number = getResources().getString(R.string.service_hotline);
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                    } catch (Exception e2) {
                        Toast.makeText(getContext(), number, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // The details line shows the card's own description from cardInfo rather than a fixed
        // resource text.
        setEntryMessage(cardInfo.getDesc());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.jy.carkeyuser.ui.card.BaseImageCardView#initBottomLine(android.content
     * .Context, android.widget.LinearLayout)
     */
    @Override
    public void initBottomLine(Context mContext, LinearLayout parent) {
        // Must provide the phone row, card_top_message and card_details_message toggled in
        // initData.
        LayoutInflater.from(mContext).inflate(R.layout.view_card_bottom, parent);
    }

}
