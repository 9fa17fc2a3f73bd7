/*
 * Pages a gallery of route images, each shown with its legend text underneath. instantiateItem
 * inflates a page, loads the image URL through the shared Picasso instance, sets the legend and
 * attaches the page, returning it as its own key. destroyItem removes that view again. A tap on a
 * page hands its Images entry to the RouteInfoGalleryPagerAdapterListener.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;

public class RouteInfoGalleryPagerAdapter extends PagerAdapter {

    private List<Images> mImages;
    /**
     * Must be non-null, since page taps call it without a check.
     */
    private RouteInfoGalleryPagerAdapterListener mRouteInfoGalleryPagerAdapterListener;
    private Context mContext;

    public RouteInfoGalleryPagerAdapter(Context context, List<Images> images, RouteInfoGalleryPagerAdapterListener routeInfoGalleryPagerAdapterListener) {
        this.mImages = images;
        mContext = context;
        mRouteInfoGalleryPagerAdapterListener = routeInfoGalleryPagerAdapterListener;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated without attaching, because the pager expects the view to be added to the
        // container before it is returned.
        View vw = LayoutInflater.from(mContext).inflate(R.layout.route_info_gallery_item, container, false);
        vw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured position is looked up at tap time, so changes to the list before
                // the tap alter which image is reported.
                mRouteInfoGalleryPagerAdapterListener.onImageClicked(mImages.get(position));
            }
        });
        ImageView imageView = (ImageView) vw.findViewById(R.id.galleryImageView);
        TextView textView = (TextView) vw.findViewById(R.id.imageDescriptionTextView);
        // fit() resizes the download to the image view's bounds.
        Singleton.getInstance().getPicasso().load(mImages.get(position).getImageUrl()).fit().into(imageView);
        textView.setText(mImages.get(position).getLegend());
        container.addView(vw);
        // Returning the page view itself lets isViewFromObject compare by identity and destroyItem
        // cast it straight back to a View.
        return vw;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the page the pager no longer keeps near the current position.
        container.removeView((View) object);
    }

    /**
     * Interface to call the listener
     */
    public interface RouteInfoGalleryPagerAdapterListener {
        /**
         * Method to call when a view is clicked
         *
         * @param image image
         */
        public void onImageClicked(Images image);
    }
}
