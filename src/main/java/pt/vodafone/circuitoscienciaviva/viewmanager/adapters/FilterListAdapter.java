/*
 * Feeds a Spinner whose first row is a prompt to pick a surrounding or an experience, placed ahead
 * of the caller's items. The constructor inserts a NO_FILTER placeholder of the matching type at
 * index 0. getView shows the prompt text for that first row and each item's toString for the rest.
 * The drop-down rows reuse getView and mark the spinner's current selection with a light grey
 * background.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Experience;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Surrounding;

/**
 * This class is used to populate the filter list for spinners.
 */
public class FilterListAdapter extends BaseAdapter {
    /**
     * Raw list shared with the caller; after construction index 0 is always the placeholder.
     */
    private List mDataList;
    private Context mContext;
    /**
     * Read only to find the selected position when styling drop-down rows.
     */
    private Spinner mSpinner;

    /**
     * Class constructor.
     * @param context context
     * @param dataList list of objects to populate the spinner
     * @param spinner spinner for which this adapter is
     */
    public FilterListAdapter(Context context, List dataList, Spinner spinner) {
        // get datalist
        this.mDataList = dataList;
        // is surrounding?
        if (this.mDataList.get(0) instanceof Surrounding) {
            // surrounding
            Surrounding surrounding = new Surrounding();
            // The first element decides the type: a Surrounding gets a Surrounding placeholder,
            // and anything else gets an Experience one. An empty list throws at get(0).
            surrounding.setId(Surrounding.NO_FILTER);
            // Inserts into the caller's own list, so the caller sees the extra first element too,
            // and data indices shift by one.
            this.mDataList.add(0, surrounding);
        } else {
            // experience
            Experience experience = new Experience();
            experience.setId(Experience.NO_FILTER);
            this.mDataList.add(0, experience);
        }
        this.mContext = context; // get context
        this.mSpinner = spinner; // get spinner
    }

    @Override
    public int getCount() {//return total number of items
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {//return item at position x
        return mDataList.get(position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup container) {

        // Inflates a fresh row on every call without reusing convertView, and with a null parent,
        // which is why InflateParams is suppressed.
        TextView textView = (TextView) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                android.R.layout.simple_list_item_1,
                null
        );
        // Row 0 is the placeholder, so it shows the prompt string instead of its toString.
        if(position==0) {
            // is surrounding or experience?
            if (mDataList.get(position) instanceof Surrounding) {
                // surrounding
                textView.setText(mContext.getResources().getText(R.string.pick_a_surrounding));
                textView.setTextColor(mContext.getResources().getColor(R.color.black_a59));

            } else {
                // experience
                textView.setText(mContext.getResources().getText(R.string.pick_an_experience));
                textView.setTextColor(mContext.getResources().getColor(R.color.black_a59));
            }
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.black_a59));
            textView.setText(mDataList.get(position).toString());
        }


        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // BaseAdapter's default drop-down view delegates to getView, so drop-down rows carry the
        // same text, and only the background is adjusted here.
        View view = super.getDropDownView(position, convertView, parent);
        if (position == mSpinner.getSelectedItemPosition()) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.light_gray));
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }

    @Override
    public long getItemId(int position) {//return current item id
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }
}
