/*
 * Fetches the user's profile from the server, fills the header views and two menu lists with it,
 * and turns taps into screen launches or web pages. loadData sends the "getuserinfo" request and
 * parses the reply with Gson into userInfoEntity. On success, setData writes the views bound in
 * onViewCreated and refills muenInfos and listInfos in place, which back the two adapters. A load
 * starts on the first visible hint, on a swipe, on a state change, or on an EventBus event. Fields
 * captured from replies (companytel, telNumber, withdrawExplain, gold, qcode) are read later by
 * the click handlers, so before the first successful load they keep their defaults.
 */
package com.synerel.housekeeper.yhdd.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.yhdd.BaseFragment;
import com.synerel.housekeeper.yhdd.MyApplication;
import com.synerel.housekeeper.yhdd.PhoneNumberLoginActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.activity.AboutActivity;
import com.synerel.housekeeper.yhdd.activity.ChargeActivity;
import com.synerel.housekeeper.yhdd.activity.FeedbackActivity;
import com.synerel.housekeeper.yhdd.activity.HtmlActivity_RightShow;
import com.synerel.housekeeper.yhdd.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.yhdd.activity.MakePointActivity;
import com.synerel.housekeeper.yhdd.activity.OilFavoreteActivity;
import com.synerel.housekeeper.yhdd.activity.OrderListActivity;
import com.synerel.housekeeper.yhdd.activity.WithdrawalActivity;
import com.synerel.housekeeper.yhdd.adapter.UserMuenAdapter;
import com.synerel.housekeeper.yhdd.adapter.UserMuenListAdapter;
import com.synerel.housekeeper.yhdd.bean.MessageEvent;
import com.synerel.housekeeper.yhdd.bean.PushEvent;
import com.synerel.housekeeper.yhdd.bean.RefreshDataEvent;
import com.synerel.housekeeper.yhdd.bean.URLData;
import com.synerel.housekeeper.yhdd.bean.UserInfoEntity;
import com.synerel.housekeeper.yhdd.utils.AppInstallUtils;
import com.synerel.housekeeper.yhdd.utils.CameraFileUtil;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.Logger;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.WeixinShareManager;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.yhdd.widgets.RewritePopwindow;
import com.synerel.housekeeper.yhdd.widgets.RoundImageView;
import com.synerel.housekeeper.yhdd.widgets.dialog.AlertDialog;
import com.synerel.housekeeper.yhdd.widgets.dialog.DialogPicture;
import com.synerel.housekeeper.yhdd.widgets.dialog.OneButtonAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen: shows the signed-in user's info, gold and point balances, and server-driven
 * menus, and handles logout, withdrawal, sharing and QR-code saving. Registers with EventBus in
 * its first onCreateView and unregisters only in onDestroy.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    public MeFragment() {
        // Required empty public constructor
    }

    /**
     * Bound in onViewCreated; setData writes to them after each successful user-info reply.
     */
    private TextView text_nickname,textGold,text_phone,textTime,loginOutBtn,moneyTv,textMoneySave,crashTv;
    private RoundImageView img_header;
    private ImageView joinIv,userHeadIv;
    private RecyclerView userMuenRv,muenListRv;
    private View mView;
    private UserMuenAdapter userMuenAdapter;
    /**
     * Backs userMuenAdapter; setData clears and refills this same list, so the grid click handler
     * can index it by adapter position.
     */
    private List<UserInfoEntity.UserinfoBean.RowMenuBean> muenInfos;
    /**
     * Backs listAdapter in the same way; the vertical list's click handlers read items from it by
     * position.
     */
    private List<UserInfoEntity.UserinfoBean.ColumnMenuBean> listInfos;
    private UserMuenListAdapter listAdapter;
    private SwipeRefreshLayout refreshLayout;
    private NestedScrollView scrollView_top;
    private RelativeLayout vipRl;
    /**
     * Set true whenever a reload is started by a swipe or by a RefreshDataEvent.
     */
    private boolean isRefresh = false;
    /**
     * Replaced by every parsed getuserinfo reply, including ones whose result is not 0, so it can
     * hold a reply without userinfo.
     */
    private UserInfoEntity userInfoEntity;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    final int REQUEST_WRITE = 1001;
    /**
     * qcode is filled by GetCodePicture and read by setDialog and setPicData; withdrawExplain and
     * gold come from setData and go to WithdrawalActivity.
     */
    private String qcode,adState,appsecret,withdrawExplain,withdrawRule,gold;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreateView runs again when the view is recreated for the same fragment, which stays
        // registered until onDestroy; EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The inflated view is cached across view recreation; it must be detached from its old
        // parent first, because a view can have only one parent. onViewCreated then runs again on
        // this same view.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            return mView;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.layout_fragment_me1, container,
                false);
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first time the fragment becomes visible starts a load; mHasLoadedOnce turns
        // true only when a reply arrives, so a second visible hint before the reply fires another
        // request.
        if (getUserVisibleHint() && !mHasLoadedOnce) {
            mIsVisible = true;
            loadData();
        } else {
            mIsVisible = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        img_header = view.findViewById(R.id.img_header);
        text_nickname = view.findViewById(R.id.text_nickname);
        textGold = view.findViewById(R.id.text_gold);
        text_phone = view.findViewById(R.id.text_phone);
        textTime = view.findViewById(R.id.text_time);
        loginOutBtn = view.findViewById(R.id.login_out_btn);
        joinIv = view.findViewById(R.id.join_iv);
        userHeadIv = view.findViewById(R.id.user_head_iv);
        vipRl = view.findViewById(R.id.vip_rl);
        moneyTv = view.findViewById(R.id.money_tv);
        userMuenRv = view.findViewById(R.id.user_muen_rv);
        muenListRv = view.findViewById(R.id.muen_list_rv);
        textMoneySave = view.findViewById(R.id.text_money_save);
        crashTv = view.findViewById(R.id.crash_money_tv);
        refreshLayout = view.findViewById(R.id.refreshlayout);
        // Spinner colour for the pull-to-refresh indicator; both loadData callbacks turn the
        // spinner off again.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));
        scrollView_top = view.findViewById(R.id.scrollView_top);
        scrollView_top.setHorizontalFadingEdgeEnabled(false);
        scrollView_top.setVerticalFadingEdgeEnabled(false);
        refreshLayout.setRefreshing(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // The spinner is switched on explicitly so a swipe and a RefreshDataEvent look the
                // same; loadData clears it on reply or failure.
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });

        text_nickname.setOnClickListener(this);
        loginOutBtn.setOnClickListener(this);
        textTime.setOnClickListener(this);
        textGold.setOnClickListener(this);
        joinIv.setOnClickListener(this);
        crashTv.setOnClickListener(this);
        // A fresh list and adapter are created on every onViewCreated, so the grid stays empty
        // until the next successful load refills it.
        muenInfos = new ArrayList<>();
        userMuenAdapter = new UserMuenAdapter(getActivity(), muenInfos);
        // Five columns: for example, seven row-menu items lay out as one row of five and one of
        // two.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
        userMuenRv.setLayoutManager(manager);
        userMuenRv.setAdapter(userMuenAdapter);
        userMuenAdapter.setOnItemClickListener(new UserMuenAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UserInfoEntity.UserinfoBean.RowMenuBean bean = muenInfos.get(position);
                // Routing is by exact cate string match; any cate not listed here opens the item's
                // url in the web screen.
                if ("rechare_score".equals(bean.getCate())){
                    Intent intent = new Intent(getActivity(), ChargeActivity.class);
                    startActivity(intent);
                }else if ("buy_order".equals(bean.getCate())){
                    //订单列表
                    OrderListActivity.actionStart(getContext(),0);
                }else if ("myfocus".equals(bean.getCate())){
                    Intent intent = new Intent(getActivity(), OilFavoreteActivity.class);
                    startActivity(intent);
                }
                else {
                    String ssid =PreferencesUtils.getString(getActivity(),"ssid");
                    //main跳到htmlAvtivity
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String url=bean.getUrl();
                    // ssid from preferences is appended as a query parameter: "/page" becomes
                    // "/page?ssid=S", and "/page?a=1" becomes "/page?a=1&ssid=S".
                    if(url.contains("?")){
                        url=url+"&ssid="+ssid;
                    }else {
                        url=url+"?ssid="+ssid;
                    }
                    intent.putExtra("webUrl", url);
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            }
        });
        listInfos =  new ArrayList<>();
        listAdapter = new UserMuenListAdapter(getActivity(), listInfos);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        muenListRv.setLayoutManager(manager1);
        muenListRv.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // listInfos is the same list the adapter shows, so the position maps straight to
                // the tapped bean.
                UserInfoEntity.UserinfoBean.ColumnMenuBean bean = listInfos.get(position);
                if ("about".equals(bean.getCate())){
                    Intent intent = new Intent(getActivity(), AboutActivity.class);
                    // Both numbers come from the last successful setData and stay "" until then.
                    intent.putExtra("companytel", companytel);
                    intent.putExtra("telNumber",telNumber);
                    startActivity(intent);
                }else if ("idea".equals(bean.getCate())){
                    Intent it = new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(it);
                }else if ("tel".equals(bean.getCate())){
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call, so no call permission is needed.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNumber));
                    startActivity(callIntent);
                }else if ("jointel".equals(bean.getCate())){
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + companytel));
                    startActivity(intent);
                }else if ("myfocus".equals(bean.getCate())){
                    Intent intent = new Intent(getActivity(), OilFavoreteActivity.class);
                    startActivity(intent);
                }else if ("point".equals(bean.getCate())){
                    Intent intent = new Intent(getActivity(), MakePointActivity.class);
                    startActivity(intent);
                } else {
                    String ssid =PreferencesUtils.getString(getActivity(),"ssid");
                    //main跳到htmlAvtivity
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String url=bean.getUrl();
                    // Same ssid appending as in the grid handler: "?" is used unless the url
                    // already has a query string, in which case "&" is used.
                    if(url.contains("?")){
                        url=url+"&ssid="+ssid;
                    }else {
                        url=url+"?ssid="+ssid;
                    }
                    intent.putExtra("webUrl", url);
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            }
        });

        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ad_switch:
                        // Toggles on the item's current value: "0" sends "1", and any other value,
                        // null included, sends "0". postState reloads on success, so the switch
                        // shows the server's state rather than a local flip.
                        if ("0".equals(listAdapter.getData().get(position).getOpen_broadcast())) {//todo 参数为广播开关状态
                            postState("1");//todo 传参为将要修改的状态
                        } else {
                            postState("0");
                        }
                        break;
                }
            }
        });

    }

    /**
     * Handles the header views wired in onViewCreated. Several cases reference ids that are never
     * given this listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_btn2:
                OrderListActivity.actionStart(getContext(),0);
                break;
            case R.id.about_btn:
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                intent.putExtra("companytel", companytel);
                startActivity(intent);
                break;
            case R.id.text_nickname:
                // The nickname is clickable only when setData has put the screen in its
                // not-logged-in state. returnApp clears the login flag and closes activities
                // before the login screen starts.
                Intent i = new Intent(getActivity(), PhoneNumberLoginActivity.class);
                returnApp();
                startActivity(i);
                break;
            case R.id.order_btn:
                    // The server base URL plus a fixed path, with ssid added as the only query
                    // parameter.
                    String ssid1 =PreferencesUtils.getString(getActivity(),"ssid");
                    //main跳到htmlAvtivity
                    Intent intent1 = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    intent1.putExtra("webUrl", MyApplication.BASE_URL+"/third/order/bid/mslm?ssid="+ssid1);
                    intent1.putExtra("title", "");
                    startActivity(intent1);
                break;
            case R.id.order_btn1:
                String ssid2 =PreferencesUtils.getString(getActivity(),"ssid");
                //main跳到htmlAvtivity
                Intent intent2 = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                intent2.putExtra("webUrl", MyApplication.BASE_URL+"/third/oilorder/bid/mslm?ssid="+ssid2);
                intent2.putExtra("title", "");
                startActivity(intent2);
                break;
            case R.id.phone_ll:

                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + companytel));
                startActivity(callIntent);
                break;
            case R.id.points_btn:
                startActivity(new Intent(getActivity(), ChargeActivity.class));
                break;
            case R.id.agent_btn:

                String ssid3 =PreferencesUtils.getString(getActivity(),"ssid");
                //main跳到htmlAvtivity
                Intent intent3 = new Intent(getActivity(), HtmlActivity_RightShow.class);
                // Only the path without ssid is logged, so the session value stays out of the log.
                String url =  MyApplication.BASE_URL+"/api/agencyaccess?ssid="+ssid3;
                intent3.putExtra("webUrl", url);

                intent3.putExtra("title", "");
                Logger.d("url===",MyApplication.BASE_URL+"/api/agencyaccess");
                startActivity(intent3);

                break;
            case R.id.shop_join_txt:
                String ssid4 =PreferencesUtils.getString(getActivity(),"ssid");
                //main跳到htmlActivity
                Intent intent4 = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                intent4.putExtra("webUrl", MyApplication.BASE_URL+"/html5/business/entry?ssid="+ssid4);
                intent4.putExtra("title", "");
                startActivity(intent4);

                break;
            case R.id.about_shop_txt:
                String ssid5 =PreferencesUtils.getString(getActivity(),"ssid");
                //main跳到htmlAvtivity
                Intent intent5 = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                intent5.putExtra("webUrl", MyApplication.BASE_URL+"/html5/business/focus?ssid="+ssid5);
                intent5.putExtra("title", "");
                startActivity(intent5);
                break;
            case R.id.recharge_btn:
                Intent intenthtmlActivity = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                // A fixed absolute URL with no ssid added, unlike the other web entries here.
                intenthtmlActivity.putExtra("webUrl", "http://oilpay.example/oil/oilpre/bid/mslm");
                intenthtmlActivity.putExtra("title", "");
                startActivity(intenthtmlActivity);

                break;

            case R.id.feedback_btn:
                Intent it = new Intent(getActivity(), FeedbackActivity.class);
                // Launched through the host activity rather than the fragment, so any result would
                // go to the activity.
                getActivity().startActivity(it);
                break;
            case R.id.join_iv:
                // userInfoEntity is null until the first loadData response arrives, and a failed
                // reply carries no userinfo; a tap then does nothing.
                if (userInfoEntity == null || userInfoEntity.getUserinfo() == null) {
                    break;
                }
                // The ad url may be empty, in which case the tap does nothing; otherwise ssid is
                // appended as in the menu handlers.
                String url1 = userInfoEntity.getUserinfo().getAd().getUrl();
                if (!TextUtils.isEmpty(url1)) {
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    //main跳到htmlAvtivity
                    Intent intent8 = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    if (url1.contains("?")) {
                        url1 = url1 + "&ssid=" + ssid;
                    } else {
                        url1 = url1 + "?ssid=" + ssid;
                    }
                    intent8.putExtra("webUrl", url1);
                    intent8.putExtra("title", "");
                    startActivity(intent8);
                }
                break;
            case R.id.login_out_btn:
                // Logout only begins after the confirmation dialog's positive button.
                exitDialog();
                break;
            case R.id.crash_money_tv:
                Intent its = new Intent(getActivity(), WithdrawalActivity.class);
                // Both extras are null until a successful setData has run.
                its.putExtra("tips",withdrawExplain);
                its.putExtra("gold",gold);
                startActivity(its);

                break;
            default:
                break;
        }
    }

    /**
     * Sends "getuserinfo" with no parameters. Result 0 fills the screen; 97 hands the stored card
     * number and password to HelpInfo.tosumbitData with 8; any other result leaves the views
     * unchanged.
     */
    private void loadData() {
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "getuserinfo");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, which takes the toast branch below.
                userInfoEntity = gson.fromJson(response, UserInfoEntity.class);
                if (userInfoEntity != null) {
                    if (userInfoEntity.getResult() == 0) {
                        setData(userInfoEntity);
                    } else if (userInfoEntity.getResult() == 97) {
                        String cardNo = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardPwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 8, cardNo, cardPwd);
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
                // The spinner is cleared for any reply, whatever its result code, as well as in
                // onFailure.
                refreshLayout.setRefreshing(false);
                // Set only when a reply arrives, not in onFailure, so after a network failure the
                // next visible hint tries again.
                mHasLoadedOnce = true;
            }
        });
    }

    /**
     * Works only when userinfo is present; a reply without it changes nothing on screen.
     */
    private void setData(UserInfoEntity userInfoEntity) {
        if (userInfoEntity.getUserinfo() != null) {
            UserInfoEntity.UserinfoBean userinfo = userInfoEntity.getUserinfo();
            // appopenid and phone are written to preferences on every successful load, overwriting
            // earlier values.
            PreferencesUtils.putString(getActivity(), "appopenid", userinfo.getAppopenid());
            PreferencesUtils.putString(getActivity(), "phone", userinfo.getPhone());
            companytel = userinfo.getCompanytel();
            telNumber = userinfo.getService_tel();
            withdrawExplain = userinfo.getWithdraw_explain();
            gold = userinfo.getGold();
            if (TextUtils.isEmpty(userinfo.getHead())) {
                img_header.setImageResource(R.mipmap.icon_head1);
            } else {
                if (!getActivity().isFinishing()) {
                    Glide.with(getActivity()).load(userinfo.getHead()).placeholder(R.mipmap.icon_head1).error(R.mipmap.icon_head1).into(img_header);
                }
            }
            // A phone value containing "u" switches the header to the not-logged-in state: gold,
            // points and member time are hidden and the nickname becomes a clickable prompt.
            // Otherwise the nickname falls back to the phone when it is empty.
            if (!userinfo.getPhone().contains("u")) {
                text_nickname.setClickable(false);
                if (TextUtils.isEmpty(userinfo.getNickname())) {
                    text_nickname.setText(userinfo.getPhone());
                } else {
                    text_nickname.setText(userinfo.getNickname());
                }
                text_phone.setText(userinfo.getPhone());
                textGold.setVisibility(View.VISIBLE);
                moneyTv.setVisibility(View.VISIBLE);
                textTime.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the views' layout space, so the header does not shift between
                // the two states.
                textGold.setVisibility(View.INVISIBLE);
                textTime.setVisibility(View.INVISIBLE);
                moneyTv.setVisibility(View.INVISIBLE);
                text_nickname.setText("点击登录");
                text_nickname.setClickable(true);
            }
            // These texts are set in both branches; in the not-logged-in state they are filled but
            // hidden.
            textGold.setText(userinfo.getGold());
            moneyTv.setText(userinfo.getPoint());
            textTime.setText("会员时长:" + userinfo.getVipendtime());
            textMoneySave.setText("累计节省:" + userinfo.getSavegold() + "元 ");
            // The ad image is loaded as a bitmap with disk caching off, so a changed image at the
            // same URL shows on the next load.
            Glide.with(getActivity()).load(userinfo.getAd().getImg()).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(joinIv);
            // A menu is replaced only when the server sends it; a null menu leaves the previous
            // items on screen.
            if (userinfo.getRow_menu() != null) {
                muenInfos.clear();
                muenInfos.addAll(userinfo.getRow_menu());
                userMuenAdapter.notifyDataSetChanged();
            }
            if (userinfo.getColumn_menu() != null) {
                listInfos.clear();
                listInfos.addAll(userinfo.getColumn_menu());
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts the wanted switch state as "status" to "adswitch". On result 0 it stores the state
     * under "adstatus" and reloads the profile, so the list reflects the server. Otherwise it
     * shows the server's msg; a missing msg throws JSONException, which is caught and printed.
     */
    private void postState(final String adstate) {
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "adswitch");
        RequestParams params = new RequestParams();
        params.addBodyParameter("status", adstate);
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("result") == 0) {
                        PreferencesUtils.putString(getActivity(), "adstatus", adstate);
                        loadData();
                    } else {
                        ToastUtil.showShort(getActivity(), json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Requests "getcode" with app=1. Result 0 stores the qcode used by the picture dialog and the
     * save thread; 97 calls HelpInfo.tosumbitData with 2; other results show msg.
     */
    private void GetCodePicture() {
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "getcode");
        RequestParams params = new RequestParams();
        params.addBodyParameter("app", "1");
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(getContext(), "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("result") == 0) {
                        qcode = json.getString("qcode");
                    } else if (json.optInt("result") == 97) {
                        String cardNo = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardPwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardNo, cardPwd);
                    } else {
                        ToastUtil.showShort(getActivity(), json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the handler may touch views. Type 5 reloads
     * without showing the spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageEvent messageEvent) {
        int type = messageEvent.getType();
        if (5 == type) {
            loadData();
        }
    }

    /**
     * Type 8 reloads and shows the spinner, the same as a swipe.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(RefreshDataEvent messageEvent) {
        int type = messageEvent.getType();
        if (8 == type) {
            isRefresh = true;
            refreshLayout.setRefreshing(true);
            loadData();
        }
    }

    /**
     * Passes the event code and the appsecret from the last loaded reply to
     * HelpInfo.getAccessToken, so it depends on userInfoEntity holding a reply with userinfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushEvent(PushEvent event){
        HelpInfo.getAccessToken(getActivity(),event.getCode(),userInfoEntity.getUserinfo().getAppsecret());
    }

    /**
     * Unregistering here, not when the view is destroyed, matches the guarded register in
     * onCreateView; events still arrive while the view is torn down but the fragment lives.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the qcode image in a dialog. Keep starts the permission check and then dismisses at
     * once, while the save carries on in the background. Send opens the share popup, whose buttons
     * go to itemsOnClick.
     */
    private void setDialog() {
        final DialogPicture dialogPicture = new DialogPicture(getActivity(), R.style.DialogStyleCenter);
        dialogPicture.show();
        dialogPicture.setImageRe(qcode);

        dialogPicture.getImage_close().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPicture.dismiss();
            }
        });
        dialogPicture.getButton_keeppic().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
                dialogPicture.dismiss();
            }
        });
        dialogPicture.getButton_sendfriend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share popup is created only when this install check passes; otherwise a
                // toast is shown and the dialog stays open.
                if (AppInstallUtils.isWeChatAppInstalled(getActivity())) {
                    mPopwindow = new RewritePopwindow(getActivity(), itemsOnClick, 1);
                    dialogPicture.dismiss();
                } else {
                    Toast.makeText(getContext(), "请先安装微信客户端", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void checkPermission() {
        // Runtime permission requests exist only from API 23; below that the permission is granted
        // at install, so the save goes straight ahead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //申请WRITE_EXTERNAL_STORAGE权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE);
            } else {
                setPicData();
            }
        } else {
            setPicData();
        }
    }

    private void setPicData() {
        // Fetching the bitmap and writing it to the gallery run on a new thread so they do not
        // block the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = CameraFileUtil.returnBitMap(qcode);
                CameraFileUtil.saveImageToGallery(getActivity(), bitmap);
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is cancelled, counts as a denial and shows
        // the toast.
        if (requestCode == REQUEST_WRITE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setPicData();
        } else {
            Toast.makeText(getContext(), "已拒绝SD卡读写操作，无法保存照片到本地", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The positive button starts the server logout; the negative button's listener does nothing
     * beyond the dialog's own handling.
     */
    protected void exitDialog() {

        AlertDialog dialog = new AlertDialog(getActivity()).builder();
        dialog.setTitleVisable(true);
        dialog.setTitle("确定要退出登录?");
        dialog.setMsg("");
        dialog.setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        logOutByUrl();
                    }
                });
        dialog.setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
        dialog.show();
    }

    /**
     * Shows message in a dialog with one acknowledge button, whose listener does nothing else.
     */
    private void PromptDialog(String message) {

        OneButtonAlertDialog dialog = new OneButtonAlertDialog(getActivity()).builder();
        dialog.setContent("温馨提示", message, "我知道了");
        dialog.setPositiveButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * Sends "logout". On result 0 it clears local login state and closes activities, shows msg,
     * then opens the login screen; 97 calls HelpInfo.tosumbitData with 2; other results show msg.
     */
    private void logOutByUrl() {
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "logout");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("result") == 0) {
                        // Local state is cleared before the login screen starts, so the new screen
                        // is not closed by exitAllActivity.
                        returnApp();
                        ToastUtil.showShort(getActivity(), json.getString("msg"));
                        Intent intent = new Intent(getActivity(), PhoneNumberLoginActivity.class);
                        startActivity(intent);
                    } else if (json.optInt("result") == 97) {
                        String cardNo = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardPwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardNo, cardPwd);
                    } else {
                        ToastUtil.showShort(getActivity(), json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                }
            }
        });
    }

    /**
     * Clears the "Logged" flag, asks the application to close every activity it tracks, then sends
     * a local broadcast. setPackage, together with LocalBroadcastManager, keeps the broadcast
     * inside this app's process.
     */
    private void returnApp() {
        PreferencesUtils.putBoolean(getActivity(), "Logged", false);
        MyApplication.getInstance().exitAllActivity();
        Intent intent = new Intent();
        intent.setAction("MAINACTIVITYBACKAPPTHENSETVIEW");
        intent.setPackage(getActivity().getPackageName());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Created by the send button in setDialog; itemsOnClick dismisses it, so it must exist before
     * any share item is tapped.
     */
    private RewritePopwindow mPopwindow;

    /**
     * Closes the popup and restores full window alpha, then shares an invite link built from the
     * stored uid. The second shareByWeixin argument is 1 for the li_wechatmoments item and 0 for
     * li_wechat_link.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(getActivity(), 1f);
            WeixinShareManager shareManager = WeixinShareManager.getInstance(getActivity());
            String appUrl = "http://invite.example/?f=code&id=&uid=" + PreferencesUtils.getString(getActivity(), "uid");
            switch (v.getId()) {
                case R.id.li_wechatmoments:
                    shareManager.shareByWeixin(shareManager.new ShareContentWebpage("优惠多多", "特别的特权给特别的你", appUrl, R.mipmap.ic_launcher), 1);
                    break;
                case R.id.li_wechat_link:
                    shareManager.shareByWeixin(shareManager.new ShareContentWebpage("优惠多多", "特别的特权给特别的你", appUrl, R.mipmap.ic_launcher), 0);
                    break;
            }
        }
    };

    /**
     * ***********************************************************************************
     * *****************************定位************************************************
     * ***********************************************************************************
     */
    private boolean IScroll = false;
    /**
     * Created by startLocation; the listener stops it after the first fix.
     */
    public LocationClient mLocationClient = null;
    private LocationListener myListener;
    private String region = "";

    /**
     * Stores the first fix as "lat,lng" in region, for example 31.2 and 121.5 give "31.2,121.5",
     * then stops the client so each start yields one fix.
     */
    class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            double _lat = location.getLatitude();
            double _lng = location.getLongitude();
            region = _lat + "," + _lng;
            if(mLocationClient.isStarted())
                mLocationClient.stop();
        }
    }

    /**
     * Uses the application context so the client does not hold the activity. start is
     * asynchronous, and results arrive through LocationListener, which replaces region.
     */
    private void startLocation() {
        mLocationClient = new LocationClient(getActivity().getApplicationContext()); // 声明LocationClient类
        myListener = new LocationListener();
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);// 可选，是否需要地址信息，默认为不需要，即参数为false
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }
    /**
     * Both default to "" and are filled by setData; the about, tel and jointel actions read them.
     */
    private String companytel="";
    private String telNumber="";
}
