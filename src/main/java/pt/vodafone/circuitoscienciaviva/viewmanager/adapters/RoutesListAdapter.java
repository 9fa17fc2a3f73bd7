/*
 * Binds a list of Route objects into list rows and reports row taps to the hosting context.
 * getView reuses or inflates a row, then fills it in two parts. The header part sets the colours,
 * rating, names, completion and transport icons. The content part sets the first image, distance,
 * difficulty and duration. getView then attaches a click handler that hands the row's route to the
 * OnRouteClickListener taken from the context, and fixes the row height. The adapter reads the
 * list it was given on every call, and updateList asks the attached list to redraw.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.utilsfiles.ViewManager;
import pt.vodafone.circuitoscienciaviva.viewmanager.blockaux.StarRating;
import pt.vodafone.circuitoscienciaviva.viewmanager.blockaux.TransportationView;

public class RoutesListAdapter extends BaseAdapter {

    private Context mContext;

    private Picasso mPicasso;

    private List<Route> mRoutes;

    /**
     * Colour string given to Color.parseColor for both title bars on every bind. A string that
     * method cannot parse throws IllegalArgumentException during getView.
     */
    private String mColor;

    private OnRouteClickListener mRouteClickListener;

    public RoutesListAdapter(Context context, List<Route> routes, String color) {
        this.mContext = context;
        this.mRoutes = routes;
        this.mColor = color;

        // If the context does not implement OnRouteClickListener, this cast throws
        // ClassCastException. If it does, the listener is non-null unless the context is null.
        mRouteClickListener = (OnRouteClickListener) context;

        // Picasso.get() returns the library's shared instance, used both to load and to cancel
        // each row's image.
        mPicasso = Picasso.get();

    }

    @Override
    public int getCount() {
        return mRoutes.size();
    }

    @Override
    public Object getItem(int position) {
        return mRoutes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from Route.getId(), so ids reported by the list are route identifiers, not
        // positions.
        return mRoutes.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Recycled rows are refilled in place. A row is inflated only when the list has none to
        // reuse, and it is not attached (false) because the list adds it itself.
        if(view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.routes_list_item, parent, false);
        }

        // Final so the click handler below captures this position's route. A recycled row gets a
        // new handler on each bind, so a click reports the route it currently shows.
        final Route currentRoute = mRoutes.get(position);

        assembleRouteTitleView(currentRoute, view);
        assembleRouteContentView(currentRoute, view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRouteClickListener != null) {
                    mRouteClickListener.onRouteClicked(currentRoute);
                }
            }
        });

        // Every row gets a fixed height from ViewManager.getPartOfHeight with the fraction 0.4,
        // replacing whatever height the layout declared.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewManager.getPartOfHeight(mContext, 0.4f)));

        return view;
    }

    private View assembleRouteTitleView(Route route, View view) {

        LinearLayout titleLinearLayout = view.findViewById(R.id.routeTitleLinearLayout);
        LinearLayout titleDescriptionLinearLayout = view.findViewById(R.id.routeSubTitleLinearLayout);
        StarRating routeStarRating = view.findViewById(R.id.routeStarRating);
        TextView routeTitleTextView = view.findViewById(R.id.routeTitleTextView);
        TextView routeCompletionTextView = view.findViewById(R.id.routeCompletionTextView);
        TextView routeSubTitleTextView = view.findViewById(R.id.routeSubTitleTextView);
        TransportationView transportationView = view.findViewById(R.id.transportationView);

        titleLinearLayout.setBackgroundColor(Color.parseColor(mColor));
        titleDescriptionLinearLayout.setBackgroundColor(Color.parseColor(mColor));

        // Stars show only when the rating is strictly greater than getNumberMinRatings(). For
        // example, rating 3 against 3 hides the bar with GONE, so it takes no space in the row.
        if(route.getRating() > route.getNumberMinRatings()) {
            routeStarRating.setVisibility(View.VISIBLE);
            routeStarRating.setRating(route.getRating());
            routeStarRating.setSelectedStar(R.drawable.star_full);
            routeStarRating.setDeselectedStar(R.drawable.star_empty);
        } else {
            routeStarRating.setVisibility(View.GONE);
        }

        routeSubTitleTextView.setText(route.getCompleteName());
        routeTitleTextView.setText(route.getName());

        // A present percentage is rounded to the nearest whole number and suffixed, so 66.6
        // becomes "67%". A null percentage shows "0".
        routeCompletionTextView.setText(route.getPercentageRouteComplete() == null ? String.valueOf(0) : String.valueOf(Math.round(route.getPercentageRouteComplete().doubleValue())) + "%");

        // Transport icons are laid out three per row and are removed when the list is null or
        // empty.
        if(route.getListDiscoveryFormObj() != null && route.getListDiscoveryFormObj().size() > 0) {
            transportationView.setIconsPerRow(3);
            transportationView.setDiscoveryForms(route.getListDiscoveryFormObj(), true);
        } else {
            transportationView.removeAllViews();
        }

        return view;
    }

    private View assembleRouteContentView(Route route, View view) {

        ImageView routeImageView = view.findViewById(R.id.routeImageView);
        TextView distanceTextView = view.findViewById(R.id.distanceTextView);
        TextView difficultyTextView = view.findViewById(R.id.difficultyTextView);
        TextView durationTextView = view.findViewById(R.id.durationTextView);

        // Only the first image is loaded, and only if its URL is not empty. Otherwise the row's
        // image is cleared. The image list itself must not be null.
        if (route.getListImagesObj().size() > 0 && !route.getListImagesObj().get(0).getImageUrl().isEmpty()) {
            mPicasso.load(route.getListImagesObj().get(0).getImageUrl()).fit().into(routeImageView);
        } else {
            // Cancelling stops a request started while this recycled row showed another route from
            // filling the image after it has been cleared.
            mPicasso.cancelRequest(routeImageView);
            routeImageView.setImageDrawable(null);
        }

        distanceTextView.setText(route.getDistance());
        difficultyTextView.setText(route.getDifficulty());
        durationTextView.setText(route.getDuration());

        return view;
    }

    /**
     * Update the List of the adapter
     */
    public void updateList() {
        // Both notifications are sent in turn to the attached list. Callers run this after
        // changing the list passed to the constructor, since the adapter holds that same list and
        // does not watch it.
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }


    /**
     * Route's click listener.
     */
    public interface OnRouteClickListener {

        /**
         * Triggered when a route is clicked.
         * @param route route
         */
        void onRouteClicked(Route route);
    }

}
