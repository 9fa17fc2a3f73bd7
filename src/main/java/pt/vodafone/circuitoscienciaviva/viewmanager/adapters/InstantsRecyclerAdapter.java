package pt.vodafone.circuitoscienciaviva.viewmanager.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;

/**
 * This class is used to populate the instants-list recycler view.
 */

public class InstantsRecyclerAdapter extends RecyclerView.Adapter<InstantsRecyclerAdapter.CustomViewHolder> {
    Context mCxt;
    // color of the hashtag text
    int mColor;
    // The list of instants to display
    List<String> mInstants;

    /**
     * Class constructor
     *
     * @param cxt      context to use
     * @param instants instants to display in the view
     * @param color    color of the hashtag text
     */

    public InstantsRecyclerAdapter(Context cxt, List<String> instants, int color) {
        mCxt = cxt;
        mInstants = instants;
        mColor = color;
        // Shows at most 3 instants. subList is a view backed by the caller's list, so a structural
        // change to that list afterwards makes later reads throw ConcurrentModificationException.
        if (mInstants.size() > 3) {
            mInstants = mInstants.subList(0, 3);
        }
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflate the view
        View view = LayoutInflater.from(mCxt).inflate(R.layout.view_circuit_instant, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // Every row gets the same hashtag colour.
        customViewHolder.hashtagTextView.setTextColor(mColor);
        customViewHolder.textView.setText(mInstants.get(i));
    }

    @Override
    public int getItemCount() {
        return mInstants.size();
    }

    /**
     * Inner class to define the custom view holder
     * Add the TextView to it
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView hashtagTextView;
        private TextView textView;

        /**
         * Both views are looked up once here and reused on every bind.
         */
        public CustomViewHolder(View itemView) {
            super(itemView);
            hashtagTextView = (TextView) itemView.findViewById(R.id.circuit_instant_hashtag_textView);
            textView = (TextView) itemView.findViewById(R.id.circuit_instant_textView);
        }
    }
}
