/*
 * Supplies city suggestions for an auto-complete field, ranked by where the typed text occurs in
 * the name. The filter searches a snapshot of the cities taken at construction and builds ordered
 * buckets on the filtering thread. publishResults then replaces the adapter's contents with the
 * result, and getView reads that result back through the same list.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.City;

public class AutoCompleteAdapter extends ArrayAdapter<City> {

    /**
     * This is the list handed to super, and ArrayAdapter's clear and add act on it. After each
     * published filter it therefore holds the current suggestions that getView shows.
     */
    private List<City> mData;
    /**
     * A copy made once in the constructor, so every filtering pass searches the full city set even
     * after publishResults has emptied and refilled mData.
     */
    private List<City> mFilterableData;
    private int mResourceId;

    public AutoCompleteAdapter(Context context, int resource, List<City> data) {
        super(context, resource, data);
        mData = data;
        mFilterableData = new ArrayList<>(mData);
        mResourceId = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View layoutView = convertView;


        if (layoutView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutView = vi.inflate(mResourceId, null);
        }

        TextView nameTextView = (TextView) layoutView.findViewById(android.R.id.text1);
        nameTextView.setText(mData.get(position).getName());
        return layoutView;
    }

    @Override
    public Filter getFilter() {
        return mAutoCompleteFilter;
    }

    private Filter mAutoCompleteFilter = new Filter() {

        // These buckets are reused across passes. The three partial buckets are cleared at the
        // start of each pass and merged into suggestions in start, contains, ends order.
        ArrayList<City> suggestions = new ArrayList<>();
        ArrayList<City> suggestionsStart = new ArrayList<>();
        ArrayList<City> suggestionsContains = new ArrayList<>();
        ArrayList<City> suggestionsEnds = new ArrayList<>();

        @Override
        public String convertResultToString(Object resultValue) {
            return ((City) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            if (constraint != null) {

                boolean notifyDataSetChanged = false;
                suggestionsStart.clear();
                suggestionsContains.clear();
                suggestionsEnds.clear();
                for (City city : mFilterableData) {

                    // Matching is case-insensitive. A name that starts with the text goes only
                    // here, even if it also ends with it, and a city already in a bucket (by
                    // equals) is not added twice.
                    if (city.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) { // Match the start.
                        if (!suggestionsStart.contains(city)) {
                            suggestionsStart.add(city);
                            notifyDataSetChanged = true;
                        }
                    } else if (city.getName().toLowerCase().contains(constraint.toString().toLowerCase()) && !city.getName().toLowerCase().endsWith(constraint.toString().toLowerCase())) { // Match anywhere.
                        if (!suggestionsContains.contains(city)) {
                            suggestionsContains.add(city);
                            notifyDataSetChanged = true;
                        }
                    } else if (city.getName().toLowerCase().endsWith(constraint.toString().toLowerCase())) { // Match the end.
                        if (!suggestionsEnds.contains(city)) {
                            suggestionsEnds.add(city);
                            notifyDataSetChanged = true;
                        }
                    }

                }

                // The flag is set whenever any city matched in this pass, since all three buckets
                // start the pass empty.
                if (notifyDataSetChanged) {
                    suggestions.clear();
                    suggestions.addAll(suggestionsStart);
                    suggestions.addAll(suggestionsContains);
                    suggestions.addAll(suggestionsEnds);

                }

                FilterResults filterResults = new FilterResults();
                // A copy, so the next filtering pass cannot change the list the UI thread reads.
                filterResults.values = new ArrayList<>(suggestions);
                filterResults.count = suggestions.size();
                return filterResults;

            } else {
                // A null constraint yields empty results with count 0, which publishResults treats
                // as no change.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // Only a positive count replaces the shown cities; with count 0 the displayed list
            // stays as it was instead of being emptied.
            List<City> filteredList = (List<City>) filterResults.values;
            if (filterResults.count > 0) {
                clear();
                try {
                    for (City city : filteredList) {
                        add(city);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Tells the attached view to redraw once, after all cities have been added.
                notifyDataSetChanged();
            }
        }
    };

}
