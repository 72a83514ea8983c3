/*
 * Builds the home screen: it fetches one "home" layout payload and shows its sections as a banner
 * carousel, a single ad image, a five-column icon grid and two two-column item grids, and it shows
 * a separate notice payload in a dialog. Each adapter is bound once in initView to a list field,
 * and setData later clears and refills those same lists, so the adapters keep their references.
 * onViewCreated must run initView before any request, because the callbacks write into the lists
 * and views it sets up. The data is reloaded on pull-to-refresh, on a RefreshDataEvent of type 5
 * and after the first location fix, whose latitude and longitude go to the fuel and
 * charging-station screens.
 */
package com.synerel.housekeeper.yhdd.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.synerel.housekeeper.yhdd.BaseFragment;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.activity.CommodityDetailsActivity;
import com.synerel.housekeeper.yhdd.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.yhdd.activity.OilActivity;
import com.synerel.housekeeper.yhdd.activity.PopularPrivilegeActivity;
import com.synerel.housekeeper.yhdd.adapter.HomeBannerAdapter;
import com.synerel.housekeeper.yhdd.adapter.HomeMoviceRvAdapter;
import com.synerel.housekeeper.yhdd.adapter.HomeShopAdapter;
import com.synerel.housekeeper.yhdd.adapter.MyRecyclerViewAdapter;
import com.synerel.housekeeper.yhdd.adapter.MyRecyclerViewAdapter1;
import com.synerel.housekeeper.yhdd.bean.PrivilegeNewEntity;
import com.synerel.housekeeper.yhdd.bean.RefreshDataEvent;
import com.synerel.housekeeper.yhdd.bean.URLData;
import com.synerel.housekeeper.yhdd.utils.HelpClass;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.yhdd.widgets.GridDividerItemDecoration1;
import com.synerel.housekeeper.yhdd.widgets.dialog.OneButtonAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * @功能描述: 首页
 */
public class PrivilegeFragment1 extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    // Banner & More
    private TextView more_text_tv, more_text_tv2;
    private LinearLayout frameLayout, priceLine;
    private ImageView loadingIv;
    private RecyclerView recyclerviewMovice;
    private RecyclerView recycleviewMore;
    private RollPagerView bannerVp;
    private TextView textTips1;
    private TextView textTips2;
    private HomeBannerAdapter homeBannerAdapter;
    private HomeShopAdapter homeShopAdapter;
    private HomeMoviceRvAdapter homeMoviceRvAdapter;
    private RecyclerView recycleviewPri;
    private MyRecyclerViewAdapter1 adapter;

    private NestedScrollView scrollView_top;
    private View line;
    private SwipeRefreshLayout refefreshLayout;

    private ImageView advImg1;
    private ColorPointHintView hintView;
    private List<PrivilegeNewEntity.ListBeanXX.ListBeanX> bannerInfos;
    private List<PrivilegeNewEntity.ListBeanXX.DataBean.ListBean> bannerbotBeanList;
    private List<PrivilegeNewEntity.ListBeanXX.DataBean.ListBean> moviceList;

    private List<PrivilegeNewEntity.ListBeanXX.ListBeanX> toolsInfo;
    private PrivilegeNewEntity entity;

    /**
     * Request code shared by requiresPermission and the EasyPermissions callbacks, which get it
     * back as requestCode.
     */
    private final int RC_GPS_AND_LOCATION = 3;
    private boolean isRefresh = false;
    /**
     * Link target for the ad image. It stays empty until a response holds an "ad" section, and
     * onClick ignores taps on the image while it is empty.
     */
    private String adUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privilege1, container, false);
        // The fragment is registered when its view is created, but unregistered only in onDestroy.
        // If the view is created again while the fragment still exists, it is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        // Location starts right after the permission request is made and does not wait for the
        // user's answer.
        requiresPermission();
        startLocation();
        // Both requests run in parallel with no ordering between their callbacks; each callback
        // that runs stops the refresh spinner, as do the success path of loadData and the failure
        // path of loadNoticeData.
        loadData();
        loadNoticeData();
    }

    private void initView(View view) {
        refefreshLayout = view.findViewById(R.id.refefresh_layout);
        frameLayout = view.findViewById(R.id.frame_layout);

        bannerVp = view.findViewById(R.id.banner_vp);
        //底部更多
        more_text_tv = view.findViewById(R.id.more_text_tv);
        line = view.findViewById(R.id.line);
        more_text_tv2 = view.findViewById(R.id.more_text_tv2);

        priceLine = view.findViewById(R.id.price_line);
        recycleviewPri = view.findViewById(R.id.recycleview_pri);
        loadingIv = view.findViewById(R.id.loading_iv);
        advImg1 = view.findViewById(R.id.adv_img1);
        recycleviewMore = view.findViewById(R.id.recycleview_more);
        recyclerviewMovice = view.findViewById(R.id.recycleview_movice);
        scrollView_top = view.findViewById(R.id.scrollView_top);
        textTips1 = view.findViewById(R.id.text_tips1);
        textTips2 = view.findViewById(R.id.text_tips2);
        advImg1.setOnClickListener(this);


        more_text_tv.setOnClickListener(this);
        more_text_tv2.setOnClickListener(this);

        // Nested scrolling is turned off on both grids so that they scroll as part of the outer
        // scroll view, not on their own.
        recycleviewMore.setNestedScrollingEnabled(false);
        recycleviewMore.setHasFixedSize(true);

        recyclerviewMovice.setNestedScrollingEnabled(false);
        recyclerviewMovice.setHasFixedSize(true);

        refefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_6));
        refefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe already shows the spinner; setting it again keeps it on until a
                // loadData callback clears it.
                isRefresh = true;
                refefreshLayout.setRefreshing(true);
                loadData();
            }
        });

        //Banner
        bannerInfos = new ArrayList<>();
        hintView = new ColorPointHintView(getActivity(), Color.parseColor("#F3B36E"), Color.parseColor("#4CFFFFFF"));
        bannerVp.setHintView(hintView);
        homeBannerAdapter = new HomeBannerAdapter(getActivity(), bannerInfos, bannerVp);
        bannerVp.setAdapter(homeBannerAdapter);
        bannerVp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //banner 点击跳转
                PrivilegeNewEntity.ListBeanXX.ListBeanX bannerInfo = bannerInfos.get(position);
                if ("1".equals(bannerInfo.getTag())) {
                    Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                    intent.putExtra("goodsid", bannerInfo.getGoodsid());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String appurl = bannerInfo.getAppurl();
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    if (appurl.contains("?")) {
                        appurl = appurl + "&ssid=" + ssid;
                    } else {
                        appurl = appurl + "?ssid=" + ssid;
                    }
                    intent.putExtra("webUrl", appurl);
                    intent.putExtra("title", "");
                    intent.putExtra("referer", "http://open.partner.example");
                    startActivity(intent);
                }
            }
        });

        //商品列表
        bannerbotBeanList = new ArrayList<>();

        // This adapter backs recycleviewMore and receives the "movie" section in setData, not the
        // "food" section.
        homeShopAdapter = new HomeShopAdapter(getActivity(), bannerbotBeanList);

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);

        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recycleviewMore.setLayoutManager(manager);
        // A gap of 14 dp, converted to pixels for the screen density and drawn in white. The same
        // decoration instance is added to both two-column grids.
        GridDividerItemDecoration1 decoration = new GridDividerItemDecoration1(HelpClass.dip2px(getActivity(), 14), getResources().getColor(R.color.white));
        recycleviewMore.addItemDecoration(decoration);

        recycleviewMore.setAdapter(homeShopAdapter);
        homeShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position maps straight into bannerbotBeanList, the list the adapter was
                // built with, so the clicked row and the bean stay in step only while that list is
                // refilled in place.
                PrivilegeNewEntity.ListBeanXX.DataBean.ListBean bean = bannerbotBeanList.get(position);
                // Same routing as the banner: tag "1" goes to the product screen by goodsid, and
                // any other tag goes to the web page with ssid appended after "?" or "&".
                if ("1".equals(bean.getTag())) {
                    Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                    intent.putExtra("goodsid", bean.getGoodsid());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String appurl = bean.getAppurl();
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    if (appurl.contains("?")) {
                        appurl = appurl + "&ssid=" + ssid;
                    } else {
                        appurl = appurl + "?ssid=" + ssid;
                    }
                    intent.putExtra("webUrl", appurl);
                    intent.putExtra("title", "");
                    intent.putExtra("referer", "http://open.partner.example");
                    startActivity(intent);
                }
            }
        });

        //餐饮列表
        moviceList = new ArrayList<>();
        // Despite its name, this adapter backs recyclerviewMovice and is filled from the "food"
        // section in setData.
        homeMoviceRvAdapter = new HomeMoviceRvAdapter(getActivity(), moviceList);
        GridLayoutManager movieLayoutManager = new GridLayoutManager(getActivity(), 2);
        movieLayoutManager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerviewMovice.setLayoutManager(movieLayoutManager);
        recyclerviewMovice.addItemDecoration(decoration);
        recyclerviewMovice.setAdapter(homeMoviceRvAdapter);
        homeMoviceRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //列表 点击跳转
                PrivilegeNewEntity.ListBeanXX.DataBean.ListBean bean = moviceList.get(position);
                // Same tag rule as the other grids: "1" opens the product detail screen, and
                // anything else opens appurl with ssid added.
                if ("1".equals(bean.getTag())) {
                    Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                    intent.putExtra("goodsid", bean.getGoodsid());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String appurl = bean.getAppurl();
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    if (appurl.contains("?")) {
                        appurl = appurl + "&ssid=" + ssid;
                    } else {
                        appurl = appurl + "?ssid=" + ssid;
                    }
                    intent.putExtra("webUrl", appurl);
                    intent.putExtra("title", "");
                    intent.putExtra("referer", "http://open.partner.example");
                    startActivity(intent);
                }
            }
        });

        // Column count of the service icon grid; five icons fill one row.
        int row = 5;

        recycleviewPri.setLayoutManager(new GridLayoutManager(getActivity(), row));

        toolsInfo = new ArrayList<>();
        adapter = new MyRecyclerViewAdapter1(getActivity(), toolsInfo);
        recycleviewPri.setAdapter(adapter);

        //服务
        adapter.setOnItemClickListener(new MyRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PrivilegeNewEntity.ListBeanXX.ListBeanX toolInfo = toolsInfo.get(position);
                // The icon's cate picks the target. "app" and "cdz" both open OilActivity with the
                // current lat and lng, and "cdz" also passes cate "cdz". "more" opens the list
                // screen with tag "0". Any other value opens getUrl(), not appurl, in the web page
                // with ssid appended and without the referer extra the other grids pass.
                if ("app".equals(toolInfo.getCate())) {//油优惠
                    Intent intent = new Intent(getActivity(), OilActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    startActivity(intent);
                } else if ("more".equals(toolInfo.getCate())) {  //更多
                    Intent intent = new Intent(getActivity(), PopularPrivilegeActivity.class);
                    intent.putExtra("tag", "0");
                    startActivity(intent);
                } else if ("cdz".equals(toolInfo.getCate())) { //充电站
                    Intent intent = new Intent(getActivity(), OilActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("cate", "cdz");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String url = toolsInfo.get(position).getUrl();
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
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
    }

    // 首页通知
    private void loadNoticeData() {
        // Sends an empty parameter set to the "index_gethome" entry of the URL configuration.
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "index_gethome");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                refefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A result of 0 with a non-empty "notice" shows the dialog, and any other
                    // result shows the server's "msg" as a toast. getString throws JSONException
                    // when a key is absent; the catch below then only prints the trace, so no
                    // dialog or toast appears.
                    if (object.optInt("result") == 0) {
                        if (!TextUtils.isEmpty(object.getString("notice"))) {
                            PromptDialog(object.getString("notice"));
                        }
                    } else {
                        ToastUtil.showShort(getActivity(), object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 首页特权
    private void loadData() {
        // The request carries no parameters, so the lat and lng taken by the location listener are
        // not sent with it.
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "home");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                refefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // Gson turns the whole body into an entity and keeps it in the field. Result 0
                // fills the screen, and result 97 passes the stored card number and password to
                // HelpInfo.tosumbitData with the value 5. Any other result changes nothing on
                // screen.
                entity = gson.fromJson(response, PrivilegeNewEntity.class);
                if (entity != null) {
                    if (entity.getResult() == 0) {
                        setData(entity);
                    } else if (entity.getResult() == 97) {
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 5, cardno, cardpwd);
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
                // Reached on every successful response path, so the spinner stops whether or not
                // the data was applied.
                refefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Walks the top-level sections in server order and routes each one by its cate string. A
     * section whose inner list is null, or a cate not listed here, leaves the current contents as
     * they are. If two sections share a cate, the later one wins because each case clears before
     * it adds.
     */
    private void setData(PrivilegeNewEntity entity) {
        if (entity.getList() != null) {
            for (int i = 0; i < entity.getList().size(); i++) {
                switch (entity.getList().get(i).getCate()) {  //slideshow 轮播 ，ad 广告 ，icons 服务 ，movie 电影 ，food 餐饮
                    case "slideshow":  //轮播 Banner
                        // Clearing and adding into the existing list, instead of assigning a new
                        // one, keeps the list that the banner adapter and its click handler both
                        // read.
                        if (entity.getList().get(i).getList() != null) {
                            bannerInfos.clear();
                            bannerInfos.addAll(entity.getList().get(i).getList());
                            homeBannerAdapter.notifyDataSetChanged();
                        }
                        break;
                    case "ad":
                        // Only the first entry of an "ad" section is used; its appurl becomes the
                        // click target and its picture is loaded into advImg1.
                        if (entity.getList().get(i).getList() != null) {
                            adUrl = entity.getList().get(i).getList().get(0).getAppurl();
                            // Glide loads the picture as a bitmap without disk caching and without
                            // a fade, so each load fetches the current image.
                            Glide.with(getActivity()).load(entity.getList().get(i).getList().get(0).getPic()).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(advImg1);
                        }
                        break;
                    case "icons":  //服务
                        if (entity.getList().get(i).getList() != null) {
                            toolsInfo.clear();
                            toolsInfo.addAll(entity.getList().get(i).getList());
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case "movie":  //电影
                        // "movie" sections carry a nested data object. Its name becomes the first
                        // grid's heading, and its list fills bannerbotBeanList for
                        // HomeShopAdapter.
                        if (entity.getList().get(i).getData().getList() != null) {
                            textTips1.setText(entity.getList().get(i).getData().getName());
                            bannerbotBeanList.clear();
                            bannerbotBeanList.addAll(entity.getList().get(i).getData().getList());
                            homeShopAdapter.notifyDataSetChanged();
                        }
                        break;
                    case "food": //餐饮
                        // "food" sections fill the second grid, moviceList, and give textTips2 its
                        // heading.
                        if (entity.getList().get(i).getData().getList() != null) {
                            textTips2.setText(entity.getList().get(i).getData().getName());
                            moviceList.clear();
                            moviceList.addAll(entity.getList().get(i).getData().getList());
                            homeMoviceRvAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so the handler may touch the refresh layout directly. Only
     * events of type 5 start a reload; all other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshDataEvent event) {
        // type == 5 ， 只是更新首页特权数据
        if (5 == event.getType()) {
            isRefresh = true;
            refefreshLayout.setRefreshing(true);
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView, so events can reach the fragment until
        // it is destroyed, including while it has no view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Both "more" labels open the same list screen with tag "0".
        switch (view.getId()) {
            case R.id.more_text_tv:
                intent = new Intent(getActivity(), PopularPrivilegeActivity.class);
                intent.putExtra("tag", "0");
                startActivity(intent);
                break;
            case R.id.more_text_tv2:
                intent = new Intent(getActivity(), PopularPrivilegeActivity.class);
                intent.putExtra("tag", "0");
                startActivity(intent);
                break;
            case R.id.adv_img1:  //广告
                // Builds the ad's web link the same way as the grid items: ssid goes after "&" if
                // adUrl already has a query, and after "?" otherwise.
                if (!TextUtils.isEmpty(adUrl)) {
                    Intent intent1 = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    String webUrl;
                    if (adUrl.contains("?")) {
                        webUrl = adUrl + "&ssid=" + ssid;
                    } else {
                        webUrl = adUrl + "?ssid=" + ssid;
                    }
                    intent1.putExtra("webUrl", webUrl);
                    intent1.putExtra("title", "");
                    startActivity(intent1);
                }
                break;
        }
    }

    // 提示
    private void PromptDialog(String message) {
        // Shows the server notice in a one-button dialog titled with the notice heading.
        OneButtonAlertDialog dialog = new OneButtonAlertDialog(getActivity())
                .builder();
        dialog.setContent("公告", message, "我知道了");
        // The button listener does no extra work of its own.
        dialog.setPositiveButton(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 定位
    public LocationClient mLocationClient = null;

    /**
     * Both coordinates start as the same marker string that the listener rejects, so that value
     * goes to OilActivity until a usable fix arrives; region is not read anywhere in this class.
     */
    private String region = "", lat = "4.9E-324", lng = "4.9E-324";
    private LocationListener myListener;

    // 定位权限
    private void requiresPermission() {
        // Fine and coarse location are asked for together under one request code.
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            EasyPermissions.requestPermissions(this, "需要定位和GPS权限", RC_GPS_AND_LOCATION, perms);
        } else {
            // This branch builds the request with its own rationale text and Chinese confirm and
            // cancel button labels.
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, RC_GPS_AND_LOCATION, perms)
                    .setRationale("需要定位和GPS权限")
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .build());
        }
    }

    /**
     * Nothing happens on grant; location was already started in onViewCreated.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Once a permission is marked "don't ask again", the system prompt cannot show any more,
        // so the app settings dialog is offered instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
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
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void startLocation() {
        // 声明LocationClient类
        mLocationClient = new LocationClient(getActivity().getApplicationContext());

        // 注册监听函数
        myListener = new LocationListener();
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption mOption = new LocationClientOption();
        // Address lookup is asked for, but the listener reads only the latitude and longitude.
        mOption.setIsNeedAddress(true);// 要求返回地址
        mLocationClient.setLocOption(mOption);
        // Reports arrive asynchronously in LocationListener.onReceiveLocation.
        mLocationClient.start();
    }

    /**
     * 定位监听，取到有效位置后更新经纬度并重新加载数据
     */
    class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The latitude is compared as a string with the marker value. Only a different value
            // replaces both lat and lng; otherwise the earlier coordinates stay.
            if (!"4.9E-324".equals("" + location.getLatitude())) {
                lat = "" + location.getLatitude();
                lng = "" + location.getLongitude();
            }

            // The reload and the stop run for every report, even one with no usable position, so
            // location is taken only once for each view creation.
            loadData();
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
    }

    private void initData() {
    }

}
