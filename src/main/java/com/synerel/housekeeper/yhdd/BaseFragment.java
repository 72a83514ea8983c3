package com.synerel.housekeeper.yhdd;

import android.support.v4.app.Fragment;

/**
 * Base of the main tabs. The flags serve lazy loading: a tab loads when it first becomes visible
 * (mIsVisible) and sets mHasLoadedOnce once its data came.
 */
public class BaseFragment extends Fragment {
    protected boolean mHasLoadedOnce;
    protected boolean mIsVisible;
}
