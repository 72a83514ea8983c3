/*
 * Callback for a tap on the row at position, with the tapped view.
 */
package com.synerel.housekeeper.yhdd.callback;

import android.view.View;

public interface OnClickListenterModel {
    void onItemClick(View view, int position);
}
