/*
 * Shows a location-based list of gas stations with a banner, a row of source tabs, an oil-number
 * picker, a sort picker and per-station favourites, with optional ad items placed in the list.
 * Start-up runs a fixed chain. startLocation takes one location fix, its listener stores lat and
 * lng and calls getOilTypeData, and setOilTypeData rebuilds the tab buttons and checks the first
 * one. From then on the tab listener, the pickers, the map result and load-more all reload through
 * getOilListData, which reads the shared fields oilType, source, sortType, lat, lng and pageNum.
 * setOilData then replaces the list when isRefresh is true and appends to it otherwise.
 */
package com.synerel.housekeeper.yhdd.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.synerel.housekeeper.yhdd.BaseFragment;
import com.synerel.housekeeper.yhdd.MyApplication;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.activity.GasInfoActivity;
import com.synerel.housekeeper.yhdd.activity.HtmlActivity_RightShow;
import com.synerel.housekeeper.yhdd.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.yhdd.activity.MapActivity;
import com.synerel.housekeeper.yhdd.adapter.HomeBannerAdapter1;
import com.synerel.housekeeper.yhdd.adapter.HomeOilRvAdapter;
import com.synerel.housekeeper.yhdd.adapter.OilTypeAdapter;
import com.synerel.housekeeper.yhdd.bean.BaseResponse;
import com.synerel.housekeeper.yhdd.bean.HomeOilEntity;
import com.synerel.housekeeper.yhdd.bean.OilTypeEntity;
import com.synerel.housekeeper.yhdd.bean.RefreshEvent;
import com.synerel.housekeeper.yhdd.bean.URLData;
import com.synerel.housekeeper.yhdd.utils.HelpClass;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.Logger;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.yhdd.widgets.CustomPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 油页面
 */

public class OilFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks, View.OnClickListener {

    private RecyclerView oilRv;
    private RollPagerView bannerVp;
    private ImageView loadingIv;
    private SwipeRefreshLayout refreshLayout;

    private List<HomeOilEntity.BannerlistBean> bannerInfos;
    private List<HomeOilEntity.ListBean> oilInfos;
    private HomeOilRvAdapter homeOilRvAdapter;
    private HomeBannerAdapter1 homeBannerAdapter;

    private ColorPointHintView hintView;

    private LinearLayout oilTypeLl;
    private TextView oilTypeTxt;
    private TextView backBtn;
    private LinearLayout oilClassifyLl;
    private TextView classifyTxt;
    private LinearLayout tabLl;
    private TextView mapTv;

    /**
     * Both pickers are built from oilTypeInfos; tabInfos is indexed by RadioButton id, because
     * each button's id is set to its position in this list.
     */
    private RecyclerView oilTypeRv;
    private OilTypeAdapter oilTypeAdapter;
    private List<OilTypeEntity.ListBean> oilTypeInfos;
    private List<OilTypeEntity.TabBean> tabInfos;

    private RadioGroup radioGroup;
    private View oilTypeView;
    private CustomPopWindow oilTypePop;
    private View bgView;

    private View classifyView;
    private TextView distanceTypeTv;
    private TextView priceTypeTv;
    private CustomPopWindow oilClassifyPop;
    private View bgClassifyView;

    private AppBarLayout appbarLayout;
    private TTAdNative mTTAdNative;
    private String adStatus;

    /**
     * Holds the ads from the latest loadAd; setOilData takes at most one ad per page, by page
     * index, and onDestroy destroys the ads still held.
     */
    private List<TTNativeExpressAd> adList;

    private LocationListener myListener;
    /**
     * Request code shared by both EasyPermissions calls and matched when results come back through
     * onRequestPermissionsResult.
     */
    private final int RC_GPS_AND_LOCATION = 3;
    /**
     * Sent as the "sort" parameter: 0 when distanceTypeTv was chosen in the sort popup, 1 for
     * priceTypeTv.
     */
    private int sortType = 0;
    /**
     * Sent as "oilNo"; overwritten by a tab's getOilNo or by the picked item's getId.
     */
    private String oilType = "92";
    /**
     * Position of the checked item in the flattened header-and-item list, so the oil-type popup
     * can uncheck it when another is picked.
     */
    private int typePos = 2;

    //空页面
    private View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;

    /**
     * True when the next response should replace the list (tab change, pull-to-refresh, new sort
     * or oil type, map result); false for load-more, which appends.
     */
    private boolean isRefresh = true;
    /**
     * Page number sent with the next request; reset to 1 for a fresh load and advanced only in
     * setOilData, so a failed request retries the same page.
     */
    private int pageNum = 1;
    /**
     * Not sent to the server; only compared with the returned row count to decide whether more
     * pages may exist.
     */
    private int pageSize = 10;

    /**
     * Always sent empty as the "cate" parameter of the oil-type request.
     */
    private String cate = "";
    private String source;
    /**
     * Endpoint for the station list, taken from the selected tab's getApi and passed to
     * getOilListData as its URL.
     */
    private String curUrl;//请求地址

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goodthing1, container, false);
        // A recreated view finds the fragment still registered (until onDestroy).
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ad manager is set up before any list load, because a tab change with ads switched on
        // calls loadAd, which uses mTTAdNative.
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        ttAdManager.requestPermissionIfNecessary(getActivity());
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = ttAdManager.createAdNative(getActivity().getApplicationContext());

        // The empty view is inflated once and handed to the list adapter on every fresh page, so a
        // refreshed empty list shows the no-data image and text.
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);

        image_nodata = emptyview.findViewById(R.id.image_nodata);
        text_nodata = emptyview.findViewById(R.id.text_nodata);
        button_nodata = emptyview.findViewById(R.id.button_nodata);
        //刷新控件
        refreshLayout = view.findViewById(R.id.refefresh_layout);
        //tab列表
        radioGroup = view.findViewById(R.id.radio_group);
        //油列表
        oilRv = view.findViewById(R.id.oil_rv);
        //加载动画
        loadingIv = view.findViewById(R.id.loading_iv);
        //油号
        oilTypeLl = view.findViewById(R.id.oil_type_ll);
        oilTypeTxt = view.findViewById(R.id.oil_type_txt);
        //返回按钮
        backBtn = view.findViewById(R.id.back_btn);
        //油分类
        oilClassifyLl = view.findViewById(R.id.oil_classify_ll);
        classifyTxt = view.findViewById(R.id.classify_txt);
        bannerVp = view.findViewById(R.id.banner_vp);
        appbarLayout = view.findViewById(R.id.appbar_layout);
        tabLl = view.findViewById(R.id.tab_ll);
        mapTv = view.findViewById(R.id.map_tv);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_8));

        image_nodata.setImageResource(R.mipmap.vip_list_non);
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);

        oilTypeLl.setOnClickListener(this);
        oilClassifyLl.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        mapTv.setOnClickListener(this);

        // checkedId equals the tab's index in tabInfos, because setOilTypeData gives each button
        // the id i.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Logger.d("checkId", "checked==" + checkedId);
                // A tab whose cate is "url" only opens a web page with the stored ssid appended;
                // the list, paging and filters stay as they were.
                if ("url".equals(tabInfos.get(checkedId).getCate())) {//网页
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    intent.putExtra("webUrl", tabInfos.get(checkedId).getApi() + "?ssid=" + ssid);
                    intent.putExtra("title", "");
                    startActivity(intent);
                } else {//其他
                    // Any other tab restarts paging at page 1 and takes over that tab's endpoint,
                    // source and oil number before reloading.
                    isRefresh = true;
                    pageNum = 1;
                    curUrl = tabInfos.get(checkedId).getApi();
                    source=tabInfos.get(checkedId).getSource();
                    oilType=tabInfos.get(checkedId).getOilNo();
                    // For example, an oil number of "92" is shown as "92#".
                    oilTypeTxt.setText(oilType+"#");
                    // The row tabLl is hidden for the "kuaid" source; INVISIBLE keeps its space in
                    // the layout, whereas GONE would let the rows below move up.
                    if ("kuaid".equals(source)) {
                        tabLl.setVisibility(View.INVISIBLE);
                    } else {
                        tabLl.setVisibility(View.VISIBLE);
                    }

                    // With ads on, loadAd fetches ads first and calls getOilListData from both its
                    // success and its error callback, so the list loads in either case.
                    if ("0".equals(adStatus)) {//开启广告
                        loadAd();
                    } else {//没有广告
                        getOilListData(curUrl);
                    }
                }
            }
        });

        // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0). Once the
        // bar scrolls up (negative offset) it is disabled, but never in the middle of a refresh,
        // so a running spinner is not cut off.
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    if (!refreshLayout.isRefreshing()) {
                        refreshLayout.setEnabled(false);
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        // adStatus must be read before any tab is checked, because the tab listener and setOilData
        // both compare it with "0".
        adStatus = PreferencesUtils.getString(getActivity(), "adstatus");
        requiresPermission();

        // initView creates the lists and adapters that initData and the location chain depend on,
        // so these three calls must stay in this order.
        initView();
        initData();
        startLocation();
    }

    /**
     * Creates the backing lists and wires the banner and station list. The banner adapter keeps a
     * reference to bannerInfos, which setOilData later clears and refills in place.
     */
    private void initView() {
        bannerInfos = new ArrayList<>();
        oilInfos = new ArrayList<>();
        oilTypeInfos = new ArrayList<>();
        tabInfos = new ArrayList<>();
        adList = new ArrayList<>();
        homeBannerAdapter = new HomeBannerAdapter1(getActivity(), bannerInfos, bannerVp);
        hintView = new ColorPointHintView(getActivity(), Color.parseColor("#F31D42"), Color.parseColor("#ffffff"));

        bannerVp.setHintView(hintView);
        bannerVp.setAdapter(homeBannerAdapter);

        // Banner clicks open the item's URL with ssid added; items with an empty URL do nothing.
        bannerVp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String url = bannerInfos.get(position).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    // A URL that already has a query gets "&ssid=" followed by the value;
                    // otherwise "?ssid=" starts one.
                    if (url.contains("?")) {
                        url = url + "&ssid=" + ssid;
                    } else {
                        url = url + "?ssid=" + ssid;
                    }
                    intent.putExtra("webUrl", url);
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            }
        });

        homeOilRvAdapter = new HomeOilRvAdapter(getActivity(), oilInfos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        oilRv.setLayoutManager(linearLayoutManager);
        oilRv.setAdapter(homeOilRvAdapter);

        // A station without a jump URL opens the station detail screen with its gasId and the
        // current oilType; a station with one opens that page instead.
        homeOilRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (TextUtils.isEmpty(homeOilRvAdapter.getData().get(position).getJumpurl())) {
                    Intent intent = new Intent(getActivity(), GasInfoActivity.class);
                    intent.putExtra("gasId", homeOilRvAdapter.getData().get(position).getGasId());
                    intent.putExtra("oilType", oilType);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    intent.putExtra("webUrl", homeOilRvAdapter.getData().get(position).getJumpurl());
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            }
        });
        // Two child views are handled: distance_tv opens the station's navigation URL, and save_iv
        // toggles the favourite on the server through postFavorite.
        homeOilRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HomeOilEntity.ListBean listBean = homeOilRvAdapter.getData().get(position);
                if (view.getId() == R.id.distance_tv) {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    intent.putExtra("webUrl", listBean.getNavurl());
                    intent.putExtra("title", "");
                    startActivity(intent);
                } else if (view.getId() == R.id.save_iv) {
                    // A fav of 1 means already saved, so the click sends "del"; any other value
                    // sends "add".
                    if (1 == listBean.getFav()) {
                        postFavorite("del", listBean.getGasId(), listBean.getSource(), position);
                    } else {
                        postFavorite("add", listBean.getGasId(), listBean.getSource(), position);
                    }
                }
            }
        });
    }


    /**
     * Wires the two paging gestures: pull-to-refresh restarts from page 1, and load-more asks for
     * the page after the last one loaded.
     */
    private void initData() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNum = 1;
                refreshLayout.setRefreshing(true);
                // Load-more stays off while refreshing; every list response turns it back on.
                homeOilRvAdapter.setEnableLoadMore(false);

                // Refresh takes a new location instead of reloading the list directly. Through the
                // listener this refetches the oil types and rebuilds the tabs, which then leads to
                // the list reload.
                startLocation();
            }
        });

        //加载更多
        homeOilRvAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            // Load-more appends the page held in pageNum from the same endpoint; pageNum is not
            // reset here.
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;
                getOilListData(curUrl);
            }
        });
    }

    /**
     * Releases what onViewCreated set up: the location client, the EventBus registration and the
     * ad objects held in adList.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationClient.stop();
        EventBus.getDefault().unregister(this);
        if (adList != null) {
            for (TTNativeExpressAd adTmp : adList) {
                if (adTmp != null)
                    adTmp.destroy();
            }
        }
    }

    /**
     * Only the two pickers and the map entry are handled; backBtn is registered with this listener
     * but matches no case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.oil_type_ll://油种类
                showOilTypePopView();
                break;
            case R.id.oil_classify_ll://分类
                showOilClassifyPop();
                break;
            case R.id.map_tv: //地图
                Intent intent = new Intent(getActivity(), MapActivity.class);
                String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                // The map page is opened for a result so that onActivityResult can take the chosen
                // place and coordinates.
                intent.putExtra("webUrl", MyApplication.BASE_URL + "/oil/mapset?ssid=" + ssid);
                intent.putExtra("title", "");
                startActivityForResult(intent, MapActivity.RC_MAP);
                break;
        }
    }

    /**
     * Handles only a successful return from the map screen; the chosen place replaces the GPS
     * coordinates and the list reloads from page 1 with the current tab, sort and oil type.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == MapActivity.RC_MAP) {
            String loaction = data.getStringExtra("loaction");
            // The "loaction" extra must hold at least three comma-separated fields: display name,
            // latitude, longitude. For example "Area,31.2,121.4" gives lat "31.2" and lng "121.4".
            String[] locationArr = loaction.split(",");
            lat = locationArr[1];
            lng = locationArr[2];
            mapTv.setText(locationArr[0]);
            pageNum = 1;
            isRefresh = true;
            getOilListData(curUrl);
        }
    }

    /**
     * Runs on the main thread; a RefreshEvent of type 1 asks for location permission again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshEvent event) {
        if (1 == event.getType()) {
            requiresPermission();
        }
    }

    /**
     * 首页石油展示数据
     */
    private void getOilListData(String url) {
        // Uses the "gaslist" request settings, but the URL is replaced with the caller's, which is
        // the selected tab's endpoint.
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "gaslist");
        RequestParams params = new RequestParams();
        params.addBodyParameter("oilNo", oilType);
        params.addBodyParameter("source", source);
        params.addBodyParameter("sort", sortType + "");
        // lat and lng are sent as strings; they stay "4.9E-324" until a location fix or a map
        // choice replaces them.
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("page", pageNum + "");
        urlData.setUrl(url);
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception ex, String msg) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
                homeOilRvAdapter.loadMoreFail();
                homeOilRvAdapter.setEnableLoadMore(true);
            }

            @Override
            public void onResponse(String result) {
                // Only result 0 reaches setOilData. Result 97 passes the stored card number and
                // password to HelpInfo.tosumbitData and leaves the list unchanged.
                HomeOilEntity homeOilEntity = new Gson().fromJson(result, HomeOilEntity.class);
                if (homeOilEntity != null) {
                    if (homeOilEntity.getResult() == 0) {
                        setOilData(homeOilEntity);
                    } else if (homeOilEntity.getResult() == 97) {
                        String cardNum = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardPassword = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardNum, cardPassword);
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
                // The spinner stops and load-more is re-enabled after every response; load-more is
                // also marked failed unless the result was 0, so the user can retry that page.
                refreshLayout.setRefreshing(false);
                if (homeOilEntity == null || homeOilEntity.getResult() != 0)
                    homeOilRvAdapter.loadMoreFail();
                homeOilRvAdapter.setEnableLoadMore(true);
            }
        });
    }

    /**
     * Puts one page into the list and the banner. The row count is taken before any ad is
     * inserted, so an ad never counts toward the page-size check.
     */
    private void setOilData(HomeOilEntity homeOilInfo) {
        // pageNum is advanced first, so after the first page it is 2 and pageNum - 2 gives ad
        // index 0. Page 2 uses ad 1, page 3 uses ad 2, and later pages get no ad once the three
        // requested ads run out.
        pageNum++;
        int realSize = 0;
        if (homeOilInfo.getList() == null) {
            realSize = 0;
        } else {
            realSize = homeOilInfo.getList().size();
        }
        if (homeOilInfo.getList() != null) {
            // A fresh load replaces the adapter data, even with an empty list, so the empty view
            // can show. A load-more with no rows adds nothing.
            if (isRefresh) {
                homeOilRvAdapter.setEmptyView(emptyview);

                if (realSize > 0) {//列表中插入广告
                    if ("0".equals(adStatus)) {
                        if (adList != null && pageNum - 2 < adList.size()) {
                            HomeOilEntity.ListBean listBean = new HomeOilEntity.ListBean();
                            listBean.setItemType(1);
                            listBean.setNativeExpressAd(adList.get(pageNum - 2));
                            // The ad goes at the middle of the page: with 10 rows it is inserted
                            // at index 5, ahead of the sixth station.
                            homeOilInfo.getList().add(realSize / 2, listBean);
                            bindAdListListener(adList.get(pageNum - 2));
                        }
                    }
                }
                homeOilRvAdapter.setNewData(homeOilInfo.getList());
            } else if (realSize > 0) {
                //列表中插入广告
                if ("0".equals(adStatus)) {
                    // Same ad insertion as a fresh load, but the page is appended to the rows
                    // already shown.
                    if (adList != null && pageNum - 2 < adList.size()) {
                        HomeOilEntity.ListBean listBean = new HomeOilEntity.ListBean();
                        listBean.setItemType(1);
                        listBean.setNativeExpressAd(adList.get(pageNum - 2));
                        homeOilInfo.getList().add(realSize / 2, listBean);
                        bindAdListListener(adList.get(pageNum - 2));

                    }
                }
                homeOilRvAdapter.addData(homeOilInfo.getList());
            }

            // A short page marks the end of the list, with isRefresh passed as loadMoreEnd's flag.
            // A full page of 10 or more rows lets load-more ask for the next one.
            if (realSize < pageSize) {
                homeOilRvAdapter.loadMoreEnd(isRefresh);
            } else {
                homeOilRvAdapter.loadMoreComplete();
            }
        }

        // The banner is refilled from every successful response and hidden when the response has
        // no banners or an empty list.
        if (homeOilInfo.getBannerlist() != null) {
            bannerInfos.clear();
            bannerInfos.addAll(homeOilInfo.getBannerlist());
            homeBannerAdapter.notifyDataSetChanged();
            if (bannerInfos.size() > 0) {
                bannerVp.setVisibility(View.VISIBLE);
            } else {
                bannerVp.setVisibility(View.GONE);
            }
        } else {
            bannerVp.setVisibility(View.GONE);
        }
    }

    /**
     * Hooks an ad into the list: a click is reported under "banner" with the ad's tag_id extra,
     * and a finished render redraws the list so the ad row shows at its rendered size.
     */
    private void bindAdListListener(final TTNativeExpressAd adTmp) {
        adTmp.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                HelpInfo.report(getActivity(), "banner", adTmp.getMediaExtraInfo().get("tag_id") + "");
            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                homeOilRvAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获得油种类
     */
    private void getOilTypeData() {
        // Fetches the oil-number groups and the tabs; its success path feeds setOilTypeData, which
        // starts the first tab's list load.
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "oilinfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("cate", cate);
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception ex, String msg) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
                homeOilRvAdapter.setEnableLoadMore(true);
            }

            @Override
            public void onResponse(String result) {
                OilTypeEntity oilTypeEntity = new Gson().fromJson(result, OilTypeEntity.class);
                if (oilTypeEntity != null) {
                    if (oilTypeEntity.getResult() == 0) {
                        setOilTypeData(oilTypeEntity);
                    } else if (oilTypeEntity.getResult() == 97) {
                        String cardNum = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardPassword = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardNum, cardPassword);
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
            }
        });
    }

    /**
     * Flattens the grouped oil types into one section list for the grid, each group title as a
     * header row followed by its items. For example, groups of 3 and 4 items give 9 rows, with
     * headers at 0 and 4.
     */
    private void setOilTypeData(OilTypeEntity oilTypeEntity) {
        if (oilTypeEntity.getList() != null) {
            oilTypeInfos.clear();
            for (int i = 0; i < oilTypeEntity.getList().size(); i++) {
                OilTypeEntity.ListBean listBean = new OilTypeEntity.ListBean(true, oilTypeEntity.getList().get(i).getTitle());
                oilTypeInfos.add(listBean);
                for (OilTypeEntity.ListBean.ItemsBean itemsBean : oilTypeEntity.getList().get(i).getItems()) {
                    listBean = new OilTypeEntity.ListBean(itemsBean);
                    oilTypeInfos.add(listBean);
                }
            }
            // Resets the selection to position 2 whenever the types are reloaded; with a header at
            // 0, this is the second item of the first group.
            if (oilTypeInfos.size() > 2) {
                typePos = 2;
                oilTypeInfos.get(2).t.setCheck(true);
            }
        }

        if (oilTypeEntity.getTab() != null) {
            tabInfos.clear();
            tabInfos.addAll(oilTypeEntity.getTab());
            radioGroup.removeAllViews();
            // The first tab's endpoint and source are stored before the buttons are built, so
            // curUrl and source are set even before any tab listener runs.
            if (tabInfos.size()>0){
                curUrl = tabInfos.get(0).getApi();
                source=tabInfos.get(0).getSource();
            }
            for (int i = 0; i < tabInfos.size(); i++) {
                RadioButton radioButton = new RadioButton(getActivity());
                // The id doubles as the index into tabInfos that the checked-change listener uses,
                // so ids must stay 0..n-1 in list order.
                radioButton.setId(i);
                radioButton.setButtonDrawable(null);
                radioButton.setPadding(HelpClass.dip2px(getActivity(), 6), 0, HelpClass.dip2px(getActivity(), 6), 0);
                radioButton.setText(tabInfos.get(i).getName());
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setTextColor(getResources().getColorStateList(R.color.radiobutton_textcolor));
                radioButton.setBackgroundResource(R.drawable.tab_item_selector);
                // Only the first button starts checked, making the first tab the default after
                // each reload of the types.
                if (i == 0) {
                    radioButton.setChecked(true);
                }
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.rightMargin = HelpClass.dip2px(getActivity(), 5);
                radioGroup.addView(radioButton, layoutParams);
            }
        }
    }

    /**
     * 添加或取消收藏
     */
    private void postFavorite(final String type, String stationId, String source, final int pos) {
        // Sends "add" or "del" for one station. On success the favourite flag of the row at pos is
        // updated in place and only that row is redrawn.
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "favorite");
        RequestParams params = new RequestParams();
        params.addBodyParameter("do", type);
        params.addBodyParameter("gasId", stationId);
        params.addBodyParameter("source", source);
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception ex, String msg) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
                if (baseResponse != null) {
                    if (baseResponse.getResult() == 0) {
                        if ("add".equals(type)) {
                            homeOilRvAdapter.getData().get(pos).setFav(1);
                        } else {
                            homeOilRvAdapter.getData().get(pos).setFav(0);
                        }
                        homeOilRvAdapter.notifyItemChanged(pos);
                        ToastUtil.showShort(getActivity(), baseResponse.getMsg());
                    } else if (baseResponse.getResult() == 97) {
                        String cardNum = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardPassword = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardNum, cardPassword);
                    } else {
                        ToastUtil.showShort(getActivity(), baseResponse.getMsg());
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
            }
        });
    }

    /**
     * 请求广告
     */
    private void loadAd() {
        // Ad width is the screen width in dp times 0.88, for example 360 dp gives 316.8 dp; a
        // height of 0 lets the ad set its own height.
        float expressViewWidth = HelpClass.px2dip(getActivity(), HelpClass.getPhoneWidth(getActivity()));
        expressViewWidth = expressViewWidth * 0.88f;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressViewWidth, 0)
                //广告View的期望大小，单位dp。该方法只适用于模板渲染，用于指定拉取模板的大小，如果为0则表示由广告填充View大小。默认值为0。
                .setAdCount(3)
                .build();
        //请求广告，调用feed广告异步请求接口，加载到广告后，拿到广告素材自定义渲染
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // An ad failure still loads the list, just without ads; adList keeps whatever it held
            // before.
            @Override
            public void onError(int code, String message) {
                getOilListData(curUrl);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The new ads replace adList before the list loads, because setOilData picks ads
                // from adList by page index.
                adList = ads;
                getOilListData(curUrl);
            }
        });
    }

    /**
     * 油类型
     */
    private void showOilTypePopView() {
        // The popup and its adapter are rebuilt on each open, over the shared oilTypeInfos, so the
        // checked state set in setOilTypeData or by an earlier pick carries over.
        oilTypeView = LayoutInflater.from(getActivity()).inflate(R.layout.oil_type_layout, null);
        oilTypeRv = oilTypeView.findViewById(R.id.oil_type_rv);
        bgView = oilTypeView.findViewById(R.id.bg_view);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oilTypePop.dissmiss();
            }
        });

        // Three columns per row; the header rows come from the adapter's separate header layout.
        oilTypeRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        oilTypeAdapter = new OilTypeAdapter(getActivity(), R.layout.oil_type_item, R.layout.oil_type_header, oilTypeInfos);
        oilTypeRv.setAdapter(oilTypeAdapter);

        oilTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows are ignored. An item moves the check mark from typePos to the tapped
                // position, shows its number, switches oilType to its id and reloads the list from
                // page 1.
                if (!oilTypeInfos.get(position).isHeader) {
                    oilTypeAdapter.getData().get(typePos).t.setCheck(false);
                    oilTypeTxt.setText(oilTypeInfos.get(position).t.getOilNum());
                    oilTypeAdapter.getData().get(position).t.setCheck(true);
                    oilTypeAdapter.notifyDataSetChanged();
                    typePos = position;
                    oilType = oilTypeInfos.get(position).t.getId() + "";

                    isRefresh = true;
                    pageNum = 1;
                    getOilListData(curUrl);

                    oilTypePop.dissmiss();
                }
            }
        });

        // Drops down below the oil-type row at full width; a tap outside or on the dimmed
        // background view closes it.
        oilTypePop = new CustomPopWindow.PopupWindowBuilder(getActivity()).setView(oilTypeView).setAnimationStyle(R.style.popwin_anim_style)
                .setTouchable(true).setFocusable(true).enableOutsideTouchableDissmiss(true).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).create().showAsDropDown(oilTypeLl);
    }

    /**
     * 油分类
     */
    private void showOilClassifyPop() {
        // Rebuilt on each open, with the current sortType highlighted by colour and background.
        // Either choice copies its label to classifyTxt, sets sortType and reloads the list from
        // page 1.
        classifyView = LayoutInflater.from(getActivity()).inflate(R.layout.oil_classify_layout, null);
        distanceTypeTv = classifyView.findViewById(R.id.distance_type_tv);
        priceTypeTv = classifyView.findViewById(R.id.price_type_tv);
        bgClassifyView = classifyView.findViewById(R.id.bg_classify_view);

        bgClassifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oilClassifyPop.dissmiss();
            }
        });

        if (sortType == 0) {
            distanceTypeTv.setTextColor(getActivity().getResources().getColor(R.color.red_8));
            distanceTypeTv.setBackgroundResource(R.drawable.btn_coner_soilorang);
            priceTypeTv.setTextColor(getActivity().getResources().getColor(R.color.gray_24));
            priceTypeTv.setBackgroundResource(R.mipmap.item_select);
        } else {
            priceTypeTv.setTextColor(getActivity().getResources().getColor(R.color.red_8));
            priceTypeTv.setBackgroundResource(R.drawable.btn_coner_soilorang);
            distanceTypeTv.setTextColor(getActivity().getResources().getColor(R.color.gray_24));
            distanceTypeTv.setBackgroundResource(R.mipmap.item_select);
        }

        distanceTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classifyTxt.setText(distanceTypeTv.getText().toString());
                sortType = 0;
                isRefresh = true;
                pageNum = 1;
                getOilListData(curUrl);
                oilClassifyPop.dissmiss();
            }
        });

        priceTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classifyTxt.setText(priceTypeTv.getText().toString());
                sortType = 1;
                isRefresh = true;
                pageNum = 1;
                getOilListData(curUrl);
                oilClassifyPop.dissmiss();
            }
        });

        // Anchored under oilTypeLl, the same place as the oil-type popup.
        oilClassifyPop = new CustomPopWindow.PopupWindowBuilder(getActivity()).setView(classifyView).setAnimationStyle(R.style.popwin_anim_style)
                .setTouchable(true).setFocusable(true).enableOutsideTouchableDissmiss(true).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).create().showAsDropDown(oilTypeLl);
    }

    /**
     * 权限
     */
    private void requiresPermission() {
        // Both location permissions are asked for under RC_GPS_AND_LOCATION. Results reach the
        // callbacks below only because onRequestPermissionsResult passes them on to
        // EasyPermissions.
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            EasyPermissions.requestPermissions(this, "需要定位和GPS权限", RC_GPS_AND_LOCATION, perms);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, RC_GPS_AND_LOCATION, perms)
                    .setRationale("需要定位和GPS权限")
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .build());
        }
    }

    /**
     * If any permission is marked permanently denied, the app settings dialog is shown; otherwise
     * a denial does nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Some permissions have been denied
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
            new AppSettingsDialog.Builder(this).setRationale("需要定位和GPS权限").setPositiveButton("确认").setNegativeButton("取消").build().show();
        }
    }

    /**
     * Nothing happens on grant; the location request started in onViewCreated does not wait for
     * this callback.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /*************************************定位*******************************************/
    public LocationClient mLocationClient = null;
    /**
     * Starting values for lat and lng, sent as they are until a location fix or a map result
     * replaces them.
     */
    private String lat = "4.9E-324";
    private String lng = "4.9E-324";

    private void startLocation() {
        // A client still waiting from an earlier pull is stopped, so only the newest one reports.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // A new client and listener are made on every call and started with address lookup and GPS
        // enabled, reusing a cached location when one is available.
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        myListener = new LocationListener();
//注册监听函数
        mLocationClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();

        option.setIsNeedAddress(true);
//可选，设置是否使用gps，默认false
//使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);

//可选，设置是否使用缓存定位，默认为true
        option.disableLocCache = false;

        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    class LocationListener extends BDAbstractLocationListener {
        /**
         * Readings whose latitude prints as "4.9E-324", the string form of Double.MIN_VALUE, leave
         * lat and lng unchanged. Every reading resets pageNum, shows the district (or "地图" when it
         * is empty), reloads the oil types and tabs, and then stops the client, so each start
         * gives one fix.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //获取纬度信息
            if (!"4.9E-324".equals(bdLocation.getLatitude() + "")) {
                lat = bdLocation.getLatitude() + "";
                //获取经度信息
                lng = bdLocation.getLongitude() + "";
            }

            // Resetting pageNum here means the tab check that follows getOilTypeData loads from
            // the first page.
            pageNum = 1;

            String address = bdLocation.getDistrict();
            if (!TextUtils.isEmpty(address)) {
                mapTv.setText(address);
            } else {
                mapTv.setText("地图");
            }
            getOilTypeData();
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }

        }
    }
}
