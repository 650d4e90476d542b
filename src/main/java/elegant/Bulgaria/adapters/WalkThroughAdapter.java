/*
 * Supplies the three fixed pages of a ViewPager walkthrough, each built from an image, a heading
 * and a description taken by page index from three parallel arrays.
 */
package elegant.Bulgaria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import elegant.Morocco.R;

public class WalkThroughAdapter extends PagerAdapter {
    public int[] images = {
            R.drawable.wizard_1,
            R.drawable.wizard_2,
            R.drawable.wizard_3
    };
    /**
     * Only the first page has a heading; the other two show it empty.
     */
    private String[] titles = {"Agay Barho", "", ""};
    private String[] descriptions = {"Exciting career opportunities await you", "Get job recommendations best suited for you", "Build and share powerful profile in just a few taps"};
    private Context context;

    public WalkThroughAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The page count is fixed at 3 and must equal the length of all three arrays, or
        // instantiateItem indexes past their end.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the page key, so an identity check is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent, so layout params declared on the layout's root are not applied.
        View view = layoutInflater.inflate(R.layout.walk_through_layout, null);

        ImageView background = view.findViewById(R.id.background);
        TextView heading = view.findViewById(R.id.heading);
        TextView description = view.findViewById(R.id.description);

        background.setImageResource(images[position]);
        heading.setText(titles[position]);
        description.setText(descriptions[position]);

        // The pager expects instantiateItem to add the page to the container itself.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the layout's root to be a RelativeLayout; any other root type throws
        // ClassCastException here.
        container.removeView((RelativeLayout) object);
    }
}
