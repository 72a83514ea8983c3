/*
 * Lists tasks from the "getadlist" endpoint in a paged pull-to-refresh list, and lets the user act
 * on each one. A "link" task opens a web page; any other task loads and plays a rewarded video ad
 * through the TTAdSdk. Both paths send a "report" request: the link report right after the web
 * page starts, the reward report only when the SDK confirms the reward. Paging uses the same
 * pageNum and isRefresh scheme as the other list screens: listeners set the mode, loadData posts
 * pageNum, setData advances it and replaces or appends rows. onCreate builds mTTAdNative, which
 * the rewarded-ad and splash-ad loaders both need.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.adapter.MakePointAdapter;
import com.synerel.housekeeper.yhdd.bean.BaseResponse;
import com.synerel.housekeeper.yhdd.bean.MakePointEntity;
import com.synerel.housekeeper.yhdd.bean.URLData;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.List;

public class MakePointActivity extends BaseActivity {

    /**
     * Last parsed list reply, overwritten on every response; it may be null or hold a non-zero
     * result.
     */
    private MakePointEntity entity;
    private TextView backBtn, rightBtn;
    private ImageView adImg;
    private RecyclerView adRv;
    private List<MakePointEntity.ListBean> infos;
    private MakePointAdapter adapter;

    private SwipeRefreshLayout refreshLayout;
    private View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;

    private int pos = -1;
    /**
     * Next page to request: reset to 1 on refresh and advanced in setData after each successful
     * reply; report also sends it.
     */
    private int pageNum = 1;
    /**
     * A reply with fewer rows than this is treated as the last page.
     */
    private int pageSize = 20;
    /**
     * true for pull-to-refresh (rows replace the list), false for load-more (rows are appended).
     */
    private boolean isRefresh = true;

    /**
     * Ad loader created in onCreate; playAd and playOpenAd call it without a null check, so it
     * must exist before any task click.
     */
    private TTAdNative mTTAdNative;
    private FrameLayout container;
    /**
     * Holds the reward ad between the load and cache callbacks; cleared once it is shown.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Makes the download-progress toast appear once per download; it is reset when the SDK reports
     * idle.
     */
    private boolean mHasShowDownloadActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_point);
        // Hides the base title bar; this screen uses its own back_btn and right_btn.
        ll_head.setVisibility(View.GONE);
        TTAdManager mTTAdManager = TTAdSdk.getAdManager();
        // Lets the ad SDK ask for the runtime permissions it needs before ads are requested.
        mTTAdManager.requestPermissionIfNecessary(this);
        // Built on the application context, so the loader does not hold on to this activity.
        mTTAdNative = mTTAdManager.createAdNative(getApplicationContext());
    }

    @Override
    protected void initViews(Bundle inState) {
        super.initViews(inState);
        adImg = findViewById(R.id.ad_img);
        adRv = findViewById(R.id.ad_rv);
        container = findViewById(R.id.container);
        refreshLayout = findViewById(R.id.refreshlayout);
        rightBtn = findViewById(R.id.right_btn);
        backBtn = findViewById(R.id.back_btn);
        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);
        image_nodata = emptyview.findViewById(R.id.image_nodata);
        text_nodata = emptyview.findViewById(R.id.text_nodata);
        button_nodata = emptyview.findViewById(R.id.button_nodata);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));
        image_nodata.setImageResource(R.mipmap.agent_list_non);
        text_nodata.setText("暂无任务");
        button_nodata.setVisibility(View.GONE);
        rightBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adRv.setLayoutManager(layoutManager);
        infos = new ArrayList<>();
        adapter = new MakePointAdapter(this, infos);
        adRv.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current data rather than from infos, because setNewData
                // replaces the adapter's list.
                MakePointEntity.ListBean item = MakePointActivity.this.adapter.getData().get(position);
                if ("link".equals(item.getCate())) {
                    Intent intent = new Intent(MakePointActivity.this, CustomWebActivity.class);
                    intent.putExtra("webUrl", item.getLink());
                    intent.putExtra("title", "");
                    startActivity(intent);
                    // Link tasks are reported with cate "link" and an empty order number.
                    report("link", "");
                } else {
                    // Every other category plays the same reward ad slot, and nothing from the
                    // item is passed to it.
                    playAd("YOUR_REWARD_AD_CODE_ID");
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;
                loadData();
            }
        }, adRv);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNum = 1;
                refreshLayout.setRefreshing(true);
                adapter.setEnableLoadMore(false);
                loadData();
            }
        });
    }

    /**
     * Sends a task report with the category, the current pageNum and an order number. On result 0
     * it toasts the server's message; other results show nothing, and only failures or an unparsed
     * body give the network toast.
     */
    private void report(final String cate, String orderno) {
        URLData urlData = UrlConfigManager.getURLData(this, "report");
        RequestParams params = new RequestParams();
        params.addBodyParameter("cate", cate);
        params.addBodyParameter("page", pageNum + "");
        params.addBodyParameter("orderno", orderno);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(MakePointActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);
                if (baseResponse != null) {
                    if (baseResponse.getResult() == 0) {
                        ToastUtil.showShort(MakePointActivity.this, baseResponse.getMsg());
                    }
                } else
                    ToastUtil.showShort(MakePointActivity.this, "网络异常，请稍后尝试");
            }
        });
    }

    @Override
    protected void loadData() {
        URLData urlData = UrlConfigManager.getURLData(this, "getadlist");
        RequestParams params = new RequestParams();
        // The page is sent as a string form-body parameter, the same as in report.
        params.addBodyParameter("page", pageNum + "");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(MakePointActivity.this, "网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
                // Marks load-more as failed so the user can retry, and re-enables it after a
                // refresh turned it off.
                adapter.loadMoreFail();
                adapter.setEnableLoadMore(true);
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                entity = gson.fromJson(response, MakePointEntity.class);
                if (entity != null) {
                    if (entity.getResult() == 0)
                        setData(entity);
                    else if (entity.getResult() == 97) {
                        String cardNo = PreferencesUtils.getString(MakePointActivity.this, "cardno", "");
                        String cardPwd = PreferencesUtils.getString(MakePointActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(MakePointActivity.this, 2, cardNo, cardPwd);
                    } else
                        ToastUtil.showShort(MakePointActivity.this, "网络异常，请稍后尝试");
                } else
                    ToastUtil.showShort(MakePointActivity.this, "网络异常，请稍后尝试");

                // Runs after every parsed or unparsed reply, so the spinner stops and load-more is
                // re-enabled whatever the outcome; a page that brought no data can be asked again.
                refreshLayout.setRefreshing(false);
                // Only unparsed or non-zero replies are marked failed; successful ones already set
                // end or complete in setData.
                if (entity == null || entity.getResult() != 0)
                    adapter.loadMoreFail();
                adapter.setEnableLoadMore(true);
            }
        });
    }

    private void setData(MakePointEntity entity) {
        // Advanced even when the list is null, so the next load-more asks for the following page.
        pageNum++;
        if (entity.getList() != null) {
            int size = entity.getList() == null ? 0 : entity.getList().size();
            if (entity.getList() != null) {
                if (isRefresh) {
                    // A refresh replaces all rows; load-more appends only when rows arrived.
                    adapter.setNewData(entity.getList());
                } else {
                    if (size > 0)
                        adapter.addData(entity.getList());
                }
            }

            // With 7 rows, 7 < 20, so loadMoreEnd(isRefresh) stops paging; with 20 rows,
            // loadMoreComplete allows another request. A null list skips both, but the callback
            // still re-enables load-more.
            if (size < pageSize)
                adapter.loadMoreEnd(isRefresh);
            else
                adapter.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only the two custom header buttons; the base class onClick is not called here.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.right_btn:
                startActivity(new Intent(this, PointRecordActivity.class));
                break;
        }
    }

    /**
     * 播放激励广告
     */
    private void playAd(String codeId) {
        /**
         * 1、指定广告代码位
         * 2、加载广告，参数为代码位id与广告监听器
         */
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName("金币") // 奖励的名称
                .setRewardAmount(1)   //奖励的数量
                .setExpressViewAcceptedSize(500,500)
                .setUserID("user123")
                .setMediaExtra("media_extra")
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        // The slot requests a vertical rewarded video that grants 1 "金币". The listener shows the
        // ad once it is cached.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            //请求广告失败的回调
            @Override
            public void onError(int code, String message) {
                // Shows the SDK's own error message; nothing is retried.
                ToastUtil.showShort(MakePointActivity.this, message);
            }

            //视频广告加载到缓存的回调
            @Override
            public void onRewardVideoCached() {
                // Shows only the ad stored by onRewardVideoAdLoad; once it is cleared, a repeated
                // cached callback does nothing.
                if (mttRewardVideoAd != null) {
                    // Shown in the custom scene with the scene name "scenes_test".
                    mttRewardVideoAd.showRewardVideoAd(MakePointActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    mttRewardVideoAd = null;
                }
            }

            //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                // Kept in a field so onRewardVideoCached can reach the same ad and show it once.
                mttRewardVideoAd = ad;
                // The listener is set before the ad can be shown, so the reward and close
                // callbacks are not missed.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    //广告展示的回调
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> rewardVideoAd show");
                    }

                    //广告下载bar的点击回调
                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> rewardVideoAd bar click");
                    }
                    //广告整个关闭的回调
                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> rewardVideoAd close");
                    }

                    //广告播放完成后，验证能否获得积分
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // Only a reward the SDK has verified is reported.
                        if (!rewardVerify)
                            return;
                        // Reports "awd" with the ad's "tag_id" media extra as the order number;
                        // string concatenation turns a missing key into the text "null".
                        report("awd", ad.getMediaExtraInfo().get("tag_id")
                                + "");
                    }

                    //视频广告播放完成的回调
                    @Override
                    public void onVideoComplete() {
                    }

                    //视频广告播放出错的回调
                    @Override
                    public void onVideoError() {
                    }

                    //跳过视频播放的回调
                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                    }
                });
                // Download callbacks apply when the ad promotes an app download; only the active
                // and idle states are acted on.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // The first progress callback shows the toast and sets the flag, so later
                        // progress callbacks stay silent until onIdle clears it.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            ToastUtil.showShort(MakePointActivity.this, "下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
        });
    }

    /**
     * 播放开屏广告
     */
    private void playOpenAd(String codeId) {
        /**
         * 1、指定广告代码位
         * 2、加载广告，参数为代码位id与广告监听器
         */
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // The final argument, 4000, is the splash load timeout in milliseconds; onError and
        // onTimeout leave the container unchanged.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {

            }

            @MainThread
            @Override
            public void onTimeout() {

            }

            //开屏广告请求成功时的回调
            @MainThread
            @Override
            public void onSplashAdLoad(final TTSplashAd ttSplashAd) {
                // A null ad stops here, and no listener is attached.
                if (ttSplashAd == null) return;
                final View view = ttSplashAd.getSplashView();
                // The splash view is added only if both views exist and the activity is not
                // finishing.
                if (view != null && container != null && !MakePointActivity.this.isFinishing()) {
                    container.addView(view);
                }
                //设置交互监听回调
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    //广告点击时的回调
                    @Override
                    public void onAdClicked(View view, int type) {
                        // Clicks are reported as "open" through HelpInfo.report with the ad's
                        // "tag_id" extra; a missing key is sent as "null".
                        HelpInfo.report(MakePointActivity.this, "open",
                                ttSplashAd.getMediaExtraInfo().get("tag_id") + "");
                    }

                    //广告跳过按钮的点击回调
                    @Override
                    public void onAdSkip() {
                        // Skipping removes the same splash view captured above from the container.
                        container.removeView(view);
                    }

                    //广告展示时的回调
                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    //广告倒计时结束的回调
                    @Override
                    public void onAdTimeOver() {

                    }
                });
            }
        }, 4000);
    }

    @Override
    protected void onDestroy() {
        // Nothing beyond the base cleanup runs here; mttRewardVideoAd and the SDK listeners are
        // not released.
        super.onDestroy();
    }
}
