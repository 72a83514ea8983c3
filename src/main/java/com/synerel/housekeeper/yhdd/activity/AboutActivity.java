/*
 * Reads both numbers from the intent in initVariables. initViews shows them along with the app
 * version. Tapping either number opens the dialer prefilled with it. A missing extra shows as
 * empty text and dials a bare "tel:" URI.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.utils.HelpClass;

/** The app's version and the two numbers the profile passes ("companytel", "telNumber"); a tap dials. */
public class AboutActivity extends BaseActivity {
    private String companytel, telNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitleShow("关于我们");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        companytel = getIntent().getStringExtra("companytel");
        telNumber = getIntent().getStringExtra("telNumber");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.tv_version)).setText("版本号：" + HelpClass.getVersionInfo(this));
        TextView companyTv = findViewById(R.id.tv_companytel);
        TextView telTv = findViewById(R.id.tv_telnumber);
        companyTv.setText(companytel == null ? "" : companytel);
        telTv.setText(telNumber == null ? "" : telNumber);
        companyTv.setOnClickListener(this);
        telTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super runs first and acts only on the title's left area, so taps on the two numbers fall
        // through to the switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_companytel:
                dial(companytel);
                break;
            case R.id.tv_telnumber:
                dial(telNumber);
                break;
        }
    }

    private void dial(String number) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (number == null ? "" : number))));
    }
}
