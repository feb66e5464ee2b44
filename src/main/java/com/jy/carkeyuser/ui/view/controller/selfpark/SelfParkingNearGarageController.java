/*
 * Shows one nearby garage in a password-style card and routes the card's taps to an outside
 * listener. initView creates or reuses the card view, and reloadView fills it from the current
 * garage data. reloadView dereferences the card, so initView has to run first, and the garage data
 * must be set before either method's fill step runs. Every tap handler forwards to the
 * OnCaptchaChangeListener only if one is set; otherwise the tap does nothing. initCarKeyPark and
 * initCloudPark each format the price or period text from the day type and set the stall colour
 * from the used amount.
 */
package com.jy.carkeyuser.ui.view.controller.selfpark;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.NearGarageInfo;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.ui.view.CarKeyObtainPasswordView;

public class SelfParkingNearGarageController extends SelfParkingViewController<NearGarageInfo, CarKeyObtainPasswordView> {
    /**
     * Read when a tap happens, not when the handlers are built, so setting or replacing the
     * listener after reloadView still takes effect.
     */
    OnCaptchaChangeListener captchaChangeListener;

    @Override
    public void initView() {
        // The card is created and added to the container only the first time; later calls reuse
        // it, so repeated calls never stack duplicate cards.
        if (mView == null) {
            mView = new CarKeyObtainPasswordView(mContext);
            mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.car_key_right_in));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lineLltView.addView(mView, params);
        }
        mView.setBackgroundColor(Color.WHITE);
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    public void reloadView() {
        // The slide-in animation plays only if the card is not already on screen, so reloading a
        // visible card does not replay it.
        if (!mView.isShown()) {
            mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.car_key_right_in));
        }
        mView.setVisibility(View.VISIBLE);
        mView.setParkName(mData.getName());
        // The handlers read mData when tapped, so they report whatever garage data is current at
        // that moment.
        mView.setGpsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double lat = mData.getLat();
                double lng = mData.getLng();
                if (captchaChangeListener != null) {
                    captchaChangeListener.onGpsClick(lat, lng);
                }
            }
        });
        mView.setDetailClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captchaChangeListener != null) {
                    captchaChangeListener.onDetailClick(mData.getGuid());
                }
            }
        });
        initCarKeyPark();
    }

    private void initCarKeyPark() {
        // A used amount of zero disables the credentials action and clears its click handler, so a
        // tap cannot start the entry-pass flow. It also turns the stall count red and shows the
        // reservation-finish text instead of a price.
        if (mData.getUsedAmount() == 0) {
            mView.setCredentialsEnable(false);
            mView.setOnViewClickListener(null);
            mView.setStallColor(mContext.getResources().getColor(R.color.car_key_red_bg));
            mView.setMonthlyTimeMessage(mContext.getResources().getString(R.string.car_key_self_carjoy_page_reservation_finish));
        } else {
            mView.setCredentialsEnable(true);
            mView.setOnViewClickListener(new CarKeyObtainPasswordView.OnViewClickListener() {
                @Override
                public void onClick(View view) {
                    if (captchaChangeListener != null) {
                        captchaChangeListener.onEntryPassClick(mData);
                    }
                }
            });
            mView.setStallColor(mContext.getResources().getColor(R.color.car_key_green));
            int dayType = mData.getDayType();
            String monthTime;
            // A day type of -1 shows the price. For example, with price 5 and a capped price of
            // 30, the text is 5, the yuan label, a space, the cap tips and 30 followed by the
            // second yuan label. Without a cap it is only 5 and the yuan label.
            if (dayType == -1) {
                if (mData.isEnableCappedPrice()) {
                    monthTime = mData.getParkPrice()
                            + mContext.getResources().getString(R.string.car_monkey_yuan) + " "
                            + mContext.getResources().getString(R.string.car_key_barrier_page_park_price_money_tips)
                            + mData.getCappedPrice()
                            + mContext.getResources().getString(R.string.car_key_yuan);
                } else {
                    monthTime = mData.getParkPrice()
                            + mContext.getResources().getString(R.string.car_monkey_yuan) ;
                }
            } else if (dayType == 0) {
                monthTime = mContext.getResources().getString(R.string.car_key_barrier_page_verb_24_hours)
                        + " "
                        + mContext.getResources().getString(R.string.car_key_self_garage_page_not_payment_of_monthly_rent);
            } else {
                monthTime = mContext.getResources().getString(R.string.car_key_monthly_period)
                        + mContext.getResources().getString(R.string.car_key_main_text_label_only_tenants_optional)
                        + mData.getMonthStartTime()
                        + mContext.getResources().getString(R.string.car_key_main_text_label_only_tenants_should)
                        + mData.getMonthEndTime()
                        + mContext.getResources().getString(R.string.car_key_main_text_label_only_tenants_optional_time)
                        + " "
                        + mContext.getResources().getString(R.string.car_key_self_garage_page_not_payment_of_monthly_rent);
            }
            mView.setMonthlyTimeMessage(monthTime);
        }

        // The count is written in both branches, so a used amount of zero still shows "0", in the
        // red set above.
        mView.setStallMessage(String.valueOf(mData.getUsedAmount()));

        // A type other than 1 or 0 leaves the name text unchanged, so text from an earlier reload
        // stays on the card.
        if (mData.getType() == 1) {
            mView.setNameMessage(mContext.getResources().getString(R.string.car_key_self_carjoy_page_notice_divide_state_car_joy_garage));
        } else if (mData.getType() == 0) {
            mView.setNameMessage(mContext.getResources().getString(R.string.car_key_park_garage));
        }

        String startTime = mData.getStartTime();
        String endTime = mData.getEndTime();
        // Opening hours appear only when both the start and end times are non-null and non-empty;
        // if either is missing, the whole row is hidden.
        if (!StringUtils.isNullOrEmpty(startTime) && !StringUtils.isNullOrEmpty(endTime)) {
            mView.setServiceTimeVisibility(View.VISIBLE);
            mView.setServiceTimeMessage(mContext.getResources().getString(R.string.car_key_main_text_label_only_tenants_optional) + mContext.getResources().getString(R.string.car_key_self_garage_page_garage_opening_hours)
                    + startTime
                    + mContext.getResources().getString(R.string.car_key_main_text_label_only_tenants_should)
                    + endTime
                    + mContext.getResources().getString(R.string.car_key_main_text_label_only_tenants_optional_time));
        } else {
            mView.setServiceTimeVisibility(View.GONE);
        }

        mView.setStallBeforeVisibility(View.VISIBLE);
        mView.setStallAfterVisibility(View.VISIBLE);
        mView.setStallVisilibity(View.VISIBLE);
    }

    /**
     * This variant always disables credentials and hides the service time. It builds the same
     * day-type text as initCarKeyPark, but shows the stall count row only for day type -1. For
     * other day types the count text is not rewritten, only hidden.
     */
    private void initCloudPark() {
        mView.setServiceTimeVisibility(View.GONE);
        mView.setCredentialsEnable(false);
        mView.setOnViewClickListener(null);

        String monthTime;
        int dayType = mData.getDayType();
        boolean isVisibity = false;
        if (dayType == -1) {
            isVisibity = true;
            if (mData.isEnableCappedPrice()) {
                monthTime = mData.getParkPrice()
                        + mContext.getResources().getString(R.string.car_monkey_yuan) + " "
                        + mContext.getResources().getString(R.string.car_key_barrier_page_park_price_money_tips)
                        + mData.getCappedPrice()
                        + mContext.getResources().getString(R.string.car_key_yuan);
            } else {
                monthTime = mData.getParkPrice()
                        + mContext.getResources().getString(R.string.car_monkey_yuan);
            }

        } else if (dayType == 0) {
            monthTime = mContext.getResources().getString(R.string.car_key_barrier_page_verb_24_hours)
                    + " "
                    + mContext.getResources().getString(R.string.car_key_self_garage_page_not_payment_of_monthly_rent);
        } else {
            monthTime = mContext.getResources().getString(R.string.car_key_monthly_period)
                    + mContext.getResources().getString(R.string.car_key_main_text_label_only_tenants_optional)
                    + mData.getMonthStartTime()
                    + mContext.getResources().getString(R.string.car_key_main_text_label_only_tenants_should)
                    + mData.getMonthEndTime()
                    + mContext.getResources().getString(R.string.car_key_main_text_label_only_tenants_optional_time)
                    + " "
                    + mContext.getResources().getString(R.string.car_key_self_garage_page_not_payment_of_monthly_rent);
        }
        mView.setMonthlyTimeMessage(monthTime);
        if (isVisibity) {
            mView.setStallBeforeVisibility(View.VISIBLE);
            mView.setStallAfterVisibility(View.VISIBLE);
            mView.setStallVisilibity(View.VISIBLE);
            mView.setStallMessage(String.valueOf(mData.getUsedAmount()));
        } else {
            mView.setStallBeforeVisibility(View.GONE);
            mView.setStallAfterVisibility(View.GONE);
            mView.setStallVisilibity(View.GONE);
        }
        // The name and colour here depend only on whether the used amount is zero, not on the
        // garage type as in initCarKeyPark.
        if (mData.getUsedAmount() == 0) {
            mView.setNameMessage(mContext.getResources().getString(R.string.car_key_self_carjoy_page_near_full));
            mView.setStallColor(mContext.getResources().getColor(R.color.car_key_red_bg));
        } else {
            mView.setNameMessage(mContext.getResources().getString(R.string.car_key_self_carjoy_page_near_near));
            mView.setStallColor(mContext.getResources().getColor(R.color.car_key_green));
        }
    }

    public void setOnCaptchaChangeListener(OnCaptchaChangeListener captchaChangeListener) {
        this.captchaChangeListener = captchaChangeListener;
    }

    /**
     * Taps are delivered through these callbacks: the detail tap sends the garage guid, the GPS
     * tap sends its latitude and longitude, and the credentials tap sends the whole garage object.
     */
    public interface OnCaptchaChangeListener {
        void onDetailClick(String parkId);

        void onGpsClick(double lat, double lng);

        void onEntryPassClick(NearGarageInfo garage);
    }
}
