/*
 * Backs a fixed two-page tab pager for a circuit: page 0 lists the names of its experiences and
 * page 1 the names of its surroundings. Each page inflates a list view and fills it through
 * BulletPointArrayAdapter in the circuit's color. getPageTitle follows the same position rule, so
 * tabs and contents line up.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Experience;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Surrounding;

public class CircuitTabsPagerAdapter extends PagerAdapter {

    private Context mCxt;
    private LayoutInflater mLayoutInflater;

    private List<Experience> mExperiences;
    private List<Surrounding> mSurroundings;
    private int mColor;

    public CircuitTabsPagerAdapter(Context cxt, List<Experience> experiences, List<Surrounding> surroundings, int color) {
        mCxt = cxt;
        mLayoutInflater = LayoutInflater.from(mCxt);
        mExperiences = experiences;
        mSurroundings = surroundings;
        mColor = color;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        View itemView = mLayoutInflater.inflate(R.layout.simple_pager_item_listview, collection, false);

        ListView listView = (ListView) itemView.findViewById(R.id.listView);
        List<String> list = new ArrayList<>();
        // Any position other than 0 is treated as the surroundings page, matching getPageTitle.
        if (position == 0) {
            // A null list or null names give fewer rows, or an empty page, rather than an error.
            if (mExperiences != null) {
                for (Experience experience : mExperiences) {
                    if (experience.getName() != null) {
                        list.add(experience.getName());
                    }
                }
            }
        } else {
            if (mSurroundings != null) {
                for (Surrounding surrounding : mSurroundings) {
                    if (surrounding.getName() != null) {
                        list.add(surrounding.getName());
                    }
                }
            }
        }
        // Passing false keeps the hashtag marker rather than the square for these bullets.
        listView.setAdapter(new BulletPointArrayAdapter(mCxt, list, mColor, false));

        collection.addView(itemView);
        return itemView;
    }


    @Override
    public int getCount() {
        // Fixed at two, whether or not either list has entries.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ListView) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? mCxt.getString(R.string.experiences) : mCxt.getString(R.string.surroundings);
    }
}
