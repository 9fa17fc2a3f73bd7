package pt.vodafone.circuitoscienciaviva.viewmanager.checkpoint;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Challenge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Option;
import pt.vodafone.circuitoscienciaviva.viewmanager.adapters.ChallengeAnswersAdapter;
import pt.vodafone.circuitoscienciaviva.viewmanager.adapters.PhotosGridAdapter;
import pt.vodafone.circuitoscienciaviva.viewmanager.blockaux.PhotosGridView;

/**
 * View for the checkpoint screen. It forwards user actions to CheckpointViewListener and keeps the
 * photo bitmaps shown in the grid.
 */
public class CheckpointView extends FrameLayout implements PhotosGridAdapter.PhotosGridAdapterListener
{
    private CheckpointViewListener mCheckpointListener;

    //photos
    private PhotosGridView mPhotosGridView;
    private List<Bitmap> mPhotos;
    private Button mTakePhotoButton;
    private Button mSubmitPhotosButton;
    private CheckBox mSharePhotos;

    //challenge
    private TextView mChallengeNameTextView;
    private TextView mChallengeQuestionTextView;
    private Spinner mChallengeAnswersSpinner;
    private Button mSubmitChallengeButton;

    //layout titles
    private TextView mTakePhotoTitleTextView;
    private TextView mChallengeTitleTextView;

    //layout
    private LinearLayout mTakePhotoTitleBarLinearLayout;
    private LinearLayout mChallengeTitleBarLinearLayout;
    private LinearLayout mChallengeContentLinearLayout;
    private LinearLayout mSubmitPhotosLinearLayout;
    private LinearLayout mChallengeLinearLayout;
    private LinearLayout mLoadingUploadPhotosLinearLayout;


    public CheckpointView(Context context)
    {
        super(context);
        // The hosting context must implement CheckpointViewListener, otherwise this cast throws
        // ClassCastException.
        mCheckpointListener = (CheckpointViewListener) context;

        loadView();
    }

    private void loadView()
    {
        inflate(getContext(), R.layout.checkpoint_activity, this);

        mTakePhotoButton = findViewById(R.id.takePhotoButton);
        mSubmitPhotosButton = findViewById(R.id.sharePhotoButton);
        // Submit starts disabled. It becomes usable only when a photo exists and the share
        // checkbox is ticked.
        mSubmitPhotosButton.setEnabled(false);

        mSubmitChallengeButton = findViewById(R.id.submitChallengeButton);

        mSubmitPhotosLinearLayout = findViewById(R.id.submitLinearLayout);
        mChallengeLinearLayout = findViewById(R.id.challengeLinearLayout);
        mLoadingUploadPhotosLinearLayout = findViewById(R.id.loadingUploadPhotosLinearLayout);


        mTakePhotoTitleBarLinearLayout = findViewById(R.id.takePhotoTitleBarLinearLayout);
        mChallengeTitleBarLinearLayout = findViewById(R.id.challengeTitleBarLinearLayout);
        mChallengeContentLinearLayout = findViewById(R.id.challengeContentLinearLayout);

        mPhotosGridView = findViewById(R.id.photosGridView);
        mPhotosGridView.setExpanded(true);

        //challenge
        mChallengeNameTextView = findViewById(R.id.challengeNameTextView);
        mChallengeQuestionTextView = findViewById(R.id.challengeQuestionTextView);
        mTakePhotoTitleTextView = findViewById(R.id.takePhotoTitleTextView);
        mChallengeTitleTextView = findViewById(R.id.challengeTitleTextView);
        mChallengeAnswersSpinner = findViewById(R.id.answersSpinner);
        mSharePhotos = findViewById(R.id.allowPhotosToBeSharedCheckbox);


        //initialize list of bitmaps (photos) for photosgridview

        mPhotos = new ArrayList<>();

        setListeners();
    }

    private void setListeners()
    {
        mSharePhotos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox alone decides enablement here. The 0.7 alpha marks the disabled
                // look used throughout this view.
                mSubmitPhotosButton.setEnabled(isChecked);

                if(isChecked)
                    mSubmitPhotosButton.setAlpha(1.0f);
                else
                    mSubmitPhotosButton.setAlpha(0.7f);
            }
        });

        mTakePhotoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(mCheckpointListener != null)
                {
                    mCheckpointListener.onTakePhotoClick();
                }
            }
        });


        mSubmitPhotosButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(mCheckpointListener != null)
                {
                    mCheckpointListener.onSubmitPhotosClick(mSharePhotos.isChecked());
                    // The submit bar is swapped for the loading bar, and deleting is blocked while
                    // the upload runs. hideLoadingUploadPhotos undoes both.
                    mLoadingUploadPhotosLinearLayout.setVisibility(VISIBLE);
                    mSubmitPhotosLinearLayout.setVisibility(GONE);
                    enableDeletePhotos(false);
                }
            }
        });


        mSubmitChallengeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without options the spinner has no selected item, and no answer is submitted.
                if(mCheckpointListener != null && mChallengeAnswersSpinner.getSelectedItem() != null)
                {
                    // The cast needs the answers adapter's selected item to be an Integer id. It
                    // is compared with Challenge.getRightAnswer().
                    mCheckpointListener.onSubmitChallengeClick((int) mChallengeAnswersSpinner.getSelectedItem());
                }
            }
        });
    }

    public void setPhotosGridViewAdapter(final Bitmap resized)
    {
        // A fresh adapter is built on every add, so listener and delete state come from the new
        // adapter.
        mPhotos.add(resized);
        PhotosGridAdapter adapter = new PhotosGridAdapter(getContext(), mPhotos);
        adapter.setPhotosAdapterListener(this);
        mPhotosGridView.setAdapter(adapter);

        if(mPhotos.size() > 0)
        {
            mSubmitPhotosLinearLayout.setVisibility(VISIBLE);
        }

    }

    @Override
    public void onPhotoDeleted(int pos)
    {
        if(mCheckpointListener != null)
        {
            mCheckpointListener.onPhotoDeleteClick(pos);
        }

        // The submit bar is hidden only once no bitmaps remain.
        if(mPhotos.size() == 0)
        {
            mSubmitPhotosLinearLayout.setVisibility(GONE);
            mSubmitPhotosButton.setEnabled(false);
        }
    }

    public void loadChallenge(Challenge challenge)
    {
        mChallengeNameTextView.setText(challenge.getName());
        mChallengeQuestionTextView.setText(challenge.getQuestion());

        ChallengeAnswersAdapter answersAdapter = null;

        // A null option list gets an empty adapter so the spinner never holds a null data set.
        if(challenge.getOptions() != null)
            answersAdapter = new ChallengeAnswersAdapter(getContext(), challenge.getOptions());
        else
            answersAdapter = new ChallengeAnswersAdapter(getContext(), new ArrayList<Option>());

        mChallengeAnswersSpinner.setAdapter(answersAdapter);

    }

    public void setChallengeEnabled(boolean enabled)
    {
        if(enabled)
            mChallengeLinearLayout.setAlpha(1.0f);
        else
            mChallengeLinearLayout.setAlpha(0.7f);

        mChallengeAnswersSpinner.setEnabled(enabled);
        mSubmitChallengeButton.setEnabled(enabled);
    }

    public void hideChallengeView()
    {
        mChallengeLinearLayout.setVisibility(GONE);
    }


    //upload photos
    public void hideLoadingUploadPhotos()
    {
        mLoadingUploadPhotosLinearLayout.setVisibility(GONE);
        mSubmitPhotosLinearLayout.setVisibility(VISIBLE);
        enableDeletePhotos(true);
    }

    public void hideSubmitPhotoAndTakePhoto()
    {
        mSubmitPhotosLinearLayout.setVisibility(GONE);
        mLoadingUploadPhotosLinearLayout.setVisibility(GONE);
        mTakePhotoButton.setVisibility(GONE);
    }

    public void enableSubmitPhoto(boolean enabled)
    {
        // The button is enabled only if the caller allows it and the share box is ticked. Either
        // one false gives a disabled button at 0.7 alpha.
        mSubmitPhotosButton.setEnabled(enabled && mSharePhotos.isChecked());
        mSubmitPhotosLinearLayout.setVisibility(VISIBLE);
        mLoadingUploadPhotosLinearLayout.setVisibility(GONE);

        if(enabled && mSharePhotos.isChecked())
            mSubmitPhotosButton.setAlpha(1.0f);
        else
            mSubmitPhotosButton.setAlpha(0.7f);

    }

    /**
     * This assumes the grid already holds a PhotosGridAdapter, which is set by
     * setPhotosGridViewAdapter or cleanPhotos.
     */
    public void enableDeletePhotos(boolean enabled)
    {
        ((PhotosGridAdapter) mPhotosGridView.getAdapter()).setCanDelete(enabled);
    }

    public void enableTakePhoto(boolean enabled)
    {
        mTakePhotoButton.setEnabled(enabled);

        if(enabled)
            mTakePhotoButton.setAlpha(1.0f);
        else
            mTakePhotoButton.setAlpha(0.7f);
    }

    public void setViewColor(int color)
    {
        mTakePhotoTitleTextView.setTextColor(color);
        mTakePhotoTitleBarLinearLayout.setBackgroundColor(color);

        mChallengeTitleTextView.setTextColor(color);
        mChallengeTitleBarLinearLayout.setBackgroundColor(color);
        mChallengeContentLinearLayout.setBackgroundColor(color);
    }

    public void cleanPhotos()
    {
        // A new list is used, so the old adapter no longer shares state with mPhotos.
        mPhotos = new ArrayList<>();
        PhotosGridAdapter adapter = new PhotosGridAdapter(getContext(), mPhotos);
        adapter.setPhotosAdapterListener(this);
        mPhotosGridView.setAdapter(adapter);
    }

    public interface CheckpointViewListener
    {
        void onTakePhotoClick();
        void onSubmitPhotosClick(boolean sharePhotos);
        void onPhotoDeleteClick(int position);
        void onSubmitChallengeClick(int selectedAnswerId);
    }
}
