/*
 * Wraps an android Dialog with a fixed layout; builder creates the dialog and finds its views, so
 * it must run before any setter or show, because those fields are null until then. Setters return
 * this for chaining and change the views directly.
 */
package com.synerel.housekeeper.yhdd.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.housekeeper.yhdd.R;

/**
 * Two-button dialog built in steps: new AlertDialog(context).builder(), then the setters and
 * show(). Title, message and each button stay hidden until set; a button runs its listener and
 * then dismisses the dialog.
 */
public class AlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private Button btnNeg;
    private Button btnPos;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        dialog = new Dialog(context, R.style.DialogStyleCenter);
        dialog.setContentView(R.layout.view_alert_dialog);
        txtTitle = dialog.findViewById(R.id.txt_title);
        txtMsg = dialog.findViewById(R.id.txt_msg);
        btnNeg = dialog.findViewById(R.id.btn_neg);
        btnPos = dialog.findViewById(R.id.btn_pos);
        return this;
    }

    /**
     * Unlike setTitle, this only toggles visibility and leaves the text as it is.
     */
    public AlertDialog setTitleVisable(boolean visible) {
        txtTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public AlertDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        // A null or empty message hides the text view, even if it was shown before.
        txtMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Controls whether the back key can close the dialog.
     */
    public AlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        bindButton(btnPos, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(btnNeg, text, listener);
        return this;
    }

    /**
     * Both buttons share this wrapper: the listener runs first, then the dialog closes, and a null
     * listener gives a button that only closes; setting a button again replaces its click handler.
     */
    private void bindButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
    }

    public void show() {
        dialog.show();
    }
}
