/*
 * Lets the user search a place by text and returns its coordinates to the caller. Each text change
 * asks the map service for input tips in the user's city, and the first tip's name and adcode
 * start an asynchronous POI search. Its results, keeping only items with a snippet, fill
 * position_lv. Picking a result appends it to a history of at most 10 entries stored under
 * "search_list". Picking a result or a history row ends the activity with result code 9005 and
 * lat, lng and add_name extras, and empty input shows the history instead of results.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.SearchTip;
import com.jy.carkeyuser.business.entity.Tips;
import com.jy.carkeyuser.common.ubt.UBTEventRecorder;
import com.jy.carkeyuser.common.ubt.events.UBTEventConfig;
import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.ui.adapter.SearchHisAdapter;
import com.jy.carkeyuser.ui.adapter.SearchPoiAdapter;
import com.jy.carkeyuser.ui.application.CarKeyApplication;
import com.jy.carkeyuser.ui.view.SpanableEditText;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ContentView(R.layout.search_position)
public class SearchPosition extends CKBase implements TextWatcher,
        OnGeocodeSearchListener, OnPoiSearchListener {
    /**
     * Holds the most recent POI query; each successful tips callback replaces it.
     */
    Query query;
    private GeocodeSearch geocoderSearch;

    @ViewInject(R.id.search_input)
    SpanableEditText search_input;
    @ViewInject(R.id.position_lv_his)
    ListView position_lv_his;
    @ViewInject(R.id.position_lv)
    ListView position_lv;
    @ViewInject(R.id.search_his_ll)
    LinearLayout search_his_ll;

    @OnClick({R.id.tv_addnoclose, R.id.clearhis})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_addnoclose:
                close();
                break;
            case R.id.clearhis:
                // Storing null under "search_list" empties the history, and initTips then hides
                // the history block and shows the result list.
                SPFUtils.saveOAuth("search_list", null, SearchPosition.this);
                initTips();
                break;
        }
    }

    @OnItemClick(R.id.position_lv)
    public void menuItemOnClick1(AdapterView<?> adapter, View itemView, int location, long id) {
        PoiItem SPoiItem = (PoiItem) adapter.getAdapter().getItem(location);
        LatLonPoint latLonPoint = SPoiItem.getLatLonPoint();
        Tips tips = (Tips) SPFUtils.readOAuth("search_list", SearchPosition.this);
        if (tips != null && tips.getArrTips() != null) {
            // History is capped at 10: with 10 stored entries, the oldest (index 0) is dropped
            // before appending, so the size stays 10. The trimmed list is only written back when
            // the new entry is actually added.
            if (tips.getArrTips().size() >= 10) {
                tips.getArrTips().remove(0);
            }
        } else {
            tips = new Tips();
            tips.setArrTips(new ArrayList<SearchTip>());
        }
        SearchTip tip = new SearchTip();
        tip.setName(SPoiItem.getTitle());
        tip.setAdcode(SPoiItem.getAdCode());
        tip.setLat(latLonPoint.getLatitude());
        tip.setLng(latLonPoint.getLongitude());
        // isExist stays true only when no stored entry has the same title; any name match sets it
        // false, and then nothing is appended or saved.
        boolean isExist = true;
        for (int i = 0; i < tips.getArrTips().size(); i++) {
            if (tips.getArrTips().get(i).getName().equals(SPoiItem.getTitle())) {
                isExist = false;
            }
        }
        if (isExist) {
            tips.getArrTips().add(tip);
            SPFUtils.saveOAuth("search_list", tips, SearchPosition.this);
        }

        Intent intent = new Intent();
        intent.putExtra("lat", latLonPoint.getLatitude());
        intent.putExtra("lng", latLonPoint.getLongitude());
        intent.putExtra("add_name", SPoiItem.getTitle());
        // 9005 is the result code the caller gets for both a search result and a history row, with
        // the same three extras.
        setResult(9005, intent);
        close();
    }

    @OnItemClick(R.id.position_lv_his)
    public void menuItemOnClick2(AdapterView<?> adapter, View itemView, int location, long id) {
        // History rows return their stored coordinates directly, with no new search and no change
        // to the saved history.
        SearchTip tip = (SearchTip) adapter.getAdapter().getItem(location);
        Intent intent = new Intent();
        intent.putExtra("lat", tip.getLat());
        intent.putExtra("lng", tip.getLng());
        intent.putExtra("add_name", tip.getName());
        setResult(9005, intent);
        close();
    }

    @Override
    void Init() {
        search_input.addTextChangedListener(this);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        initTips();
    }

    /**
     * Returns the trimmed text, or "" when the field or its text is null or holds only whitespace.
     */
    public static String checkEditText(EditText editText) {
        if (editText != null && editText.getText() != null
                && !(editText.getText().toString().trim().equals(""))) {
            return editText.getText().toString().trim();
        } else {
            return "";
        }
    }

    private void close() {
        // The keyboard is hidden using search_input's window token before finishing, so it does
        // not stay up over the previous screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_input.getWindowToken(), 0);
        finish();
        // The success event is recorded on every close, including the tv_addnoclose button that
        // returns no result.
        UBTEventRecorder.getInstance().onEvent(UBTEventConfig.CLICK_SEARCH_SUCCEED);
    }

    private void initTips() {
        Tips tips = (Tips) SPFUtils.readOAuth("search_list", this);
        // A null Tips, a null list or an empty list all count as no history and show the result
        // list instead.
        if (tips != null && tips.getArrTips() != null && tips.getArrTips().size() != 0) {
            search_his_ll.setVisibility(LinearLayout.VISIBLE);
            position_lv.setVisibility(LinearLayout.GONE);
            List<SearchTip> listNews = new ArrayList<SearchTip>();
            listNews = tips.getArrTips();
            // Reverses the list held by Tips in place so the newest entry shows first; this order
            // is not saved here.
            Collections.reverse(listNews);
            SearchHisAdapter adapter = new SearchHisAdapter(this, listNews);
            position_lv_his.setAdapter(adapter);
        } else {
            search_his_ll.setVisibility(LinearLayout.GONE);
            position_lv.setVisibility(LinearLayout.VISIBLE);
        }
    }

    /**
     * 监听搜索框的内容改变
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String newText = s.toString().trim();
        // A new Inputtips is built on every change. Only the first tip is used, and it feeds a POI
        // query for page 0 with up to 20 items.
        Inputtips mInputtips = new Inputtips(SearchPosition.this, new InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {
                // The success code is the only one treated as success. Any other code leaves the
                // list unchanged.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (tipList != null && tipList.size() > 0) {
                        // The tip's name is the keyword, the type is left empty, and the tip's
                        // adcode limits the search area.
                        query = new Query(tipList.get(0).getName(), "", tipList.get(0).getAdcode());
                        query.setPageSize(20);
                        query.setPageNum(0);
                        PoiSearch poiSearch = new PoiSearch(SearchPosition.this, query);
                        poiSearch.setOnPoiSearchListener(SearchPosition.this);
                        poiSearch.searchPOIAsyn();
                    }
                }
            }
        });
        try {
            // Any non-blank text hides history and requests tips for the user's city from
            // CarKeyApplication.
            if (!newText.trim().equals("")) {
                //搜索的内容不为空，就隐藏历史记录
                search_his_ll.setVisibility(LinearLayout.GONE);
                position_lv.setVisibility(LinearLayout.VISIBLE);
                mInputtips.requestInputtips(newText, CarKeyApplication.getUserloc_city());
            } else {
                // Blank text installs an empty adapter so old results disappear, then shows the
                // history block.
                List<PoiItem> poiRLsitNull = new ArrayList<PoiItem>();
                SearchPoiAdapter poiRAdapterNull = new SearchPoiAdapter(this,
                        poiRLsitNull);
                position_lv.setAdapter(poiRAdapterNull);
                search_his_ll.setVisibility(LinearLayout.VISIBLE);
                position_lv.setVisibility(LinearLayout.GONE);
            }
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
    }

    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
    }

    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int resultCode) {
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPois() != null
                    && result.getPois().size() != 0) {
                // Items without a snippet are dropped: 20 returned POIs of which 3 lack one give
                // 17 rows.
                List<PoiItem> mReslut = new ArrayList<PoiItem>();
                for (PoiItem poiitem : result.getPois()) {
                    if (!StringUtils.isNullOrEmpty(poiitem.getSnippet())) {
                        mReslut.add(poiitem);
                    }
                }
                SearchPoiAdapter poiAdapter = new SearchPoiAdapter(this, mReslut);
                poiAdapter.notifyDataSetChanged();
                position_lv.setAdapter(poiAdapter);

            }
        } else {
            // Only a failure code shows this message. A successful search with no items
            // leaves the list as it was.
            toast("获取位置失败,请重试");
        }
    }
}
