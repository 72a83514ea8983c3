/*
 * Shows the user's saved gas stations as a paged, pull-to-refresh list sorted around the current
 * location. Each load of page one starts with a Baidu location request. The listener stores the
 * coordinates, resets pageNum to 1 and calls getFavoriteList. setOilData then replaces or extends
 * the adapter data, depending on isRefresh, and advances pageNum. Load-more reuses the last
 * coordinates without a new location request. Tapping a row opens a station detail page or a web
 * page. The save icon adds or removes the favourite through postFavorite and updates that row in
 * place.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.adapter.HomeOilRvAdapter;
import com.synerel.housekeeper.yhdd.bean.BaseResponse;
import com.synerel.housekeeper.yhdd.bean.FuYongFragmentEntity;
import com.synerel.housekeeper.yhdd.bean.HomeOilEntity;
import com.synerel.housekeeper.yhdd.bean.URLData;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;

import java.util.List;

public class OilFavoreteActivity extends BaseActivity {
    private RecyclerView oilRv;
    private Button button_nodata;
    protected View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private List<HomeOilEntity.ListBean> oilInfos;
    private HomeOilRvAdapter homeOilRvAdapter;
    /**
     * Page to request next; it starts at 1, is reset to 1 by refresh and by every location report,
     * and is raised by setOilData after each successful reply.
     */
    private int pageNum = 1;
    /**
     * Server page length used only to detect the last page: a reply with fewer than 20 items ends
     * loading.
     */
    private int pageSize = 20;
    /**
     * True for a page-one load, which replaces the adapter data; false for load-more, which
     * appends.
     */
    private boolean isRefresh = true;
    private boolean isFirstLoad = true;
    private SwipeRefreshLayout refreshLayout;
    private ImageView loading_iv;
    public LocationClient mLocationClient = null;
    private LocationListener myListener;
    /**
     * The string form of Double.MIN_VALUE is the "no location yet" value; it is sent as-is if no
     * usable location has arrived.
     */
    private String lat = "" + Double.MIN_VALUE;
    private String lng = "" + Double.MIN_VALUE;
    private FuYongFragmentEntity fuYongFragmentEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_favorete);
        setTitleShow("我的关注 ");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        oilRv= findViewById(R.id.oil_rv);
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null, false);
        image_nodata = emptyview.findViewById(R.id.image_nodata);
        text_nodata = emptyview.findViewById(R.id.text_nodata);
        button_nodata = emptyview.findViewById(R.id.button_nodata);
        refreshLayout = findViewById(R.id.refefresh_layout);
        loading_iv = findViewById(R.id.loading_iv);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));

        image_nodata.setImageResource(R.mipmap.img_order_nodata);
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);
        // initData must run first: startLocation's callback calls getFavoriteList, whose reply
        // uses homeOilRvAdapter.
        initData();
        startLocation();
    }

    private void initData(){
        homeOilRvAdapter = new HomeOilRvAdapter(OilFavoreteActivity.this, oilInfos);
        LinearLayoutManager manager = new LinearLayoutManager(OilFavoreteActivity.this);
        oilRv.setLayoutManager(manager);
        oilRv.setAdapter(homeOilRvAdapter);

        homeOilRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows without a jump URL open the native station page by gasId; rows with one
                // open that URL in the web view with an empty title.
                if (TextUtils.isEmpty(homeOilRvAdapter.getData().get(position).getJumpurl())) {
                    Intent oliInfo = new Intent(OilFavoreteActivity.this, GasInfoActivity.class);
                    oliInfo.putExtra("gasId", homeOilRvAdapter.getData().get(position).getGasId());
                    startActivity(oliInfo);
                } else {
                    Intent intent = new Intent(OilFavoreteActivity.this, HtmlActivity_RightShow1.class);
                    intent.putExtra("webUrl", homeOilRvAdapter.getData().get(position).getJumpurl());
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            }
        });
        homeOilRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HomeOilEntity.ListBean listBean = homeOilRvAdapter.getData().get(position);
                // The distance label opens the row's navigation URL in the web view.
                if (view.getId() == R.id.distance_tv) {
                    Intent intent = new Intent(OilFavoreteActivity.this, HtmlActivity_RightShow1.class);
                    intent.putExtra("webUrl", listBean.getNavurl());
                    intent.putExtra("title", "");
                    startActivity(intent);
                } else if (view.getId() == R.id.save_iv) {
                    // fav == 1 means already saved, so the tap sends "del"; any other value sends
                    // "add".
                    if (1 == listBean.getFav()) {
                        postFavorite("del", listBean.getGasId(), listBean.getSource(), position);
                    } else {
                        postFavorite("add", listBean.getGasId(), listBean.getSource(), position);
                    }
                    // This toast appears as soon as the request is sent, before the server
                    // replies.
                    ToastUtil.show(OilFavoreteActivity.this, "收藏", Toast.LENGTH_SHORT);

                }
            }

        });
        homeOilRvAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more keeps pageNum as set by the previous reply and sends the last stored
                // coordinates.
                isRefresh = false;
                getFavoriteList("list", lng, lat);
            }
        }, oilRv);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNum = 1;
                refreshLayout.setRefreshing(true);
                // Load-more is turned off during a refresh so a footer request cannot run while
                // page one is being reloaded; both reply paths of getFavoriteList turn it back on.
                homeOilRvAdapter.setEnableLoadMore(false);
                // The refresh itself only restarts location; the list request is sent from
                // LocationListener when a location arrives.
                startLocation();
            }
        });
    }

    /**
     * pos is the row index captured at tap time; on success only that row's fav flag is changed
     * locally and redrawn, so the list is not reloaded.
     */
    private void postFavorite(final String favoriteType, String gasId, String source, final int pos) {
        URLData urlData = UrlConfigManager.getURLData(OilFavoreteActivity.this, "favorite");
        RequestParams params = new RequestParams();
        params.addBodyParameter("do", favoriteType);
        params.addBodyParameter("gasId", gasId);
        params.addBodyParameter("source", source);
        HttpUtilNew.send(OilFavoreteActivity.this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String content) {
                ToastUtil.showShort(OilFavoreteActivity.this,"网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String content) {
                // Gson returns null for an empty body, which leads to the network-error toast
                // below; malformed JSON would throw instead.
                BaseResponse baseResponse = new Gson().fromJson(content, BaseResponse.class);
                if (baseResponse != null) {
                    if (0 == baseResponse.getResult()) {
                        if ("add".equals(favoriteType)) {
                            homeOilRvAdapter.getData().get(pos).setFav(1);
                        } else {
                            homeOilRvAdapter.getData().get(pos).setFav(0);
                        }
                        homeOilRvAdapter.notifyItemChanged(pos);
                        ToastUtil.showShort(OilFavoreteActivity.this, baseResponse.getMsg());
                    } else if (97 == baseResponse.getResult()) {
                        String cardNo = PreferencesUtils.getString(OilFavoreteActivity.this, "cardno", "");
                        String cardPwd = PreferencesUtils.getString(OilFavoreteActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(OilFavoreteActivity.this,2,cardNo,cardPwd);
                    } else {
                        ToastUtil.showShort(OilFavoreteActivity.this, baseResponse.getMsg());
                    }
                } else {
                    ToastUtil.showShort(OilFavoreteActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }

    /**
     * Sends do=type with the coordinates and the current pageNum to the "favorite" endpoint; every
     * result is handled in the callbacks.
     */
    private void getFavoriteList(String type, String lng, String lat) {
        URLData urlData = UrlConfigManager.getURLData(this, "favorite");
        RequestParams params = new RequestParams();
        params.addBodyParameter("do", type);
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("page", "" + pageNum);
        HttpUtilNew.send(OilFavoreteActivity.this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String content) {
                ToastUtil.showShort(OilFavoreteActivity.this,"网络异常，请稍后尝试");
                // Both callbacks stop the spinner and re-enable load-more, so a failed page can be
                // retried from the footer.
                refreshLayout.setRefreshing(false);
                homeOilRvAdapter.loadMoreFail();
                homeOilRvAdapter.setEnableLoadMore(true);
            }

            @Override
            public void onResponse(String content) {
                HomeOilEntity homeOilEntity = new Gson().fromJson(content, HomeOilEntity.class);
                if (homeOilEntity != null) {
                    if (0 == homeOilEntity.getResult()) {
                        setOilData(homeOilEntity);
                    } else if (97 == homeOilEntity.getResult()) {
                        String cardNo = PreferencesUtils.getString(OilFavoreteActivity.this, "cardno", "");
                        String cardPwd = PreferencesUtils.getString(OilFavoreteActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(OilFavoreteActivity.this,2,cardNo,cardPwd);
                    }
                } else {
                    ToastUtil.showShort(OilFavoreteActivity.this, "网络异常，请稍后尝试");
                }
                refreshLayout.setRefreshing(false);
                // Only a successful reply skips loadMoreFail, because setOilData has already set
                // the footer to complete or ended.
                if (homeOilEntity == null || homeOilEntity.getResult() != 0)
                    homeOilRvAdapter.loadMoreFail();
                homeOilRvAdapter.setEnableLoadMore(true);
            }
        });
    }

    private void setOilData(HomeOilEntity homeOilEntity) {
        // pageNum advances even when the list is null, e.g. a reply with result 0 and no list
        // moves page 1 to 2 without changing the adapter.
        pageNum++;
        int size = homeOilEntity.getList() == null ? 0 : homeOilEntity.getList().size();
        if (homeOilEntity.getList() == null) {
            return;
        }
        if (isRefresh) {
            // The empty view is attached on the first page-one load, so "暂无数据" only shows once a
            // reply has been handled.
            homeOilRvAdapter.setEmptyView(emptyview);
            homeOilRvAdapter.setNewData(homeOilEntity.getList());
        } else {
            if (size > 0) {
                homeOilRvAdapter.addData(homeOilEntity.getList());
            }
        }
        // Example: page 1 returns 20 items, so pageNum becomes 2 and the footer stays active; page
        // 2 returns 7, so pageNum becomes 3 and loading ends. On a refresh, loadMoreEnd(true)
        // hides the end footer.
        if (size < pageSize) {
            homeOilRvAdapter.loadMoreEnd(isRefresh);
        } else {
            homeOilRvAdapter.loadMoreComplete();
        }
    }

    /**
     * Starts one location request. getFavoriteList is not called here but from LocationListener,
     * so each page-one load waits for a location callback.
     */
    private void startLocation() {
        // A new client and listener are created on every call, including each pull-to-refresh;
        // the previous client is stopped first, so only the newest one reports.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        myListener = new LocationListener();
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);// 是否需要地址信息
        option.setOpenGps(true);// 设置是否使用gps
        option.disableLocCache = false;// 允许使用缓存定位
        mLocationClient.setLocOption(option);//设置定位参数
        mLocationClient.start(); // 调用此方法开始定位
    }

    @Override
    protected void onDestroy() {
        // Stops the newest client; earlier ones were stopped when they were replaced or after
        // their first report.
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Latitude is compared by its string form; a report whose latitude prints like
            // Double.MIN_VALUE leaves the previous coordinates in place, but the list is still
            // requested.
            if (!("" + Double.MIN_VALUE).equals("" + location.getLatitude())) {
                lat = "" + location.getLatitude();
                lng = "" + location.getLongitude();
            }
            // Every report restarts paging at page 1; isRefresh is left as it is, and it is true
            // both on first load and after a pull-to-refresh.
            pageNum = 1;
            getFavoriteList("list", lng, lat);
            // The client is stopped after its first report, so each startLocation call leads to
            // one list request.
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
    }
}
