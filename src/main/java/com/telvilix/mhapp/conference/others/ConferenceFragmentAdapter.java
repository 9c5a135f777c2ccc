/*
 * Supplies a FragmentStatePagerAdapter whose pages and page count both come from the
 * ConferenceFragment passed in, so that fragment alone decides what each position shows and how
 * many positions exist.
 */
package com.telvilix.mhapp.conference.others;

import android.app.Fragment;
import android.app.FragmentManager;

import cn.com.dormetra.ui.adapter.FragmentStatePagerAdapter;

import com.telvilix.mhapp.conference.controller.ConferenceFragment;

public class ConferenceFragmentAdapter extends FragmentStatePagerAdapter{

    private ConferenceFragment conferenceFragment;
    public ConferenceFragmentAdapter(ConferenceFragment conferenceFragment, FragmentManager fm) {
        super(fm);
        this.conferenceFragment=conferenceFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return conferenceFragment.getPageFragment(position);
    }

    @Override
    public int getCount(){
        return conferenceFragment.getPageCount();
    }
}
