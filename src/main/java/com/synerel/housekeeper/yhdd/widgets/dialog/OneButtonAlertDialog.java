/*
 * Works like the two-button dialog but with one button: builder must come first and creates the
 * dialog and its views, setContent fills all three texts at once, and show displays it.
 */
package com.synerel.housekeeper.yhdd.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.housekeeper.yhdd.R;

/**
 * Notice dialog with a title, a message and one button that runs its listener and then
 * dismisses the dialog.
 */
public class OneButtonAlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private Button btnPos;

    public OneButtonAlertDialog(Context context) {
        this.context = context;
    }

    public OneButtonAlertDialog builder() {
        dialog = new Dialog(context, R.style.DialogStyleCenter);
        dialog.setContentView(R.layout.view_one_button_dialog);
        txtTitle = dialog.findViewById(R.id.txt_title);
        txtMsg = dialog.findViewById(R.id.txt_msg);
        btnPos = dialog.findViewById(R.id.btn_pos);
        // The default click only closes, so the button works even if setPositiveButton is never
        // called.
        btnPos.setOnClickListener(v -> dialog.dismiss());
        return this;
    }

    /**
     * Each text is set as given; no view is hidden or shown here.
     */
    public OneButtonAlertDialog setContent(String title, String msg, String buttonText) {
        txtTitle.setText(title);
        txtMsg.setText(msg);
        btnPos.setText(buttonText);
        return this;
    }

    public OneButtonAlertDialog setPositiveButton(final View.OnClickListener listener) {
        // Replaces the default handler; the listener runs before the dialog closes, and a null
        // listener leaves just the closing.
        btnPos.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
