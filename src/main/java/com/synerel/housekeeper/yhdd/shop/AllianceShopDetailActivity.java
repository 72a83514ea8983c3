/*
 * Shows one partner shop's details and coupons, loaded by a single "localshopinfo" request.
 * initVariables reads the shop id and coordinates from the launching intent, and initViews binds
 * the views, prepares the coupon list and sends the request. The reply is parsed into the entity
 * field, which setData and onClick both read. Map and phone taps do nothing until that field holds
 * shop data, and a coupon's buy button opens GifDetailActivity with that coupon's id.
 */
package com.synerel.housekeeper.yhdd.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.yhdd.bean.URLData;
import com.synerel.housekeeper.yhdd.shop.adapter.ShopDetailCouponAdapter;
import com.synerel.housekeeper.yhdd.shop.bean.AllianceShopDetailEntity;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：联盟店铺详情
 */

public class AllianceShopDetailActivity extends BaseActivity {
    private TextView backBtn;
    private ImageView saveIv;
    private ImageView shareIv;
    private ImageView shopImg;
    private TextView nameTxt;
    private TextView cateTxt;
    private TextView shopRate;
    private TextView shopTag;
    private TextView shopTimeTxt;
    private TextView addressTxt;
    private TextView mapTxt;
    private TextView phoneTxt;
    private RecyclerView couponRv;

    private boolean isRefresh=true;
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * Adapter for the coupon rows; it starts on the empty infos list and gets the server's list
     * through setNewData.
     */
    private ShopDetailCouponAdapter couponAdapter;
    private List<AllianceShopDetailEntity.CouponlistBean> infos;
    private RelativeLayout titleBar;

    private String shopId;
    /**
     * These defaults are replaced in initVariables by whatever the intent carries.
     */
    private String lat=Double.MIN_VALUE+"", lng=Double.MIN_VALUE+"";
    /**
     * Last parsed reply, or null until a reply arrives; it is stored even when the result code is
     * not 0.
     */
    private AllianceShopDetailEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alliance_shop_detail);
        // Hides the header view shared through BaseActivity; this layout has its own back button.
        ll_head.setVisibility(View.GONE);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // getStringExtra returns null for a missing key, so shopId, lat and lng can be null when
        // the request is sent.
        shopId = getIntent().getStringExtra("shopId");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        titleBar=findViewById(R.id.title_bar);
        backBtn=findViewById(R.id.back_btn);
        saveIv=findViewById(R.id.save_iv);
        shareIv=findViewById(R.id.share_iv);
        shopImg=findViewById(R.id.shop_img);
        nameTxt=findViewById(R.id.name_txt);
        cateTxt=findViewById(R.id.cate_txt);
        shopRate=findViewById(R.id.shop_rate);
        shopTag=findViewById(R.id.shop_tag);
        shopTimeTxt=findViewById(R.id.shop_time_txt);
        addressTxt=findViewById(R.id.address_txt);
        mapTxt=findViewById(R.id.map_txt);
        phoneTxt=findViewById(R.id.phone_txt);
        couponRv=findViewById(R.id.coupon_rv);


        // onClick dispatches on view id; save_iv and share_iv have no case there, so they reach
        // only super.onClick.
        backBtn.setOnClickListener(this);
        saveIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        mapTxt.setOnClickListener(this);
        phoneTxt.setOnClickListener(this);

        // initData must come before loadShopData, because setData fills couponAdapter and would
        // fail if it were not yet built.
        initData();
        loadShopData(shopId);

    }

    private void initData(){
        infos = new ArrayList<>();
        couponAdapter = new ShopDetailCouponAdapter(AllianceShopDetailActivity.this, infos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        couponRv.setLayoutManager(layoutManager);
        couponRv.setAdapter(couponAdapter);
        // The position indexes the adapter's current data, which is the list last handed to
        // setNewData.
        couponAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.buy_btn:
                        Intent intent =new Intent(AllianceShopDetailActivity.this,GifDetailActivity.class);
                        intent.putExtra("id",couponAdapter.getData().get(position).getId());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private void loadShopData(String shopId) {

        URLData urlData = UrlConfigManager.getURLData(AllianceShopDetailActivity.this, "localshopinfo");
        RequestParams params = new RequestParams();

        params.addBodyParameter("shopid", shopId);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lng", lng);

        // Result codes: 0 fills the screen; 97 resubmits the stored card number and password
        // through HelpInfo.tosumbitData in mode 2; any other code shows the server's msg; a null
        // parse shows the generic network message.
        HttpUtilNew.send(AllianceShopDetailActivity.this, urlData, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(AllianceShopDetailActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                Gson gson=new Gson();
                // Gson returns null for empty input, which takes the final else branch.
                entity = gson.fromJson(result, AllianceShopDetailEntity.class);
                if (entity != null) {
                    if (entity.getResult() == 0) {
                        setData(entity);
                    } else if (entity.getResult() == 97) {
                        String account = PreferencesUtils.getString(AllianceShopDetailActivity.this, "cardno", "");
                        String pwd =PreferencesUtils.getString(AllianceShopDetailActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(AllianceShopDetailActivity.this, 2, account, pwd);
                    } else {
                        ToastUtil.showShort(AllianceShopDetailActivity.this, entity.getMsg());
                    }
                } else {
                    ToastUtil.showShort(AllianceShopDetailActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }
    private void setData(AllianceShopDetailEntity entity){
        // A reply that comes after the screen is gone has no views to fill, and Glide refuses a
        // destroyed activity.
        if (isDestroyed()) {
            return;
        }
        pageNum++;
        if (entity.getCouponlist()!=null){
            // A null coupon list leaves the rows already shown in place.
            couponAdapter.setNewData(entity.getCouponlist());
        }
        AllianceShopDetailEntity.ShopBean shop=entity.getShop();
        if (shop!=null){
            Glide.with(this).load(shop.getLogo())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate().into(shopImg);
            nameTxt.setText(shop.getShopname());
            cateTxt.setText(shop.getCatename());
            // The shopRate view shows the area field, not a rating.
            shopRate.setText(shop.getArea());
            shopTag.setText(shop.getInfo());
            // For example, stime "09:00" and etime "21:00" give "营业时间    09:00-21:00".
            shopTimeTxt.setText("营业时间    "+shop.getStime()+"-"+shop.getEtime());
            addressTxt.setText(shop.getAddress());
        }
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.map_txt:
                // shop data may not be loaded yet
                if (entity == null || entity.getShop() == null) {
                    break;
                }
                Intent intent =new Intent(AllianceShopDetailActivity.this, HtmlActivity_RightShow1.class);
                // The shop's map link opens in the web page activity with an empty title.
                intent.putExtra("webUrl",entity.getShop().getMap());
                intent.putExtra("title","");
                startActivity(intent);
                break;
            case R.id.phone_txt:
                if (entity == null || entity.getShop() == null) {
                    break;
                }
                // ACTION_DIAL only opens the dialer with the number filled in, so no call is
                // placed and no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entity.getShop().getTel())));
                break;
        }
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
    }

}
