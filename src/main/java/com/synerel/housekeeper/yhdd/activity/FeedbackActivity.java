/*
 * Trims the text and refuses empty input with a toast. Otherwise it posts the text under the
 * "feedback" key through HelpInfo.post. The success callback toasts the reply's msg and closes the
 * screen.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;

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
        // super runs first and acts only on the title's left area, so btn_submit falls through to
        // the switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // Trimmed, so feedback made only of whitespace is refused.
                String content = contentEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShort(this, "请输入反馈内容");
                } else {
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("content", content);
                    HelpInfo.post(this, "feedback", params, json -> {
                        ToastUtil.showShort(this, json.getString("msg"));
                        // Closing after success keeps a second tap from sending the same text
                        // again.
                        finish();
                    });
                }
                break;
        }
    }
}
