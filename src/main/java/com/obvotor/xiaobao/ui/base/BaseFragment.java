/*
 * Empty Fragment subclass used as a common support-library fragment base.
 */
package com.obvotor.xiaobao.ui.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
