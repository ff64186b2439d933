package com.selvevik.galaxy.white.base;

import android.support.v4.app.Fragment;

/**
 * Common parent of the app's tabs.
 */
public class BaseFragment extends Fragment {
}
