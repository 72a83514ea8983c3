package com.synerel.housekeeper.yhdd.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.yhdd.R;

/**
 * Shows a picture from a URL with a close icon and two buttons (keep the picture, send it to a
 * friend); the caller sets their clicks.
 */
public class DialogPicture extends Dialog {

    private final ImageView imagePic;
    private final ImageView imageClose;
    private final Button buttonKeeppic;
    private final Button buttonSendfriend;

    public DialogPicture(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_picture);
        imagePic = findViewById(R.id.image_pic);
        imageClose = findViewById(R.id.image_close);
        buttonKeeppic = findViewById(R.id.button_keeppic);
        buttonSendfriend = findViewById(R.id.button_sendfriend);
    }

    public void setImageRe(String url) {
        Glide.with(getContext()).load(url).into(imagePic);
    }

    public ImageView getImage_close() {
        return imageClose;
    }

    public Button getButton_keeppic() {
        return buttonKeeppic;
    }

    public Button getButton_sendfriend() {
        return buttonSendfriend;
    }
}
