package com.synerel.housekeeper.yhdd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.synerel.housekeeper.yhdd.BaseActivity;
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

/** A text box whose text is sent as "content" with feedback. */
public class FeedbackActivity extends BaseActivity {
    private EditText contentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitleShow("意见反馈");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        contentEt = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                String content = contentEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShort(this, "请输入反馈内容");
                } else {
                    submit(content);
                }
                break;
        }
    }

    private void submit(String content) {
        URLData urlData = UrlConfigManager.getURLData(this, "feedback");
        RequestParams params = new RequestParams();
        params.addBodyParameter("content", content);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception error, String msg) {
                ToastUtil.showShort(FeedbackActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int result = json.optInt("result");
                    if (result == 97) {
                        String cardno = PreferencesUtils.getString(FeedbackActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(FeedbackActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(FeedbackActivity.this, 2, cardno, cardpwd);
                        return;
                    }
                    ToastUtil.showShort(FeedbackActivity.this, json.getString("msg"));
                    if (result == 0) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
