package pt.vodafone.circuitoscienciaviva.viewmanager.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.utilsfiles.ViewManager;

/**
 * This class is used to inflate the grid view containing all photos taken so far.
 */
public class PhotosGridAdapter extends BaseAdapter {
    private Context mContext; //current context
    private List<Bitmap> mPhotos; //list of photos to display
    /**
     * Deletion defaults to allowed.
     */
    private boolean mCanDelete = true; //should photos be deletable?
    private PhotosGridAdapterListener mPhotosAdapterListener; //any listener?

    /**
     * Creates a class constructor
     */
    public PhotosGridAdapter(Context cxt, List<Bitmap> photos) {
        mContext = cxt;
        mPhotos = photos;
    }

    @Override
    public int getCount() {//return total number of photos
        return mPhotos.size();
    }

    @Override
    public Object getItem(int position) {//return photo at position x
        return mPhotos.get(position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        View view = convertView;
        if (view == null) {
            // Inflate the view
          view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.checkpoint_photo_item, container, false);
            // Cells are a fixed 120 dp square, set only on fresh inflation; recycled views keep
            // that size.
            view.setLayoutParams(new AbsListView.LayoutParams(
                            ViewManager.dpToPx(120, mContext.getResources().getDisplayMetrics()),
                            ViewManager.dpToPx(120, mContext.getResources().getDisplayMetrics())
                    )
            );
        }
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.deletePhotoImageView);
        ImageView imageView = (ImageView) view.findViewById(R.id.photoImageView);
        imageView.setImageBitmap(mPhotos.get(position));

        //set the image to delete, if necessary
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting needs both a listener and mCanDelete; otherwise the button does
                // nothing.
                if (mPhotosAdapterListener != null && mCanDelete) {
                    // Removing shifts later photos down by one. The notify calls that follow make
                    // the grid rebind, so each button picks up its new position.
                    mPhotos.remove(position);
                    PhotosGridAdapter.this.notifyDataSetChanged();
                    PhotosGridAdapter.this.notifyDataSetInvalidated();
                    // The listener gets the index the photo had before removal, and is called
                    // after the list has already changed.
                    mPhotosAdapterListener.onPhotoDeleted(position);
                }
            }
        });
        return view;
    }

    /**
     * Set the photos listener
     * @param photosAdapterListener new photos adapter listener
     */
    public void setPhotosAdapterListener(PhotosGridAdapterListener photosAdapterListener) {
        this.mPhotosAdapterListener = photosAdapterListener;
    }

    /**
     * Set if photos should be deleted or not
     * @param canDelete true if set photos are deletable, false otherwise
     */
    public void setCanDelete(boolean canDelete) {
        this.mCanDelete = canDelete;
    }

    @Override
    public long getItemId(int position) {//return current photo position
        return position;
    }

    /**
     * Interface to be called when a photo is deleted
     */
    public interface PhotosGridAdapterListener {
        /**
         * Method to be called when a photo is deleted
         */
        public void onPhotoDeleted(int position);
    }
}
