package app.reader.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentListPagerAdapter extends FragmentStatePagerAdapter {
    public final ArrayList<Fragment> mFragmentList = new ArrayList<>();

    public FragmentListPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        Intrinsics.checkNotNullParameter(supportFragmentManager, "supportFragmentManager");
    }

    /**
     * Inserts at index position and shifts later fragments right, so position must be within
     * 0..size. The title is null-checked but not kept.
     */
    public final void addFragment(Fragment fragment, String title, int position) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(title, "title");
        this.mFragmentList.add(position, fragment);
    }

    public int getCount() {
        return this.mFragmentList.size();
    }

    public Fragment getItem(int position) {
        return this.mFragmentList.get(position);
    }
}
