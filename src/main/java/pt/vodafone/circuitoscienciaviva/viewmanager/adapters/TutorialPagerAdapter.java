/*
 * Supplies one page per Tutorial to a ViewPager. Each page is a freshly inflated layout holding
 * the tutorial's text and, when it has a URL, its image loaded by Picasso. The page view itself is
 * the page key: instantiateItem adds and returns it, isViewFromObject compares by identity, and
 * destroyItem removes it again.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Tutorial;

public class TutorialPagerAdapter extends PagerAdapter {

    private Context mContext;

    private List<Tutorial> mTutorials;

    public TutorialPagerAdapter(Context context, List<Tutorial> tutorials) {
        this.mTutorials = tutorials;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mTutorials.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.tutorial_pager_item, container, false);

        ImageView instructionImageView = view.findViewById(R.id.instructionImageView);
        TextView instructionTextView = view.findViewById(R.id.instructionTextView);

        // A null or empty URL skips loading, leaving whatever image the layout itself defines.
        if(mTutorials.get(position).getImageUrl() != null && !mTutorials.get(position).getImageUrl().isEmpty()) {
            Picasso.get().load(mTutorials.get(position).getImageUrl()).into(instructionImageView);
        }

        instructionTextView.setText(mTutorials.get(position).getTutorial());

        // A ViewPager expects instantiateItem to add the page to the container itself; returning
        // the view without adding it would leave the page blank.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
