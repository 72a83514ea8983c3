/*
 * Shows one coupon the user holds: it fetches "localcouponinfo" for the id from the intent, fills
 * the text fields, styles the badge by coupon type and lets the user copy the redemption code.
 * initVariables reads id and status, and initViews binds the views and decides from status whether
 * the copy button responds. loadData sends the request, and its callback stores the parsed reply
 * in entity. setData draws the screen from that reply, and onClick reads the code from it.
 */
package com.synerel.housekeeper.yhdd.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.URLData;
import com.synerel.housekeeper.yhdd.shop.bean.CouponDetailEntity;
import com.synerel.housekeeper.yhdd.utils.HelpClass;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;

/**
 * 描述：优惠券详情页面
 */

public class CouponDetailActivity extends BaseActivity {
    private TextView backBtn;
    private TextView titleTxt;
    private TextView shopNameTxt;
    private TextView typeTxt;
    private TextView priceTxt;
    private TextView timeRate;
    private TextView numsTxt;
    private TextView orderNumberTxt;
    private TextView shopPriceTxt;
    private TextView pointTxt;
    private TextView timeOutTxt;
    private TextView pwdTypeTxt;
    private TextView pwdTxt;
    private TextView copyBtn;

    private TextView couponTxt;
    private TextView priceTipsTxt;
    private TextView couponTypeTxt;
    private RelativeLayout imgRl;

    private String  id;
    /**
     * Last parsed reply, or null until one arrives; the copy case of onClick checks it before use.
     */
    private CouponDetailEntity entity;

    /**
     * Status passed by the caller; only "1" lets the copy button respond.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        // Hides the header view shared through BaseActivity; this layout has its own back button.
        ll_head.setVisibility(View.GONE);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        id=getIntent().getStringExtra("id");
        status=getIntent().getStringExtra("status");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        backBtn=findViewById(R.id.back_btn);
        titleTxt =findViewById(R.id.title_txt);
        shopNameTxt =findViewById(R.id.shop_name_txt);
        typeTxt =findViewById(R.id.type_txt);
        priceTxt =findViewById(R.id.price_txt);
        timeRate =findViewById(R.id.time_rate);
        numsTxt =findViewById(R.id.nums_txt);
        orderNumberTxt =findViewById(R.id.order_number_txt);
        shopPriceTxt =findViewById(R.id.shop_price_txt);
        pointTxt =findViewById(R.id.point_txt);
        timeOutTxt =findViewById(R.id.time_out_txt);
        pwdTypeTxt =findViewById(R.id.pwd_type_txt);
        pwdTxt =findViewById(R.id.pwd_txt);
        copyBtn =findViewById(R.id.copy_btn);

        couponTxt=findViewById(R.id.coupon_txt);
        priceTipsTxt=findViewById(R.id.price_tip_txt);
        couponTypeTxt=findViewById(R.id.coupon_type_txt);
        imgRl=findViewById(R.id.img_rl);


        // setOnClickListener makes a view clickable, so the setClickable call below must come
        // after it to decide the final state.
        copyBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        // A null or any string other than "1" leaves the copy button unclickable, so taps never
        // reach onClick.
        if ("1".equals(status)){
            copyBtn.setClickable(true);
        }else {
            copyBtn.setClickable(false);
        }

        initData();
    }

    private void initData(){

    }

    @Override
    protected void loadData(){
        URLData urlData= UrlConfigManager.getURLData(CouponDetailActivity.this,"localcouponinfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        HttpUtilNew.send(CouponDetailActivity.this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(CouponDetailActivity.this,"网络异常，请稍后尝试");
            }
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                // Result codes: 0 fills the screen; 97 resubmits the stored card number and
                // password through HelpInfo.tosumbitData in mode 2; any other code shows the
                // server's msg; a null parse shows the generic network message.
                entity = gson.fromJson(result, CouponDetailEntity.class);
                if (entity != null) {
                    if (entity.getResult() == 0) {
                        setData(entity);
                    } else if (entity.getResult() == 97) {
                        String account = PreferencesUtils.getString(CouponDetailActivity.this, "cardno", "");
                        String pwd = PreferencesUtils.getString(CouponDetailActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(CouponDetailActivity.this, 2, account, pwd);
                    } else {
                        ToastUtil.showShort(CouponDetailActivity.this, entity.getMsg());
                    }
                } else {
                    ToastUtil.showShort(CouponDetailActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }

    private void setData(CouponDetailEntity entity){
        CouponDetailEntity.CouponinfoBean couponinfo=entity.getCouponinfo();
        if (couponinfo!=null){
            shopNameTxt.setText(couponinfo.getShopname());
            typeTxt.setText("类型："+couponinfo.getTypename());
            priceTxt.setText(couponinfo.getCoupon_name());
            orderNumberTxt.setText("订单号："+couponinfo.getOrderno());
            shopPriceTxt.setText("商品总价：￥"+couponinfo.getReduce_money());
            pointTxt.setText("抵扣积分："+couponinfo.getReduce_money()+"积分");
            // For example, etime "2024-05-31" gives "兑换有效期：2024-05-31 23：59前有效".
            timeOutTxt.setText("兑换有效期："+couponinfo.getEtime()+" 23：59前有效");
            pwdTxt.setText("兑换码："+couponinfo.getCode());
            shopNameTxt.setText(couponinfo.getShopname());

            // Type "1" shows the amount with the price tip at 18sp, type "2" shows the discount
            // plus "折" at 14sp (for example "8" gives "8折"), and type "3" shows the short name at
            // 11sp. Each type gets its own background. Any other type leaves the badge as the
            // layout drew it.
            if ("1".equals(couponinfo.getType())){
                couponTxt.setText(couponinfo.getReduce_money());
                priceTipsTxt.setVisibility(View.VISIBLE);
                couponTypeTxt.setText(couponinfo.getTypename());
                imgRl.setBackgroundResource(R.mipmap.coupon_bg_1);
                // The cast requires couponTypeTxt's parent to be a RelativeLayout, otherwise it
                // throws ClassCastException; the -3 margin lifts the type label for this style
                // only.
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) couponTypeTxt.getLayoutParams();
                layoutParams.topMargin=-3;
                couponTypeTxt.setLayoutParams(layoutParams);
                couponTxt.setTextSize(18);
            }else if ("2".equals(couponinfo.getType())){
                couponTxt.setText(couponinfo.getDiscount()+"折");
                priceTipsTxt.setVisibility(View.GONE);
                couponTypeTxt.setText(couponinfo.getTypename());
                imgRl.setBackgroundResource(R.mipmap.coupon_bg_3);
                couponTxt.setTextSize(14);
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) couponTypeTxt.getLayoutParams();
                // Each branch sets the margin explicitly, so a type "1" margin of -3 does not
                // persist if the screen is drawn again with another type.
                layoutParams.topMargin=0;
                couponTypeTxt.setLayoutParams(layoutParams);
            }else if ("3".equals(couponinfo.getType())){
                couponTxt.setText(couponinfo.getShortname());
                priceTipsTxt.setVisibility(View.GONE);
                couponTypeTxt.setText(couponinfo.getTypename());
                imgRl.setBackgroundResource(R.mipmap.coupon_bg_2);
                couponTxt.setTextSize(11);
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) couponTypeTxt.getLayoutParams();
                layoutParams.topMargin=0;
                couponTypeTxt.setLayoutParams(layoutParams);
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.copy_btn:
                // coupon data may not be loaded yet
                if (entity == null || entity.getCouponinfo() == null) {
                    break;
                }
                // Copies the redemption code to the clipboard through HelpClass, then confirms
                // with a short toast.
                HelpClass.CopyContext(CouponDetailActivity.this, entity.getCouponinfo().getCode());

                ToastUtil.show(CouponDetailActivity.this,"复制成功",Toast.LENGTH_SHORT);

                break;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

}
