/*
 * Lets the user turn three notification settings on or off and saves each change to the server
 * right away. The initial switch positions come from intent extras, each encoded as "1" for on and
 * "2" for off. Every toggle updates its own stored value and then posts all three values together
 * through postState. The server's "result" code decides what happens next: 0 is silent, 97 calls
 * HelpInfo.tosumbitData with the stored card credentials, and any other code shows the server's
 * message.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.MyApplication;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.URLData;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsNotifyActivity extends BaseActivity {

    private Switch newsSwitch,vipSwitch,pushSwitch;
    /**
     * Each value holds "1" or "2", the same encoding the server receives; until its switch is
     * toggled it keeps the intent extra, which is null when that extra is absent.
     */
    private String newsState,vipState,pushState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        setContentView(R.layout.activity_news_notify);
        setTitleShow("通知消息");
        // ll_head is inherited from BaseActivity and is tinted to match this screen's header.
        ll_head.setBackgroundColor(getResources().getColor(R.color.gray_2));
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        newsSwitch = findViewById(R.id.news_switch);
        vipSwitch = findViewById(R.id.vip_switch);
        pushSwitch = findViewById(R.id.push_switch);

        // The extra keys are the same names postState uses as body parameters, so a value read
        // here goes back unchanged unless its switch is toggled.
        newsState = getIntent().getStringExtra("msginform");
        vipState = getIntent().getStringExtra("meminform");
        pushState = getIntent().getStringExtra("coninform");

        // The switches are checked before any listener is attached, so restoring the saved state
        // here does not call postState.
        if("1".equals(newsState)){
            newsSwitch.setChecked(true);
        }
        if("1".equals(vipState)){
            vipSwitch.setChecked(true);
        }
        if("1".equals(pushState)){
            pushSwitch.setChecked(true);
        }

        // Each listener changes only its own value, then sends all three, so the server always
        // receives the whole set, e.g. turning off news posts msginform=2 with the other two
        // values unchanged.
        newsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    newsState = "1";
                }else {
                    newsState ="2";
                }
                postState();
            }
        });

        vipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    vipState = "1";
                }else {
                    vipState ="2";
                }
                postState();
            }
        });

        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    pushState = "1";
                }else {
                    pushState ="2";
                }
                postState();
            }
        });
    }

    /**
     * Builds the "changeinform" request from the three current values. It is called once per
     * toggle, so quick taps send several requests whose replies may come back in any order.
     */
    private void postState() {
        URLData urlData = UrlConfigManager.getURLData(this, "changeinform");
        RequestParams params = new RequestParams();
        params.addBodyParameter("msginform",newsState);
        params.addBodyParameter("meminform",vipState);
        params.addBodyParameter("coninform",pushState);
        HttpUtilNew.send(this,urlData,params,new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String content) {
                // On a network failure only a toast is shown; the switch stays where the user left
                // it.
                ToastUtil.showShort(NewsNotifyActivity.this, "网络异常，请稍后尝试");

            }

            @Override
            public void onResponse(String content) {
                try {
                    JSONObject object = new JSONObject(content);
                    // A result of 0 means success and needs no feedback; missing or non-integer
                    // "result" is read by optInt as 0 and is treated the same way.
                    if (object.optInt("result") != 0) {
                        // For code 97 the card number and password saved in preferences, empty
                        // strings if absent, are handed to HelpInfo.tosumbitData with mode 2.
                        if (object.optInt("result") == 97) {
                            String cardNo = PreferencesUtils.getString(NewsNotifyActivity.this, "cardno", "");
                            String cardPwd = PreferencesUtils.getString(NewsNotifyActivity.this, "cardpwd", "");
                            HelpInfo.tosumbitData(NewsNotifyActivity.this, 2, cardNo, cardPwd);
                        } else {
                            // getString throws JSONException when "msg" is missing; the catch
                            // below only prints it, so nothing is shown to the user.
                            ToastUtil.showShort(NewsNotifyActivity.this, object.getString("msg"));
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the application-wide activity list does not keep
        // this instance.
        MyApplication.removeActivity(this);
    }
}
