/*
 * Supplies the ViewPager2 pages for one menu: FNBMenuFragment pages numbered from 1, followed by
 * one search page as the last tab. In view-only mode there are two menu pages and search at
 * position 2; otherwise three menu pages and search at position 3. createFragment and getItemCount
 * both branch on viewOnly and must stay in step.
 */
package com.tordeno.android.golfer.fnb.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.tordeno.android.golfer.fnb.fragments.FNBMenuFragment;
import com.tordeno.android.golfer.fnb.fragments.FNBSearchFragment;
import com.tordeno.android.golfer.fnb.models.FNBMenu;

public class FNBMenuViewPagerAdapter extends FragmentStateAdapter {

    private FNBMenu mMenu;

    public FNBMenuViewPagerAdapter(FragmentActivity fragmentActivity, FNBMenu menu) {
        super(fragmentActivity);
        mMenu = menu;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            return FNBMenuFragment.newInstance(1, mMenu);
        } else if (position == 1) {
            return FNBMenuFragment.newInstance(2, mMenu);
        } else if (position == 2) {
            // Position 2 is the search page when viewOnly, otherwise the third menu page.
            return mMenu.viewOnly ? FNBSearchFragment.newInstance(mMenu) : FNBMenuFragment.newInstance(3, mMenu);
        } else {
            return FNBSearchFragment.newInstance(mMenu);
        }
    }

    @Override
    public int getItemCount() {
        // Must match createFragment so the search page stays the final position.
        return mMenu.viewOnly ? 3 : 4;
    }
}
