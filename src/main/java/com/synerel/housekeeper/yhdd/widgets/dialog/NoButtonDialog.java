package com.synerel.housekeeper.yhdd.widgets.dialog;

import android.app.Dialog;
import android.content.Context;

import com.synerel.housekeeper.yhdd.R;

/**
 * Loading dialog: a spinner and a short text, no buttons.
 */
public class NoButtonDialog extends Dialog {

    public NoButtonDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_no_button);
        setCanceledOnTouchOutside(false);
    }
}
