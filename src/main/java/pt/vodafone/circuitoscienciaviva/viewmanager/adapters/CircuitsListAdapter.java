/*
 * Binds circuits into list rows that combine a colored banner, showing name and distance, with a
 * content area holding an image and a horizontal strip of instants. Rows are recycled: the
 * composite layout is built and its views cached in a ViewHolder only when no convertView is
 * given. Every bind then refreshes the texts, the instants adapter and the image loaded through
 * the shared Picasso instance.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;

public class CircuitsListAdapter extends BaseAdapter implements ListAdapter {

    /**
     * Holds the holder of the row most recently bound; it is reassigned on every getView call.
     */
    private ViewHolder viewHolder;

    private List<Circuit> mCircuits;
    private Context mCxt;
    /**
     * A color resource id, resolved through ContextCompat, not a color value.
     */
    private int mColorResourceId;

    private LayoutInflater mLayoutInflater;

    public CircuitsListAdapter(Context context, List<Circuit> circuits, int colorResourceId) {
        mCircuits = circuits;
        mCxt = context;
        mLayoutInflater = LayoutInflater.from(mCxt);
        mColorResourceId = colorResourceId;
    }

    public List<Circuit> getItems() {
        return mCircuits;
    }

    public int getCount() {
        return mCircuits.size();
    }

    public Object getItem(int pos) {
        return mCircuits.get(pos);
    }

    public long getItemId(int pos) {
        return mCircuits.get(pos).getId();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.view_banner_content, parent, false);
            v.setFocusable(false);
            v.setFocusableInTouchMode(false);

            ViewGroup bannerContainer = (ViewGroup) v.findViewById(R.id.banner_content_banner_container);
            // The banner and content layouts are inflated straight into their containers. They
            // become part of the recycled row and are built only once per row.
            mLayoutInflater.inflate(R.layout.view_circuit_banner, bannerContainer);
            // The color is applied only when a row is created. That is enough because it is the
            // same for every row of this adapter.
            bannerContainer.findViewById(R.id.circuit_banner_top_container).setBackgroundColor(ContextCompat.getColor(mCxt, mColorResourceId));

            ViewGroup placeContainer = (ViewGroup) v.findViewById(R.id.banner_content_content_container);
            mLayoutInflater.inflate(R.layout.view_circuit_content, placeContainer);

            viewHolder = new ViewHolder();
            viewHolder.distanceTextView = (TextView) v.findViewById(R.id.circuit_banner_distance);
            viewHolder.nameTextView = (TextView) v.findViewById(R.id.circuit_banner_name);
            viewHolder.circuitImageView = (ImageView) v.findViewById(R.id.circuit_content_imageView);
            viewHolder.instantsRecyclerView = (RecyclerView) v.findViewById(R.id.circuit_content_instants_listView);
            viewHolder.challengesTextView = (TextView) v.findViewById(R.id.circuit_banner_challenges);

            // The tag carries the holder, so recycled rows skip the findViewById lookups.
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        viewHolder.distanceTextView.setText(String.valueOf(mCircuits.get(position).getDistance()));
        viewHolder.nameTextView.setText(mCircuits.get(position).getName());

        List<String> instants = new ArrayList<>();
        instants.add("cidade");
        instants.add("praia");
        instants.add("outro");

        instants.add("cidade");
        instants.add("praia");
        instants.add("outro");

        instants.add("cidade");
        instants.add("praia");
        instants.add("outro");

        // A new layout manager and adapter are set on every bind, replacing those left from the
        // row's previous circuit.
        viewHolder.instantsRecyclerView.setLayoutManager(new LinearLayoutManager(mCxt,
                LinearLayoutManager.HORIZONTAL, false));
        viewHolder.instantsRecyclerView.setAdapter(new InstantsRecyclerAdapter(mCxt,
                instants, mColorResourceId));

        // mCxt must be an Activity for this cast. The screen width read here sizes the image.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) mCxt).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        try {
            // The image is resized to screen width by width/1.6 height. For example, 1080 px wide
            // gives 675 px high, and the int cast truncates any fraction.
            Singleton.getInstance().getPicasso().load(mCircuits.get(position).getListImagesObj().get(0).getImageUrl()).resize
                    (displaymetrics.widthPixels, (int) (displaymetrics.widthPixels / 1.6f)).into
                    (viewHolder.circuitImageView);
        } catch (Exception e) {
            // Any failure while reaching the first image's URL, such as an empty or null image
            // list, lands here. A default image of the same size is then loaded instead.
            e.printStackTrace();
            // fallback image when the circuit has none or loading fails
            Singleton.getInstance().getPicasso().load("https://cdn.example/thumb_default.jpg").resize
                    (displaymetrics.widthPixels, (int) (displaymetrics.widthPixels / 1.6f)).into
                    (viewHolder.circuitImageView);
        }
        return v;
    }

    private class ViewHolder {
        TextView distanceTextView;
        TextView nameTextView;
        ImageView circuitImageView;
        RecyclerView instantsRecyclerView;
        TextView challengesTextView;
    }

}
