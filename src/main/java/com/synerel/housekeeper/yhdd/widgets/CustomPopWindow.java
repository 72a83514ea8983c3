/*
 * Wraps a PopupWindow built by PopupWindowBuilder: the builder only records settings, create
 * applies them all to a new PopupWindow at once, and the wrapper exposes just showing below an
 * anchor and dismissing.
 */
package com.synerel.housekeeper.yhdd.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow set up through PopupWindowBuilder.
 */
public class CustomPopWindow {

    private final PopupWindow popupWindow;

    private CustomPopWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * Returns the same wrapper so a caller can keep it and call dissmiss later.
     */
    public CustomPopWindow showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View view;
        /**
         * Both sizes default to WRAP_CONTENT; size replaces them together.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Zero, the default, keeps the PopupWindow's own animation.
         */
        private int animationStyle;
        private boolean touchable = true;
        /**
         * Touchable, focusable and outside dismissal all start true, so a plain builder gives a
         * window that takes input and closes on a touch outside.
         */
        private boolean focusable = true;
        private boolean outsideDismiss = true;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean enable) {
            this.outsideDismiss = enable;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Each call makes a new PopupWindow from the current settings, so setter calls made
         * afterwards only affect windows created later.
         */
        public CustomPopWindow create() {
            PopupWindow window = new PopupWindow(context);
            window.setContentView(view);
            window.setWidth(width);
            window.setHeight(height);
            if (animationStyle != 0) {
                window.setAnimationStyle(animationStyle);
            }
            window.setTouchable(touchable);
            window.setFocusable(focusable);
            // A touch outside dismisses only when the window has a background.
            window.setBackgroundDrawable(outsideDismiss ? new ColorDrawable(Color.TRANSPARENT) : null);
            // The background and the outside-touchable flag follow the same setting, so they
            // always change together.
            window.setOutsideTouchable(outsideDismiss);
            return new CustomPopWindow(window);
        }
    }
}
