/*
 * Lists strings as bullet rows whose marker takes the given color, shown either as a hashtag text
 * or, when requested, as a colored square.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;

public class BulletPointArrayAdapter extends ArrayAdapter<String> {
    private List<String> mItems;
    private Context mCxt;
    private int mColor;
    private boolean mShowSquare;

    public BulletPointArrayAdapter(Context cxt, List<String> objects, int color, boolean showSquare) {
        // Resource 0 is passed because getView inflates its own layout and never uses the one
        // ArrayAdapter would.
        super(cxt, 0, objects);
        mCxt = cxt;
        mItems = objects;
        mColor = color;
        mShowSquare = showSquare;
    }

    public String getItem(int position) {
        return mItems.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        String s = getItem(position);

        // A fresh row is inflated on every call; the recycled convertView is replaced, not reused.
        convertView = LayoutInflater.from(getContext()).
                inflate(R.layout.viewpager_item_simple_bullet_text, parent, false);
        // TextViews
        ((TextView) convertView.findViewById(R.id.textView)).setText(s);
        TextView hashtagTextView = (TextView) convertView.findViewById(R.id.hashtag);
        hashtagTextView.setTextColor(mColor);
        View square = convertView.findViewById(R.id.squareView);
        square.setBackgroundColor(mColor);
        // Without the flag, both the hashtag and the square keep the visibility set in the layout.
        if (mShowSquare) {
            square.setVisibility(View.VISIBLE);
            hashtagTextView.setVisibility(View.GONE);
        }

        return convertView;
    }

}
