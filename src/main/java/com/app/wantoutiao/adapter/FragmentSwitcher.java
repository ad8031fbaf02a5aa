/*
 * Swaps a list of fragments inside one container view, showing the selected one and hiding the
 * rest. The constructor adds the first fragment, and currentIndex starts at 0 to match it.
 * setCurrentTab first runs updateVisibility, which also moves currentIndex. It then calls onStop
 * on the fragment that was current, and either adds the target to the container or, if it is
 * already added, calls its onStart. Every transaction uses commitAllowingStateLoss, so a switch
 * made after state is saved is not refused.
 */
package com.app.wantoutiao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

public class FragmentSwitcher {

    private int containerId;
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private int currentIndex;
    /**
     * Bounds the fragments that setCurrentTab may add. An index at or past it still changes
     * visibility, but that fragment is never added.
     */
    private int count;
    private OnTabSelectedListener listener;

    public FragmentSwitcher(FragmentManager fm, List<Fragment> fragments, int containerId, int length) {
        this.fragments = fragments;
        this.count = length;
        this.fragmentManager = fm;
        this.containerId = containerId;

        // The list must hold at least one fragment. If fragment 0 is already in the manager, it is
        // not added a second time.
        if (!this.fragments.get(0).isAdded()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(containerId, this.fragments.get(0));
            transaction.commitAllowingStateLoss();
        }
    }

    public void setCurrentTab(int index) {
        if (currentIndex == index) {
            return;
        }
        // Taken before updateVisibility sets currentIndex to index, so the old fragment is stopped.
        Fragment previous = getCurrentFragment();
        updateVisibility(index);
        for (int i = 0; i < count; i++) {
            if (index == i) {
                Fragment fragment = fragments.get(i);
                FragmentTransaction transaction = beginTransaction(index);
                previous.onStop();
                if (fragment.isAdded()) {
                    fragment.onStart();
                } else {
                    transaction.add(containerId, fragment);
                }
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Opens and commits a separate transaction for each fragment. With three fragments and index 1
     * that is three commits: hide 0, show 1, hide 2.
     */
    private void updateVisibility(int index) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction transaction = beginTransaction(index);
            if (index == i) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        currentIndex = index;
    }

    private FragmentTransaction beginTransaction(int index) {
        return fragmentManager.beginTransaction();
    }

    public int getCurrentTab() {
        return currentIndex;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

    public OnTabSelectedListener getListener() {
        return listener;
    }

    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectedListener {

        void onTabSelected(RadioGroup radioGroup, int radioButtonId, int index);
    }
}
