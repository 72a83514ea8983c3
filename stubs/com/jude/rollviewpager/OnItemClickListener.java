// Stands in for rollviewpager's OnItemClickListener: a tap on a page of a RollPagerView.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    /** position is the real index within the adapter's data, not the looped one. */
    void onItemClick(int position);
}
