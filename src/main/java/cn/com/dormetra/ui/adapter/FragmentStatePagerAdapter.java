/*
 * Serves ViewPager pages as framework Fragments, keeping live only the pages the pager has created
 * and not yet destroyed. instantiateItem and destroyItem queue their adds and removes in one
 * shared FragmentTransaction, and finishUpdate commits it and runs it at once. When a page is
 * destroyed, its instance state is stored by position and given to the fresh fragment if that
 * position is created again. setPrimaryItem moves menu visibility and the user-visible hint to the
 * page now shown.
 */
package cn.com.dormetra.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager的适配器，页面为android.app.Fragment：离开的页面被移除，只保留其状态，再次进入时恢复。
 * 子类提供getItem/getCount。
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Open transaction for the current pager update; null between finishUpdate and the next add or
     * remove.
     */
    private FragmentTransaction curTransaction = null;
    /**
     * Both lists are indexed by page position and padded with nulls as they grow. savedState holds
     * null where no state was kept, and fragments holds null for destroyed pages.
     */
    private final ArrayList<Fragment.SavedState> savedState = new ArrayList<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private Fragment currentPrimaryItem = null;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * 第position页的Fragment
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page that is still live is returned as is, so it is not added to the container a
        // second time.
        if (fragments.size() > position) {
            Fragment f = fragments.get(position);
            if (f != null) {
                return f;
            }
        }
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        if (savedState.size() > position) {
            Fragment.SavedState fss = savedState.get(position);
            // The state is applied only to a fragment that is not yet added, because the framework
            // refuses setInitialSavedState on an active fragment.
            if (fss != null && !fragment.isAdded()) {
                fragment.setInitialSavedState(fss);
            }
        }
        // Example: with 1 entry and position 3, nulls are appended at 1, 2 and 3, and slot 3 is
        // then set below.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // New pages start hidden; setPrimaryItem shows the current one.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        curTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        while (savedState.size() <= position) {
            savedState.add(null);
        }
        // State is saved only for an added fragment; otherwise the slot is cleared so an older
        // state is not restored later.
        savedState.set(position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        if (fragments.size() > position) {
            fragments.set(position, null);
        }
        curTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Comparing with the current item keeps repeated calls for the same page from toggling
        // anything.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state, and executePendingTransactions runs it now so added fragments have their
            // views when the pager matches children.
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's view is matched by identity with its fragment's root view, which is null until
        // that view is created.
        return ((Fragment) object).getView() == view;
    }
}
