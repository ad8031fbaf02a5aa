/*
 * Wraps a fragment replacement as a Callable, so it runs whenever its holder invokes call. The
 * caller supplies the transaction and call commits it, so the transaction must not be committed
 * already and each instance is meant to be called once.
 */
package com.app.wantoutiao.view.set;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import java.util.concurrent.Callable;

/**
 * When called, puts fragment into R.id.content through transaction and commits it. Always returns
 * null.
 */
class FragmentReplaceTask implements Callable {
    final AliFeedBackActivity activity;
    final FragmentTransaction transaction;
    final Fragment fragment;

    FragmentReplaceTask(AliFeedBackActivity aliFeedBackActivity, FragmentTransaction transaction, Fragment fragment) {
        this.activity = aliFeedBackActivity;
        this.transaction = transaction;
        this.fragment = fragment;
    }

    public Object call()
            throws Exception {
        transaction.replace(com.app.wantoutiao.R.id.content, fragment);
        transaction.commit();
        return null;
    }
}
