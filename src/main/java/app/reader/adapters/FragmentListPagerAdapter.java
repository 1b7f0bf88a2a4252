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
     * Inserts at index i and shifts later fragments right, so i must be within 0..size. The title
     * is null-checked but not kept.
     */
    public final void addFragment(Fragment fragment, String str, int i) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(str, "title");
        this.mFragmentList.add(i, fragment);
    }

    public int getCount() {
        return this.mFragmentList.size();
    }

    public Fragment getItem(int i) {
        return this.mFragmentList.get(i);
    }
}
