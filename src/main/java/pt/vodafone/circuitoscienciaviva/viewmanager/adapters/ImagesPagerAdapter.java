/*
 * Pages a list of Images as full-size pictures, one per page. instantiateItem inflates a page,
 * loads its URL through the shared Picasso instance and adds it to the container; destroyItem
 * removes it. The returned view serves as its own page key.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;

public class ImagesPagerAdapter extends PagerAdapter {
    private Context mCxt;
    private LayoutInflater mLayoutInflater;
    private List<Images> mImages;

    public ImagesPagerAdapter(Context cxt, List<Images> images) {
        this.mCxt = cxt;
        mLayoutInflater = LayoutInflater.from(this.mCxt);
        this.mImages = images;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.view_images_pager_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.images_pager_item_imageView);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mCxt).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // fit() scales the loaded image to the ImageView's measured size.
        Singleton.getInstance().getPicasso().load(mImages.get(position).getImageUrl()).fit().into(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    /**
     * Casts the key to FrameLayout, so the root of the page layout must be a FrameLayout.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the item view from the ViewPager
        container.removeView((FrameLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check matches the view returned as key by instantiateItem.
        return view == object;
    }
}
