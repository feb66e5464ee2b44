/*
 * Map page for temporary parking that acts as the view half of TempParkingPresenterImp.
 * onActivityCreated injects the annotated views, then builds the presenter and geocoder and wires
 * click listeners that each forward to one presenter method. The presenter reports back through
 * the ITempParkingInter callbacks, which fill the bottom garage panel and switch its visibility.
 * Searching opens SearchPosition, and the coordinates it returns move the map camera. Pressing
 * back asks for confirmation before finishing the activity and ending the process.
 */
package com.jy.carkeyuser.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.Order_STATUS_1;
import com.jy.carkeyuser.business.entity.SelfParkOrderInfo;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.activity.SearchPosition;
import com.jy.carkeyuser.ui.module.TempParkingGarageModule;
import com.jy.carkeyuser.ui.pages.MainMapPage;
import com.jy.carkeyuser.ui.presenter.TempParkingPresenterImp;
import com.jy.carkeyuser.ui.view.CarKeyDialog.Builder;
import com.jy.carkeyuser.ui.view.CarKeyTopSearchView;
import com.jy.carkeyuser.ui.view.CarKeyTopSearchView.OnViewClickListener;
import com.jy.carkeyuser.ui.viewinter.ITempParkingInter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 描述:临时停车页面
 */

public class TemporaryParkingFragment extends MainMapPage implements ITempParkingInter {
    /**
     * Null until onActivityCreated runs, and every listener below dereferences it on click.
     */
    TempParkingPresenterImp tempParkingPresenter;
    /**
     * Cached across view recreations so onCreateView inflates the layout only once per fragment
     * instance.
     */
    private View rootView;

    @ViewInject(R.id.searchview)
    CarKeyTopSearchView searchGarageView;
    @ViewInject(R.id.iv_cur_position)
    ImageView iv_cur_position;
    /**
     * Bound to the same id as ll_DetailTopChild, so both fields refer to one view.
     */
    @ViewInject(R.id.ll_detail_topchild)
    LinearLayout ll_HaveNearByGarage;
    @ViewInject(R.id.ll_no_nearbygarage)
    LinearLayout llNoNearByGarage;
    //附近车位信息
    @ViewInject(R.id.ll_detail_topchild)
    LinearLayout ll_DetailTopChild;
    @ViewInject(R.id.tv_price)
    TextView tv_price;
    @ViewInject(R.id.tv_markey_price)
    TextView tv_markey_price;
    @ViewInject(R.id.tv_mobile_only)
    TextView tv_mobile_only;
    @ViewInject(R.id.tv_navigation)
    TextView tv_navigation;
    @ViewInject(R.id.tv_garage_address)
    TextView tv_garage_address;
    @ViewInject(R.id.tv_arrive_time)
    TextView tv_arrive_time;
    @ViewInject(R.id.tv_checkgaragedetail)
    TextView tvCheckGarageDetail;
    @ViewInject(R.id.ll_garagedetail_bottom)
    LinearLayout llGarageDetailBottom;
    /**
     * 地理编码搜索
     */
    private GeocodeSearch geocoderSearch;

    /**
     * Reloaded each time the bottom panel is shown from a hidden state.
     */
    private Animation animation;

    public TemporaryParkingFragment() {
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // 搜索车位
        searchGarageView.setOnViewClickListener(new SearchGarageClickListener(this));
        //导航前往
        tv_navigation.setOnClickListener(new NavigationClickListener(this));
        // 查看车位详情
        tvCheckGarageDetail.setOnClickListener(new CheckGarageDetailClickListener(this));
        // Tapping the nearby-garage summary asks the presenter to show that garage's details.
        ll_DetailTopChild.setOnClickListener(new NearbyGarageClickListener(this));
        iv_cur_position.setOnClickListener(new CurPositionClickListener(this));
    }



    @Override
    public void loc2CurrentPos() {
        // Does nothing when there is no parent activity or it has no location fix yet; otherwise
        // it centres on the latitude and longitude of that fix.
        if (getParent() != null) {//定位到用户当前的位置
            if (getParent().getaMapLocation() != null) {
                locPosition(getParent().getaMapLocation().getLatitude(), getParent().getaMapLocation().getLongitude());
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Injection must come first because initListener and the later calls use the injected
        // views and would hit null fields otherwise.
        ViewUtils.inject(this); // 注入xUtils注解
        tempParkingPresenter = new TempParkingPresenterImp(this);
        // The geocoder is handed to the presenter at the setTopSearchTextListener call together
        // with aMap and this page, so the presenter can fill the search bar text.
        geocoderSearch = new GeocodeSearch(getParent());
        initListener();
        if (getParent() != null) {
            getParent().initLocationStyle();//初始化样式
        }
        searchGarageView.setOnViewBackgroundColor(0);
        tempParkingPresenter.setTopSearchTextListener(geocoderSearch, aMap, this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 9005 is handled, matching the request that searchGarageResult makes;
        // super is still called for every result.
        if (resultCode == 9005) {
            if (data == null) {
                return;
            }
            // A missing extra falls back to 0.
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);
            String addName = data.getStringExtra("add_name");
            // changeLatLng recentres the map on the chosen point without changing the zoom.
            CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(new LatLng(lat, lng));
            getParent().getMapView().getMap().moveCamera(cameraUpdate);
            showSearchAddressName(addName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The dialog is built on the parent activity; its positive button exits the app and its
        // negative button only closes the dialog.
        Builder builder = new Builder(getParent());
        builder.setTitle(getActivity().getResources().getString(R.string.app_name));
        builder.setMessage(getActivity().getResources().getString(R.string.quit));
        builder.setPositiveButton(getActivity().getResources().getString(R.string.ok),
                new QuitConfirmClickListener(this));
        builder.setNegativeButton(getActivity().getResources().getString(R.string.cancel),
                new QuitCancelClickListener(this));
        builder.create().show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view may still be attached to the previous container, and a view can have only
        // one parent, so it is detached before being returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragement_tempparking_main, null);
        }
        return rootView;
    }

    /**
     * This page ignores the order, payment and user-status callbacks of the interface, so these
     * bodies are empty.
     */
    @Override
    public void onOrderCheckOtherStatChange(int payNumber) {

    }

    @Override
    public void onParkingServiceOrderUpdate(Order_STATUS_1 order_status) {

    }

    @Override
    public void onSelfParkingOrderUpdate(SelfParkOrderInfo orderData) {

    }

    @Override
    public void searchGarageResult() {
        // Request code 9005 pairs with the result-code check in onActivityResult.
        Intent intent = new Intent(getActivity(), SearchPosition.class);//搜索目标车位
        startActivityForResult(intent, 9005);
    }

    @Override
    public void showEmptyGarage(boolean isEmpty) {
        // showGarageDetailBottomView(true) makes the nearby section visible and hides the empty
        // notice, so the two lines after it must run after that call to switch the sections back
        // for the empty case.
        if (isEmpty) {//附近没有车库，显示空提示
            showGarageDetailBottomView(true);
            ll_HaveNearByGarage.setVisibility(View.GONE);
            llNoNearByGarage.setVisibility(View.VISIBLE);
            tvCheckGarageDetail.setText(getString(R.string.textview_nonear_garage));
        } else {//隐藏底部界面
            showGarageDetailBottomView(false);
        }
    }

    @Override
    public void showErrorToast(String errorcontent) {
        toast(errorcontent);
    }

    @Override
    public void showGarageDetail(TempParkingGarageModule tempParkGarage) {
        // getResources and getString need an attached fragment, so a late presenter callback after
        // detach is dropped here.
        if (!isAdded()) {
            return;
        }
        tvCheckGarageDetail.setText(getResources().getString(R.string.textshow_cantributheadtextcolor));
        tv_price.setText(tempParkGarage.getParkPrice());
        // The mobile-only label is hidden when the garage reports isMaxPrice.
        tv_mobile_only.setVisibility(tempParkGarage.isMaxPrice() ? View.GONE : View.VISIBLE);

        tv_markey_price.setText(getResources().getString(R.string.date_jiawarchangyuan)
                + tempParkGarage.getMarketPrice()
                + getResources().getString(R.string.date_perday));//市场价格
        // The address is passed through XLUtils.getShortStr with a limit of 20.
        tv_garage_address.setText(XLUtils.getShortStr(tempParkGarage.getAddress(), 20));//车库的地址

        int walkTimeVal = tempParkGarage.getTimeSpentOnFoot();
        String timeShowText = Integer.toString(walkTimeVal);//距离车位的时间
        // The walking minutes are clamped for display; for example 45 shows ">30", 0 shows "<1"
        // and 12 shows "12".
        if (walkTimeVal > 30) {//距离车位时间
            timeShowText = ">30";
        } else if (walkTimeVal < 1) {
            timeShowText = "<1";
        }
        tv_arrive_time.setText(getResources().getString(R.string.date_kuaiwalk)
                + timeShowText + getResources().getString(R.string.date_minutearrive));
    }

    @Override
    public void showGarageDetailBottomView(boolean show) {
        // Without a parent activity the call does nothing, because the animation is loaded from
        // that activity.
        if (getParent() != null) {
            if (show) {
                // The animation plays only when the panel was hidden; if it is already visible,
                // the call just updates the section visibilities, so repeated calls do not replay
                // the animation.
                if (llGarageDetailBottom.getVisibility() == View.GONE) {
                    animation = AnimationUtils.loadAnimation(getParent(), R.anim.garage_detail_bottom_view);//显示底部的车库的详情
                    llGarageDetailBottom.startAnimation(animation);
                }
                llNoNearByGarage.setVisibility(View.GONE);
                ll_HaveNearByGarage.setVisibility(View.VISIBLE);
                llGarageDetailBottom.setVisibility(View.VISIBLE);
            } else {
                // Hiding is immediate and leaves the inner sections as they were.
                llGarageDetailBottom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showSearchAddressName(String addName) {
        searchGarageView.setMessage(addName);
    }

    @Override
    public void userStatusChanged(int payNumber) {

    }

    /**
     * Each listener below keeps a strong reference to the fragment and forwards the click to the
     * presenter (or, for the dialog buttons, to the activity or dialog).
     */
    static class SearchGarageClickListener implements OnViewClickListener {
        final TemporaryParkingFragment temporaryParkingFragment;

        SearchGarageClickListener(TemporaryParkingFragment temporaryParkingFragment) {
            this.temporaryParkingFragment = temporaryParkingFragment;
        }

        public void onClick(View view) {
            // The argument true is passed through unchanged to the presenter's search.
            this.temporaryParkingFragment.tempParkingPresenter.searchGarage(true);
        }
    }

    static class NavigationClickListener implements View.OnClickListener {
        final TemporaryParkingFragment temporaryParkingFragment;

        NavigationClickListener(TemporaryParkingFragment temporaryParkingFragment) {
            this.temporaryParkingFragment = temporaryParkingFragment;
        }

        public void onClick(View view) {
            this.temporaryParkingFragment.tempParkingPresenter.turn2Navigation();
        }
    }

    static class CheckGarageDetailClickListener implements View.OnClickListener {
        final TemporaryParkingFragment temporaryParkingFragment;

        CheckGarageDetailClickListener(TemporaryParkingFragment temporaryParkingFragment) {
            this.temporaryParkingFragment = temporaryParkingFragment;
        }

        public void onClick(View view) {
            this.temporaryParkingFragment.tempParkingPresenter.turn2PrefrenGuideActivity();
        }
    }

    static class NearbyGarageClickListener implements View.OnClickListener {
        final TemporaryParkingFragment temporaryParkingFragment;

        NearbyGarageClickListener(TemporaryParkingFragment temporaryParkingFragment) {
            this.temporaryParkingFragment = temporaryParkingFragment;
        }

        public void onClick(View view) {
            this.temporaryParkingFragment.tempParkingPresenter.showGarageDetail();
        }
    }

    static class CurPositionClickListener implements View.OnClickListener {
        final TemporaryParkingFragment temporaryParkingFragment;

        CurPositionClickListener(TemporaryParkingFragment temporaryParkingFragment) {
            this.temporaryParkingFragment = temporaryParkingFragment;
        }

        public void onClick(View view) {
            this.temporaryParkingFragment.tempParkingPresenter.loc2CurrentPos();
        }
    }

    static class QuitConfirmClickListener implements DialogInterface.OnClickListener {
        final TemporaryParkingFragment temporaryParkingFragment;

        QuitConfirmClickListener(TemporaryParkingFragment temporaryParkingFragment) {
            this.temporaryParkingFragment = temporaryParkingFragment;
        }

        /**
         * Finishes the parent activity, then kills this app's own process, so no code after it
         * runs.
         */
        public void onClick(DialogInterface dialog, int which) {
            this.temporaryParkingFragment.getParent().finish();
            Process.killProcess(Process.myPid());
        }
    }

    static class QuitCancelClickListener implements DialogInterface.OnClickListener {
        final TemporaryParkingFragment temporaryParkingFragment;

        QuitCancelClickListener(TemporaryParkingFragment temporaryParkingFragment) {
            this.temporaryParkingFragment = temporaryParkingFragment;
        }

        public void onClick(DialogInterface dialog, int which) {
            // Only closes the dialog; the page stays as it was.
            dialog.dismiss();
        }
    }
}
