/*
 * Inflates the picture layout and keeps a reference to its photo ImageView.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.activities.tests;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import pt.vodafone.circuitoscienciaviva.R;

public class PictureTestActivity extends AppCompatActivity {

    /**
     * Set in loadViews but given no image in the code here.
     */
    private ImageView mPhotoImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_test);

        loadViews();
    }

    private void loadViews() {
        mPhotoImageView = (ImageView) findViewById(R.id.photoImageView);
    }
}
