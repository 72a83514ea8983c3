package com.synerel.housekeeper.yhdd.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.synerel.housekeeper.yhdd.R;

/**
 * Share sheet at the bottom of the screen with the items li_wechatmoments and li_wechat_link;
 * both go to itemsOnClick. It shows itself when built and dims the window while open. type is
 * accepted from the callers; every type shows the same two items.
 */
public class RewritePopwindow extends PopupWindow {

    public RewritePopwindow(final Activity context, View.OnClickListener itemsOnClick, int type) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.li_wechatmoments).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.li_wechat_link).setOnClickListener(itemsOnClick);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popwin_anim_style);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(context, 0.5f);
    }

    public void backgroundAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }
}
