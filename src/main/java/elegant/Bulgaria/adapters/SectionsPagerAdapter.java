/*
 * Supplies a FragmentPagerAdapter with pages for applied, saved and skipped jobs. It creates a new
 * fragment for positions 0, 1 and 2 and returns null for any other position. The page count comes
 * from the caller, not from the number of cases.
 */
package elegant.Bulgaria.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import elegant.Bulgaria.fragments.AppliedJobsFragment;
import elegant.Bulgaria.fragments.SavedJobsFragment;
import elegant.Bulgaria.fragments.SkippedJobsFragment;

@SuppressWarnings("FieldCanBeLocal")
public class SectionsPagerAdapter extends FragmentPagerAdapter
{
    /**
     * The number of pages reported to the pager, set once by the caller.
     */
    private final int count;

    public SectionsPagerAdapter(FragmentManager fm, int count)
    {
        super(fm);
        this.count = count;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Fragment getItem(int position)
    {
        switch (position)
        {
            case 0:
                return new AppliedJobsFragment();
            case 1:
                return new SavedJobsFragment();
            case 2:
                return new SkippedJobsFragment();
        }
        return null;
    }
}
