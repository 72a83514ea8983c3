/*
 * Gives each screen a common frame and start-up order. Subclasses call setContentView from
 * onCreate; it installs the shared base layout, puts the screen's own layout into the content
 * frame, and then runs the three hooks. Subclasses read extras in initVariables, look up their
 * views in initViews, and start requests in loadData. The header fields, loading view and dialog
 * set here are what the helper methods act on.
 */
package com.synerel.housekeeper.yhdd;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.housekeeper.yhdd.widgets.dialog.NoButtonDialog;

/**
 * Every screen's base: the shared title bar above the screen's own layout, a loading view over
 * the content and a progress dialog. setContentView leads to initVariables, initViews, loadData.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Taken from the runtime class, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected LinearLayout ll_head;
    protected LinearLayout ll_title_left;
    protected TextView tv_head_title;
    protected TextView head_btn_right;
    private View loadingView;
    private NoButtonDialog progressDialog;
    /**
     * Kept because initViews runs later, from setContentView, and still needs the bundle; it stays
     * null unless super.onCreate has run first.
     */
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The base layout becomes the window content, not layoutResID.
        super.setContentView(R.layout.activity_base);
        ll_head = findViewById(R.id.ll_head);
        ll_title_left = findViewById(R.id.ll_title_left);
        tv_head_title = findViewById(R.id.tv_head_title);
        head_btn_right = findViewById(R.id.head_btn_right);
        loadingView = findViewById(R.id.ll_base_loading);
        FrameLayout content = findViewById(R.id.fl_base_content);
        // below the loading view, which covers it while shown
        content.addView(getLayoutInflater().inflate(layoutResID, content, false), 0);
        // Title taps reach whatever onClick the subclass defines, so an override must call super
        // or handle ll_title_left itself.
        ll_title_left.setOnClickListener(this);
        // Fixed order: extras first, then views that may use them, then requests that fill those
        // views.
        initVariables();
        initViews(savedState);
        loadData();
    }

    protected void initVariables() {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    public void setTitleShow(String title) {
        tv_head_title.setText(title);
    }

    public void setRightBtnShow(String text) {
        head_btn_right.setText(text);
        head_btn_right.setVisibility(View.VISIBLE);
    }

    public void showLoadingView(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showProgressDialog() {
        // Created on first use and reused after that.
        if (progressDialog == null) {
            progressDialog = new NoButtonDialog(this, R.style.MyDialog);
        }
        // Neither shows a second copy nor shows on a screen that is already finishing.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void dissmissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                finish();
                break;
        }
    }
}
