/*
 * Feeds a ViewPager2 one page per fragment, in the order of the list given at construction. The
 * titles are copied alongside the fragments but are not read by this adapter.
 */
package com.gartelin.main.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStateAdapter {

    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    /**
     * Copies both lists, so later changes to the caller's lists do not change the pages. The
     * lengths of the two lists are not checked against each other.
     */
    public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments, List<String> titles) {
        super(fragmentActivity);
        this.fragments.addAll(fragments);
        this.titles.addAll(titles);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the same stored instance on every call for a position rather than building a new
        // one.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

}
