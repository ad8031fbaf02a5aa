package com.app.wantoutiao.base;

import android.support.v4.app.Fragment;

/**
 * 项目内Fragment基类
 */
public class BaseFragment extends Fragment {
}
