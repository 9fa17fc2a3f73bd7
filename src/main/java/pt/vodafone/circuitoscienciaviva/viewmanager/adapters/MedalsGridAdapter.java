package pt.vodafone.circuitoscienciaviva.viewmanager.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Badge;
import pt.vodafone.circuitoscienciaviva.utilsfiles.ViewManager;

/**
 * This class is used to inflate the grid view containing all existing medals.
 */
public class MedalsGridAdapter extends BaseAdapter {
    private Context mContext; //current context
    private List<Badge> mBadges; //list of badges to display
    private boolean mCanDelete = true;

    /**
     * Creates a class constructor
     */
    public MedalsGridAdapter(Context cxt, List<Badge> allBadges) {
        mContext = cxt;
        mBadges = allBadges;
    }

    @Override
    public int getCount() {//return total number of badges
        return mBadges.size();
    }

    @Override
    public Object getItem(int position) {//return badge at position x
        return mBadges.get(position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        View view = convertView;
        if (view == null) {
            // Inflate the view
            view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.medal_item, container, false);
            // Cells are square, 0.32 of the width on each side. The size is set only on fresh
            // inflation; recycled views keep it.
            view.setLayoutParams(new AbsListView.LayoutParams(
                            ViewManager.getPartOfWidth(mContext, 0.32f),
                            ViewManager.getPartOfWidth(mContext, 0.32f)
                    )
            );
        }
         // This runs on every getView call, not only when a view is inflated.
         container.setFocusable(false);
         container.setFocusableInTouchMode(false);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.completionProgressBar);
        TextView textView = (TextView) view.findViewById(R.id.medalNameTextView);
        ImageView imageView = (ImageView) view.findViewById(R.id.medalImageView);
        //set the percentage of progress of the medals
        int percentageOfCompletion = mBadges.get(position).getmCurrentValue() >= 0 && mBadges.get(position).getmTotalValue() > 0 ?
                mBadges.get(position).getmCurrentValue() * 100 / mBadges.get(position).getmTotalValue() : 100;
        // Uses integer division, so 3 of 8 gives 37. If the total is 0 or less, or the current
        // value is below 0, the bar shows 100. Values over 100 are clamped by ProgressBar to its
        // maximum.
        progressBar.setProgress(percentageOfCompletion);
        textView.setText(mBadges.get(position).getDescription()); //write medal description
        // If the load fails, the grey badge is shown.
        Singleton.getInstance().getPicasso().load(mBadges.get(position).getImageUrl()).fit().error(R.drawable.badge_grey)
               .into(imageView);
        return view;
    }


    @Override
    public long getItemId(int position) {//return current item position
        return position;
    }

}
