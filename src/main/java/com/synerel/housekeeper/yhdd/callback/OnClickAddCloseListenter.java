package com.synerel.housekeeper.yhdd.callback;

import android.view.View;

public interface OnClickAddCloseListenter {
    /** type 2 is the + button, 1 the - button; num is the count shown before the click. */
    void onItemClick(View view, int type, int position, int num);
}
