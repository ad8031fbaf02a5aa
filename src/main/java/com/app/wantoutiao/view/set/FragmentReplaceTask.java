package com.app.wantoutiao.view.set;

import android.support.v4.app.Fragment;
import android.support.v4.app.az;

import java.util.concurrent.Callable;

/**
 * When called, puts fragment into R.id.content through transaction, then calls h() on it. Always
 * returns null.
 */
class FragmentReplaceTask implements Callable {
    final AliFeedBackActivity activity;
    final az transaction;
    final Fragment fragment;

    FragmentReplaceTask(AliFeedBackActivity aliFeedBackActivity, az transaction, Fragment fragment) {
        this.activity = aliFeedBackActivity;
        this.transaction = transaction;
        this.fragment = fragment;
    }

    public Object call()
            throws Exception {
        transaction.b(com.app.wantoutiao.R.id.content, fragment);
        transaction.h();
        return null;
    }
}
