/*
 * Callback for a tap inside a list row, given the view and the row position.
 */
package com.synerel.housekeeper.yhdd.callback;

import android.view.View;

public interface OnViewItemClickListener {
    void onItemClick(View view, int position);
}
