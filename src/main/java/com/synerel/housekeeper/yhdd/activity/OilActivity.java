/*
 * Shows a pageable, sortable list of fuel stations near the user, with a banner carousel,
 * oil-number and sort pickers, server-defined tabs and optional inline ads. During setup,
 * initViews requests location permission and starts a one-shot Baidu location fix. That fix stores
 * lat and lng, labels the map button and fetches the tab and oil-type config. Rebuilding the tabs
 * checks tab 0, and its check-change handler loads the first page, fetching ads first when
 * adStatus is "0". Every list request goes through getOilListData, which posts the shared filter
 * state (oilType, source, sortType, lat, lng, pageNum) to the current tab's api in curUrl;
 * setOilData then replaces or appends rows according to isRefresh. Each filter change (tab, oil
 * number, sort, map location, pull-to-refresh) resets pageNum to 1 and isRefresh to true before
 * requesting, while load more only clears isRefresh.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.view.WindowManager;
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
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.MyApplication;
import com.synerel.housekeeper.yhdd.R;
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
import com.synerel.housekeeper.yhdd.widgets.dialog.OneButtonAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

//加油首页
public class OilActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private RecyclerView oilRv, oilTypeRv;
    private SwipeRefreshLayout refreshLayout;
    private RadioGroup radioGroup;
    private LinearLayout oilTypeLl, oilClassifyLl, tabLl;
    private HomeOilRvAdapter homeOilRvAdapter;
    private HomeBannerAdapter1 homeBannerAdapter;
    /**
     * List handed to HomeOilRvAdapter when it is built; setOilData feeds each page's own list to
     * the adapter through setNewData or addData, and the click handlers read rows back through
     * homeOilRvAdapter.getData().
     */
    private List<HomeOilEntity.ListBean> oilInfos;
    /**
     * Flattened picker rows: for each server group, one header row built from the group title,
     * then one row per item, so positions count headers too. OilTypeAdapter is built over this
     * same list each time the popup opens.
     */
    private List<OilTypeEntity.ListBean> oilTypeInfos;
    /**
     * Tabs from the oilinfo response; a tab's index in this list is also its RadioButton id, which
     * onCheckedChanged uses to look it up.
     */
    private List<OilTypeEntity.TabBean> tabInfos;
    /**
     * Banner entries shown by homeBannerAdapter; setOilData refills this list in place and then
     * notifies the adapter, and the banner click handler indexes it by position.
     */
    private List<HomeOilEntity.BannerlistBean> bannerInfos;
    private OilTypeAdapter oilTypeAdapter;
    private CustomPopWindow oilTypePop, oilClassifyPop;
    private ImageView loadingIv, image_nodata;
    private TextView oilTypeTxt, backBtn, classifyTxt, text_nodata, mapTv;

    private RollPagerView bannerVp;

    private Button button_nodata;
    private View oilTypeView, emptyview;
    private View classifyView;// 综合排序 距离优先View
    private TextView priceTypeTv, distanceTypeTv;//价格优先 距离优先
    private View bgView, bgClassifyView;//背景View
    private ColorPointHintView hintView;//轮播指示点


    private AppBarLayout appbarLayout;
    /**
     * Posted as the sort parameter; the classify popup highlights whichever of its two options
     * matches this value.
     */
    private int sortType = 0;//排序类型 0-智能(距离)排序 1-价格排序
    /**
     * Posted as oilNo; replaced by the selected tab's oilNo, or by the id of the item picked in
     * the oil-type popup.
     */
    private String oilType = "92";//油号类型
    /**
     * Index into oilTypeInfos of the checked item; a new pick unchecks the row at this index
     * before checking the tapped one.
     */
    private int typePos = 2;  //类型选择标记
    /**
     * true makes the next successful list response replace the rows and set the empty view; false
     * appends. Only the load-more callback sets it false.
     */
    private boolean isRefresh = true;//是否刷新
    /**
     * Taken from the selected tab and posted with each list request; the value "kuaid" hides the
     * sort row.
     */
    private String source;  //kuaid-快递柜
    /**
     * Api of the selected tab; getOilListData puts it into the gaslist request config as the url,
     * so every list request, load more included, goes to this tab's endpoint.
     */
    private String curUrl;//当前使用的接口
    /**
     * Page to request next. Filter changes reset it to 1, and setOilData increments it after each
     * successful response, so after page 1 it is 2, which also selects ad index 0.
     */
    private int pageNum = 1;//当前页
    /**
     * Not sent to the server; a page with fewer rows than this ends load more.
     */
    private int pageSize = 10;//每页的个数

    /**
     * Posted with the oilinfo request; set from the launching intent in initVariables.
     */
    private String cate = "";//来源
    /**
     * Read from preferences in initViews; "0" makes each tab load fetch ads first and makes
     * setOilData insert one ad into each of the first pages.
     */
    private String adStatus;//广告状态0-开启
    private final int RC_GPS_AND_LOCATION = 3;

    /**
     * Created in onCreate from the ad SDK manager; loadAd requests express ads through it, so it
     * must exist before any tab is checked.
     */
    private TTAdNative mTTAdNative;//广告


    /**
     * Registers for RefreshEvent before the layout is set; onDestroy unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_oil);
        // A title is set and then ll_head is hidden; the layout's own back_btn finishes the
        // activity instead.
        setTitleShow("一键加油");
        ll_head.setVisibility(View.GONE);
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        //请求广告SDK所需权限
        ttAdManager.requestPermissionIfNecessary(this);
        //创建TTAdNative对象
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
    }

    /**
     * Replaces the field defaults of lat and lng with the launching intent's extras.
     * getStringExtra returns null for an absent extra, and whatever is stored here stays in use
     * while a location fix reports the Double.MIN_VALUE marker.
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        cate = getIntent().getStringExtra("cate");
    }

    /**
     * Stops the location client so a fix still pending cannot call back after the activity is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Inflated once and reused: each refresh page sets it as the list's empty view, with a
        // placeholder image and text and its button hidden.
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);
        image_nodata = emptyview.findViewById(R.id.image_nodata);
        text_nodata = emptyview.findViewById(R.id.text_nodata);
        button_nodata = emptyview.findViewById(R.id.button_nodata);

        refreshLayout = findViewById(R.id.refefresh_layout);
        radioGroup = findViewById(R.id.radio_group);
        oilRv = findViewById(R.id.oil_rv);
        loadingIv = findViewById(R.id.loading_iv);
        oilTypeLl = findViewById(R.id.oil_type_ll);
        oilTypeTxt = findViewById(R.id.oil_type_txt);
        backBtn = findViewById(R.id.back_btn);
        oilClassifyLl = findViewById(R.id.oil_classify_ll);
        classifyTxt = findViewById(R.id.classify_txt);
        bannerVp = findViewById(R.id.banner_vp);
        appbarLayout = findViewById(R.id.appbar_layout);
        tabLl = findViewById(R.id.tab_ll);
        mapTv = findViewById(R.id.map_tv);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_8));
        image_nodata.setImageResource(R.mipmap.vip_list_non);
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);

        // All four clicks go to onClick below, which switches on the view id.
        oilTypeLl.setOnClickListener(this);
        oilClassifyLl.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        mapTv.setOnClickListener(this);
        // Runs for every tab check, including the automatic check of tab 0 when setOilTypeData
        // rebuilds the tabs. A "url" tab only opens its api in a web page with ssid appended and
        // leaves the list and the filters as they were; any other tab becomes the data source and
        // restarts paging.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                Logger.d("checkId", "checked==" + checkedId);
                if ("url".equals(tabInfos.get(checkedId).getCate())) {
                    String ssid = PreferencesUtils.getString(OilActivity.this, "ssid");
                    Intent htmlIntent_right = new Intent(OilActivity.this, HtmlActivity_RightShow1.class);
                    htmlIntent_right.putExtra("webUrl", tabInfos.get(checkedId).getApi() + "?ssid=" + ssid);
                    htmlIntent_right.putExtra("title", "");
                    startActivity(htmlIntent_right);
                } else {
                    isRefresh = true;
                    pageNum = 1;
                    // The tab's api, source and oilNo replace the current filter values, while
                    // sortType keeps its last value.
                    curUrl = tabInfos.get(checkedId).getApi();
                    source = tabInfos.get(checkedId).getSource();
                    oilType = tabInfos.get(checkedId).getOilNo();
                    oilTypeTxt.setText(oilType + "#");
                    if ("kuaid".equals(source)) {    //快递柜 隐藏排序列表
                        // INVISIBLE keeps the row's space, so the layout below does not move when
                        // switching to or from this tab.
                        tabLl.setVisibility(View.INVISIBLE);
                    } else {
                        tabLl.setVisibility(View.VISIBLE);
                    }

                    // With ads on, loadAd calls getOilListData from both its success and its error
                    // callback, so the page is requested once either way and adList is set before
                    // setOilData reads it.
                    if ("0".equals(adStatus)) {
                        loadAd();
                    } else {
                        getOilListData(curUrl);
                    }
                }
            }
        });

        // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0); once it
        // scrolls up, refresh is disabled unless one is already running, which is left alone.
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

        // Read before startLocation, whose callback leads to the tab check that tests this value.
        adStatus = PreferencesUtils.getString(this, "adstatus");
        // The permission request is not awaited: startLocation runs right after it, and
        // onPermissionsGranted does nothing.
        requiresPermission();
        // initView creates the lists and adapters that initData and the location callback use, so
        // it runs before both.
        initView();
        initData();
        startLocation();
    }

    /**
     * Creates the empty lists and the banner and station adapters, and wires the clicks that open
     * station detail, navigation, favourites and web pages.
     */
    private void initView() {
        oilTypeInfos = new ArrayList<>();
        tabInfos = new ArrayList<>();
        oilInfos = new ArrayList<>();
        bannerInfos = new ArrayList<>();
        adList = new ArrayList<>();


        homeBannerAdapter = new HomeBannerAdapter1(this, bannerInfos, bannerVp);
        hintView = new ColorPointHintView(this, Color.parseColor("#F08300"), Color.parseColor("#ffffff"));
        bannerVp.setHintView(hintView);
        bannerVp.setAdapter(homeBannerAdapter);
        bannerVp.setOnItemClickListener(new com.jude.rollviewpager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // This local curUrl shadows the field; only the banner's own link is used here,
                // and an empty link does nothing.
                String curUrl = bannerInfos.get(position).getUrl();
                if (!TextUtils.isEmpty(curUrl)) {
                    Intent htmlIntent = new Intent(OilActivity.this, HtmlActivity_RightShow.class);
                    String ssid = PreferencesUtils.getString(OilActivity.this, "ssid");
                    // ssid becomes an extra or the first query parameter: "page?id=3" becomes
                    // "page?id=3&ssid=..." and "page" becomes "page?ssid=...".
                    if (curUrl.contains("?")) {
                        curUrl = curUrl + "&ssid=" + ssid;
                    } else {
                        curUrl = curUrl + "?ssid=" + ssid;
                    }
                    htmlIntent.putExtra("webUrl", curUrl);
                    htmlIntent.putExtra("title", "");
                    startActivity(htmlIntent);
                }
            }
        });

        homeOilRvAdapter = new HomeOilRvAdapter(this, oilInfos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        oilRv.setLayoutManager(layoutManager);
        oilRv.setAdapter(homeOilRvAdapter);
        homeOilRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row without jumpurl opens the native station detail with its gasId and the
                // currently selected oilType; a row with one opens that link in a web page.
                if (TextUtils.isEmpty(homeOilRvAdapter.getData().get(position).getJumpurl())) {
                    Intent intent = new Intent(OilActivity.this, GasInfoActivity.class);
                    intent.putExtra("gasId", homeOilRvAdapter.getData().get(position).getGasId());
                    intent.putExtra("oilType", oilType);
                    startActivity(intent);
                } else {
                    Intent htmlIntent = new Intent(OilActivity.this, HtmlActivity_RightShow1.class);
                    htmlIntent.putExtra("webUrl", homeOilRvAdapter.getData().get(position).getJumpurl());
                    htmlIntent.putExtra("title", "");
                    startActivity(htmlIntent);
                }
            }
        });
        homeOilRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes the adapter's current data, which may include an inserted ad
                // row.
                HomeOilEntity.ListBean curInfo = homeOilRvAdapter.getData().get(position);
                if (view.getId() == R.id.distance_tv) {//导航
                    Intent htmlIntent_right = new Intent(OilActivity.this, HtmlActivity_RightShow1.class);
                    htmlIntent_right.putExtra("webUrl", curInfo.getNavurl());
                    htmlIntent_right.putExtra("title", "");
                    startActivity(htmlIntent_right);
                } else if (view.getId() == R.id.save_iv) {  //收藏
                    // fav 1 means the station is already a favourite, so the tap removes it; any
                    // other value adds it.
                    if (1 == curInfo.getFav()) {
                        postFavorite("del", curInfo.getGasId(), curInfo.getSource(), position);
                    } else {
                        postFavorite("add", curInfo.getGasId(), curInfo.getSource(), position);
                    }
                }
            }
        });
    }

    /**
     * Pull-to-refresh re-runs the whole startup chain through startLocation, so it also re-fetches
     * tabs and oil types and returns to tab 0 and its oil number. Load more keeps pageNum, which
     * setOilData already advanced past the last loaded page.
     */
    private void initData() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNum = 1;
                refreshLayout.setRefreshing(true);
                // Load more stays off while the refresh runs; both callbacks of getOilListData
                // turn it back on.
                homeOilRvAdapter.setEnableLoadMore(false);
                startLocation();
            }
        });
        homeOilRvAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;
                getOilListData(curUrl);
            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.oil_type_ll:
                showOilTypePopView();
                break;
            case R.id.oil_classify_ll:
                showOilClassifyPop();
                break;
            case R.id.back_btn:
                finish();
                break;
            // Opens the map picker for a result; the chosen place comes back in onActivityResult
            // under MapActivity.RC_MAP.
            case R.id.map_tv:    //地图
                Intent intent = new Intent(OilActivity.this, MapActivity.class);
                String ssid1 = PreferencesUtils.getString(this, "ssid");
                intent.putExtra("webUrl", MyApplication.BASE_URL + "/oil/mapset?ssid=" + ssid1);
                intent.putExtra("title", "");
                startActivityForResult(intent, MapActivity.RC_MAP);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {

                case MapActivity.RC_MAP:
                    // The result is split on commas as name, latitude, longitude:
                    // "Park,30.5,114.3" shows "Park" and sets lat "30.5" and lng "114.3". Only the
                    // list of the current tab is reloaded; tabs and oil types are not fetched
                    // again.
                    String locationTmp = data.getStringExtra("loaction");
                    String[] locationTmpArry = locationTmp.split(",");
                    lat = locationTmpArry[1];
                    lng = locationTmpArry[2];
                    mapTv.setText(locationTmpArry[0]);

                    pageNum = 1;
                    isRefresh = true;
                    getOilListData(curUrl);
            }
        }
    }

    /**
     * A RefreshEvent of type 1 repeats the location permission request; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshEvent refreshEvent) {
        if (1 == refreshEvent.getType()) {
            requiresPermission();
        }
    }


    /**
     * Posts the filter state to api through the request config named "gaslist", with only its url
     * swapped. Result 0 goes to setOilData; 97 calls HelpInfo.tosumbitData with the stored card
     * number and password; other results show nothing. Whatever the outcome, the refresh spinner
     * stops and load more is switched back on.
     */
    private void getOilListData(String api) {

        URLData urlData = UrlConfigManager.getURLData(OilActivity.this, "gaslist");
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("oilNo", oilType);
        requestParams.addBodyParameter("source", source);
        requestParams.addBodyParameter("sort", sortType + "");
        requestParams.addBodyParameter("lat", lat);
        requestParams.addBodyParameter("lng", lng);
        requestParams.addBodyParameter("page", pageNum + "");

        urlData.setUrl(api);
        HttpUtilNew.send(this, urlData, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception exception, String msg) {
                ToastUtil.showShort(OilActivity.this, "网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
                // Load more is re-enabled on failure too; a failed page is retried by tapping the
                // footer.
                homeOilRvAdapter.loadMoreFail();
                homeOilRvAdapter.setEnableLoadMore(true);
            }

            @Override
            public void onResponse(String strResult) {
                HomeOilEntity homeOilEntity = new Gson().fromJson(strResult, HomeOilEntity.class);
                if (homeOilEntity != null) {
                    if (homeOilEntity.getResult() == 0) {
                        setOilData(homeOilEntity);
                    } else if (homeOilEntity.getResult() == 97) {   //自动登录
                        String cardNo = PreferencesUtils.getString(OilActivity.this, "cardno", "");
                        String cardPwd = PreferencesUtils.getString(OilActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(OilActivity.this, 2, cardNo, cardPwd);
                    }
                } else {
                    ToastUtil.showShort(OilActivity.this, "网络异常，请稍后尝试");
                }

                refreshLayout.setRefreshing(false);
                // Any outcome other than result 0, including a body that parses to null, marks
                // this load as failed, as onFailure does.
                if (homeOilEntity == null || homeOilEntity.getResult() != 0)
                    homeOilRvAdapter.loadMoreFail();
                homeOilRvAdapter.setEnableLoadMore(true);
            }
        });
    }

    /**
     * pageNum is incremented first, so a successful page 1 leaves it at 2 and the ad index pageNum
     * - 2 is 0; pages 2 and 3 use indexes 1 and 2, and a page gets no ad once the index reaches
     * adList.size(). count is taken before any ad is inserted, so an ad row never affects the
     * end-of-list check.
     */
    private void setOilData(HomeOilEntity homeOilEntity) {
        pageNum++;
        int count = homeOilEntity.getList() == null ? 0 : homeOilEntity.getList().size();
        if (homeOilEntity.getList() != null) {
            if (isRefresh) {
                // The empty view is attached only on refresh pages, so an empty first page shows
                // the placeholder.
                homeOilRvAdapter.setEmptyView(emptyview);

                //判断是否开启广告
                if (count > 0 && "0".equals(adStatus)) {
                    if (adList != null && pageNum - 2 < adList.size()) {
                        HomeOilEntity.ListBean listBean = new HomeOilEntity.ListBean();
                        listBean.setItemType(1);
                        listBean.setNativeExpressAd(adList.get(pageNum - 2));
                        // The ad goes into the middle of the page: with 10 rows, count / 2 is 5
                        // and the ad lands before the sixth station; with 1 row it lands at index
                        // 0.
                        homeOilEntity.getList().add(count / 2, listBean);
                        bindAdListListener(adList.get(pageNum - 2));
                    }
                }
                homeOilRvAdapter.setNewData(homeOilEntity.getList());
            } else {
                // An empty load-more page adds nothing, and the count check below then ends load
                // more.
                if (count > 0) {
                    //判断是否开启广告
                    if ("0".equals(adStatus)) {
                        if (adList != null && pageNum - 2 < adList.size()) {
                            HomeOilEntity.ListBean listBean = new HomeOilEntity.ListBean();
                            listBean.setItemType(1);
                            listBean.setNativeExpressAd(adList.get(pageNum - 2));
                            // Same middle insertion as on refresh pages, applied to the appended
                            // page.
                            homeOilEntity.getList().add(count / 2, listBean);
                            bindAdListListener(adList.get(pageNum - 2));
                        }
                    }
                    homeOilRvAdapter.addData(homeOilEntity.getList());
                }
            }

            // A short page is the last one: 7 rows call loadMoreEnd with isRefresh as its
            // argument, while a full page of 10 keeps load more open.
            if (count < pageSize) {
                homeOilRvAdapter.loadMoreEnd(isRefresh);
            } else {
                homeOilRvAdapter.loadMoreComplete();
            }
        }

        // Banners arrive with every successful page, load-more pages included, and each time
        // replace the carousel; a missing or empty list hides it.
        if (homeOilEntity.getBannerlist() != null) {
            bannerInfos.clear();
            bannerInfos.addAll(homeOilEntity.getBannerlist());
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
     * Attaches click handling to an ad placed in the list: a click shows a toast with the ad's
     * media extra info and passes its "tag_id" entry to HelpInfo.report under "banner". The show
     * and render callbacks are empty.
     */
    private void bindAdListListener(TTNativeExpressAd adTmp) {
        adTmp.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ToastUtil.showShort(OilActivity.this, "type" + adTmp.getMediaExtraInfo() + "    ");
                HelpInfo.report(OilActivity.this, "banner", adTmp.getMediaExtraInfo().get("tag_id") + "");
            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

            }
        });
    }

    /**
     * Fetches tabs and oil-type groups for cate through the "oilinfo" request config; on result 0
     * setOilTypeData rebuilds both pickers, and 97 triggers the same automatic login as the list
     * request. The failure callback stops the spinner because a pull-to-refresh reaches its list
     * request only through this response.
     */
    private void getOilTypeData() {
        URLData urlData = UrlConfigManager.getURLData(OilActivity.this, "oilinfo");
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("cate", cate);
        HttpUtilNew.send(this, urlData, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception exception, String msg) {
                ToastUtil.showShort(OilActivity.this, "网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
                homeOilRvAdapter.setEnableLoadMore(true);
            }

            @Override
            public void onResponse(String strResult) {
                OilTypeEntity oilTypeEntity = new Gson().fromJson(strResult, OilTypeEntity.class);
                if (oilTypeEntity != null) {
                    if (oilTypeEntity.getResult() == 0) {
                        setOilTypeData(oilTypeEntity);
                    } else if (oilTypeEntity.getResult() == 97) {   //自动登录
                        String cardNo = PreferencesUtils.getString(OilActivity.this, "cardno", "");
                        String cardPwd = PreferencesUtils.getString(OilActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(OilActivity.this, 2, cardNo, cardPwd);
                    }
                } else {
                    ToastUtil.showShort(OilActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }


    /**
     * Rebuilds the oil-type rows and the tab bar from a successful oilinfo response; a null list
     * or a null tab array leaves that part as it was.
     */
    private void setOilTypeData(OilTypeEntity oilTypeEntity) {

        if (oilTypeEntity.getList() != null) {
            oilTypeInfos.clear();
            // Groups A with items a1, a2 and B with item b1 flatten to [A, a1, a2, B, b1], so
            // index 2 is a2.
            for (int i = 0; i < oilTypeEntity.getList().size(); i++) {
                OilTypeEntity.ListBean listBean = new OilTypeEntity.ListBean(true, oilTypeEntity.getList().get(i).getTitle());
                oilTypeInfos.add(listBean);
                for (OilTypeEntity.ListBean.ItemsBean itemsBean : oilTypeEntity.getList().get(i).getItems()) {
                    OilTypeEntity.ListBean listBean1 = new OilTypeEntity.ListBean(itemsBean);
                    oilTypeInfos.add(listBean1);
                }
            }
            if (oilTypeInfos.size() > 2) {
                // Index 2 of the flattened list, which mixes header rows and item rows, starts
                // checked, as the rebuilt tabs below set the label back to the first tab's oil.
                // typePos is reset with it, so the next pick unchecks this item.
                typePos = 2;
                oilTypeInfos.get(2).t.setCheck(true);
            }
        }
        if (oilTypeEntity.getTab() != null) {
            // Old buttons are removed before new ones are added, so ids 0 to n-1 stay unique and
            // match the tabInfos indexes.
            tabInfos.clear();
            tabInfos.addAll(oilTypeEntity.getTab());
            radioGroup.removeAllViews(); // 清除RadioGroup中的所有子View
            if (tabInfos.size() > 0) {
                // Preset from tab 0 here; the automatic check of tab 0 below sets them again
                // together with oilType.
                curUrl = tabInfos.get(0).getApi();
                source = tabInfos.get(0).getSource();
            }
            for (int i = 0; i < tabInfos.size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                // Each button's id is its index in tabInfos. onCheckedChanged relies on this and
                // reads tabInfos.get(checkedId) directly.
                radioButton.setId(i);
                radioButton.setButtonDrawable(null);
                radioButton.setPadding(HelpClass.dip2px(OilActivity.this, 6), 0, HelpClass.dip2px(OilActivity.this, 6), 0);
                radioButton.setText(tabInfos.get(i).getName());
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setTextColor(getResources().getColorStateList(R.color.radiobutton_textcolor));
                radioButton.setBackgroundResource(R.drawable.tab_item_selector);
                // RadioGroup takes a button added already checked as its checked id and reports it
                // to the listener set in initViews, so adding tab 0 triggers the first list load
                // after each oilinfo response.
                if (i == 0) {
                    radioButton.setChecked(true);  //设置第一个Tab的选中状态为true
                }
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
                );
                params.rightMargin = HelpClass.dip2px(OilActivity.this, 5);
                radioGroup.addView(radioButton, params);  //将radioButton添加到radioGroup
            }
        }
    }

    //收藏动作
    private void postFavorite(final String favoriteType, String gasId, String source, final int pos) {
        // Sends add or del for one station through the "favorite" request config. On result 0 the
        // fav flag of the row at pos is set locally, only that row is redrawn and the server
        // message is shown; 97 triggers automatic login; other results show the server message.
        URLData urlData = UrlConfigManager.getURLData(OilActivity.this, "favorite");
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("do", favoriteType);
        requestParams.addBodyParameter("gasId", gasId);
        requestParams.addBodyParameter("source", source);

        HttpUtilNew.send(OilActivity.this, urlData, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception exception, String msg) {
                ToastUtil.showShort(OilActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String strResult) {
                BaseResponse baseResponse = new Gson().fromJson(strResult, BaseResponse.class);
                if (baseResponse != null) {
                    if (baseResponse.getResult() == 0) {
                        if ("add".equals(favoriteType)) {
                            homeOilRvAdapter.getData().get(pos).setFav(1);
                        } else {
                            homeOilRvAdapter.getData().get(pos).setFav(0);
                        }
                        homeOilRvAdapter.notifyItemChanged(pos);
                        ToastUtil.showShort(OilActivity.this, baseResponse.getMsg());
                    } else if (baseResponse.getResult() == 97) {   //自动登录
                        String cardNo = PreferencesUtils.getString(OilActivity.this, "cardno", "");
                        String cardPwd = PreferencesUtils.getString(OilActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(OilActivity.this, 2, cardNo, cardPwd);
                    } else {
                        ToastUtil.showShort(OilActivity.this, baseResponse.getMsg());
                    }
                } else {
                    ToastUtil.showShort(OilActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }

    //加载广告

    //广告集合
    private List<TTNativeExpressAd> adList;

    /**
     * Requests three express ads whose width is 88% of the screen width in dp: if HelpClass.px2dip
     * gives 360, the width is 316.8. On success adList is replaced by the returned ads; either
     * outcome then loads the list, so a failed ad request only means no ad rows.
     */
    private void loadAd() {
        float expressWidth = HelpClass.px2dip(this, HelpClass.getPhoneWidth(this)) * 0.88f;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressWidth, 0)//期望模板广告view的size,单位dp
                .setAdCount(3) //请求广告数量
                .build();

        //请求广告，加载到广告后的回调
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                getOilListData(curUrl);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                adList = ads;
                getOilListData(curUrl);
            }
        });
    }

    /**
     * Builds a new popup on each open from the current oilTypeInfos, in a three-column grid
     * dropped under the oil-type button; tapping the background view closes it.
     */
    private void showOilTypePopView() {
        oilTypeView = LayoutInflater.from(this).inflate(R.layout.oil_type_layout, null);

        oilTypeRv = oilTypeView.findViewById(R.id.oil_type_rv);
        bgView = oilTypeView.findViewById(R.id.bg_view);

        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oilTypePop.dissmiss();
            }
        });


        oilTypeRv.setLayoutManager(new GridLayoutManager(this, 3));
        oilTypeAdapter = new OilTypeAdapter(this, R.layout.oil_type_item, R.layout.oil_type_header, oilTypeInfos);
        oilTypeRv.setAdapter(oilTypeAdapter);
        oilTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Header rows cannot be picked. A pick moves the check from typePos to the tapped
                // row, shows the item's oilNum as the label, posts its id as oilType and reloads
                // page 1 on the current tab.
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

        oilTypePop = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(oilTypeView)
                .setAnimationStyle(R.style.popwin_anim_style)
                .setTouchable(true)
                .setFocusable(true)
                .enableOutsideTouchableDissmiss(true)
                .size(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(oilTypeLl);
    }

    //视图
    private void showOilClassifyPop() {
        // Builds the sort popup on each open, highlighting the option that matches sortType;
        // choosing one sets sortType, copies its text into classifyTxt and reloads page 1. Like
        // the oil-type popup, it drops under oilTypeLl.
        classifyView = LayoutInflater.from(this).inflate(R.layout.oil_classify_layout, null);

        distanceTypeTv = classifyView.findViewById(R.id.distance_type_tv);
        priceTypeTv = classifyView.findViewById(R.id.price_type_tv);
        bgClassifyView = classifyView.findViewById(R.id.bg_classify_view);

        bgClassifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oilClassifyPop.dissmiss();
            }
        });

        //默认 距离优先
        if (sortType == 0) {
            distanceTypeTv.setTextColor(getResources().getColor(R.color.red_8));
            distanceTypeTv.setBackgroundResource(R.drawable.btn_coner_soilorang);
            priceTypeTv.setTextColor(getResources().getColor(R.color.gray_24));
            priceTypeTv.setBackgroundResource(R.mipmap.item_select);
        } else {
            priceTypeTv.setTextColor(getResources().getColor(R.color.red_8));
            priceTypeTv.setBackgroundResource(R.drawable.btn_coner_soilorang);
            distanceTypeTv.setTextColor(getResources().getColor(R.color.gray_24));
            distanceTypeTv.setBackgroundResource(R.mipmap.item_select);
        }

        distanceTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                classifyTxt.setText(priceTypeTv.getText().toString());
                sortType = 1;
                isRefresh = true;
                pageNum = 1;
                getOilListData(curUrl);
                oilClassifyPop.dissmiss();
            }
        });
        oilClassifyPop = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(classifyView)
                .setAnimationStyle(R.style.popwin_anim_style)
                .setTouchable(true)
                .setFocusable(true)
                .enableOutsideTouchableDissmiss(true)
                .size(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(oilTypeLl);
    }

    //提示方法
    private void PromptDialog(String msg) {
        // Shows a one-button notice titled 公告 with msg; the button listener adds no action of its
        // own.
        OneButtonAlertDialog dialog = new OneButtonAlertDialog(this).builder();
        dialog.setContent("公告", msg, "我知道了");
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    //授权
    private void requiresPermission() {
        // Both branches hand the same two location permissions and request code to
        // EasyPermissions, and the second also sets the dialog's button texts; answers come back
        // through onRequestPermissionsResult.
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.ACCESS_COARSE_LOCATION};

        if (EasyPermissions.hasPermissions(this, permissions)) {
            // Already have permission
            String rationale = "需要定位和GPS权限";
            EasyPermissions.requestPermissions(
                    this, rationale, RC_GPS_AND_LOCATION, permissions);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, RC_GPS_AND_LOCATION, permissions)
                    .setRationale("需要定位和GPS权限")
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .build());
        }
    }

    /**
     * Only a permanent denial leads to the app settings dialog; a plain denial is ignored, and
     * location is started either way.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Some permissions have been denied
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Do something when permission not granted
            new AppSettingsDialog.Builder(this)
                    .setRationale("需要定位和GPS权限")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消")
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing runs on grant; startLocation was already called from initViews and is called again
     * on pull-to-refresh.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Some permissions have been granted
    }

    /**
     * Recreated by each startLocation call, stopped by the listener after its report and in
     * onDestroy.
     */
    public LocationClient mLocationClient = null;
    private LocationListener myListener;


    /**
     * Double.MIN_VALUE as a string is the no-fix marker; onReceiveLocation compares the reported
     * latitude with it in the same string form.
     */
    private String lat = Double.MIN_VALUE + "";
    private String lng = Double.MIN_VALUE + "";

    /**
     * Starts a fresh client that asks for GPS and address data. Its report triggers the oil-type
     * fetch, so this is the entry point for both the first load and every pull-to-refresh.
     */
    private void startLocation() {
        // A client still waiting from an earlier call is stopped, so only the newest one reports.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        myListener = new LocationListener();
        mLocationClient.registerLocationListener(myListener);

        //声明LocationClientOption对象
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);//需要地址信息

        option.setOpenGps(true);//使用gps
        option.disableLocCache = false;
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    //定位回调
    class LocationListener extends BDAbstractLocationListener {
        /**
         * When the latitude equals the marker, lat and lng keep their earlier values, yet oil
         * types are still fetched and the list loads with those coordinates. The district labels
         * the map button, with 地图 as the fallback, and the client stops after this report.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (!(Double.MIN_VALUE + "").equals(location.getLatitude() + "")) {
                lat = location.getLatitude() + "";
                lng = location.getLongitude() + "";
            }
            pageNum = 1;
            String cityName = location.getDistrict();
            if (!TextUtils.isEmpty(cityName)) {
                mapTv.setText(cityName);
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
