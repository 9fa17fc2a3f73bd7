/*
 * Builds the screen for one route step inside a FrameLayout. The constructor inflates the layout,
 * looks up its views, sizes the header and memories areas and wires the buttons. The host context
 * must implement StepInfoViewListener, which receives checkpoint clicks and challenge answers.
 * loadStep then writes the header and appends the description, zoom-out, zoom-in, challenge,
 * memories and contacts sections, and finally swaps the loading indicator for the content. Later
 * calls re-colour the screen or change the challenge and checkpoint state. Three collapse flags
 * keep the open state of the expandable sections between clicks.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.stepinfo;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Challenge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.UserPhoto;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.ZoomIn;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.ZoomOut;
import pt.vodafone.circuitoscienciaviva.utilsfiles.ViewManager;
import pt.vodafone.circuitoscienciaviva.viewmanager.adapters.ChallengeAnswersAdapter;

/**
 * Holds every looked-up child view as a field, so the methods below only read and change those
 * fields and never search the layout again.
 */
public class StepInfoView extends FrameLayout {

    /**
     * Upper bound on the moment items loadMoments adds; with seven photos only the first five are
     * shown.
     */
    private final int MAX_USER_PHOTOS = 5;
    /**
     * Fractions passed to ViewManager.getPartOfHeight and getPartOfWidth: the header takes
     * HEADER_HEIGHT and the memories area MEMORIES_HEIGHT, while each moment item is sized
     * MEMORIES_CONTENT_WIDTH by MEMORIES_CONTENT_HEIGHT.
     */
    private final float HEADER_HEIGHT                = 0.36f,
            MEMORIES_HEIGHT               = 0.5f,
            MEMORIES_CONTENT_HEIGHT       = 0.34f,
            MEMORIES_CONTENT_WIDTH        = 0.7f;

    private RelativeLayout mHeaderRelativeLayout, mMemoriesRelativeLayout, mContactsRelativeLayout,
            mZoomInRelativeLayout, mZoomOutRelativeLayout, mDescriptionRelativeLayout;
    private LinearLayout mMemoriesLinearLayout, mContactsLinearLayout, mZoomOutExpandableLinearLayout,
            mZoomInExpandableLinearLayout, mDescriptionExpandableLinearLayout, mChallengeLinearLayout,
            mStepInfoContentLinearLayout, mStepActionLinearLayout, mContactsTitleBarLinearLayout,
            mDescriptionTitleBarLinearLayout, mZoomInTitleBarLinearLayout, mUserPhotosTitleBarLinearLayout,
            mZoomOutTitleBarLinearLayout, mChallengeTitleBarLinearLayout, mChallengeContentLinearLayout;
    private TextView mStepTitleTextView, mStepNameTextView, mStepSummaryTextView, mStepDurationTextView,
            mChallengeNameTextView, mChallengeAnswerDescription, mChallengeQuestion;
    private TextView mDescriptionTitleTextView, mZoomInTitleTextView, mUserPhotosTitleTextView,
            mZoomOutTitleTextView, mContactsTitleTextView, mChallengeTitleTextView;
    private Button mCheckpointButton, mSubmitChallengeButton;
    private ImageView mStepImageView, mCenterCienciaVivaImageView;
    private ImageButton mZoomOutExpandImageButton, mDescriptionExpandImageButton,
            mZoomInExpandImageButton;
    /**
     * Open state of each expandable section, where true means collapsed; each expand handler reads
     * its flag to choose between expand and collapse and then flips it, so only that handler may
     * change it or the icon and section fall out of step.
     */
    private boolean mZoomOutIsCollapsed, mZoomInIsCollapsed, mDescriptionIsCollapsed;

    private ProgressBar mLoadingStepProgressBar;

    /**
     * Receives user actions and is taken from the constructor's context; the click handlers still
     * check it for null before calling it.
     */
    private StepInfoViewListener mStepListener;
    private Spinner mAnswersSpinner;

    /**
     * The context must implement StepInfoViewListener, or the cast throws ClassCastException
     * during construction. All three sections start collapsed, so the first click on each expand
     * button expands it.
     */
    public StepInfoView(Context context) {
        super(context);
        mStepListener = (StepInfoViewListener) context;
        mZoomOutIsCollapsed = true;
        mZoomInIsCollapsed = true;
        mDescriptionIsCollapsed = true;
        loadView();
    }

    /**
     * Must complete before any other method runs, because every field used later is assigned here;
     * resizeView and setListeners come last because they use those fields.
     */
    private void loadView() {
        // Passing this as the parent attaches the inflated layout to this FrameLayout and returns
        // this view, so the lookups below search its own children.
        View mView = inflate(getContext(), R.layout.step_info_activity, this);

        mHeaderRelativeLayout = mView.findViewById(R.id.stepHeaderRelativeLayout);
        mMemoriesRelativeLayout = mView.findViewById(R.id.stepMemoriesRelativeLayout);
        mContactsRelativeLayout = mView.findViewById(R.id.stepContactsRelativeLayout);
        mZoomInRelativeLayout = mView.findViewById(R.id.stepZoominRelativeLayout);
        mZoomOutRelativeLayout = mView.findViewById(R.id.stepZoomoutRelativeLayout);
        mDescriptionRelativeLayout = mView.findViewById(R.id.stepDescriptionRelativeLayout);

        mStepImageView = mView.findViewById(R.id.stepImageView);
        mCenterCienciaVivaImageView = mView.findViewById(R.id.userPositionImageView);

        mStepTitleTextView = mView.findViewById(R.id.stepTitleTextView);
        mStepNameTextView = mView.findViewById(R.id.stepNameTextView);
        mStepSummaryTextView = mView.findViewById(R.id.stepSummaryTextView);
        mStepDurationTextView = mView.findViewById(R.id.stepDurationTextView);
        mChallengeNameTextView = mView.findViewById(R.id.challengeNameTextView);
        mChallengeAnswerDescription = mView.findViewById(R.id.challengeDescriptionTextView);
        mChallengeQuestion = mView.findViewById(R.id.challengeQuestionTextView);

        mDescriptionTitleTextView = mView. findViewById(R.id.descriptionTitleTextView);
        mZoomInTitleTextView = mView. findViewById(R.id.zoominTitleTextView);
        mUserPhotosTitleTextView = mView. findViewById(R.id.memoriesTitleTextView);
        mZoomOutTitleTextView = mView. findViewById(R.id.zoomoutTitleTextView);
        mContactsTitleTextView = mView. findViewById(R.id.contactsTitleTextView);
        mChallengeTitleTextView = mView. findViewById(R.id.challengeTitleTextView);

        mCheckpointButton = mView.findViewById(R.id.checkpointButton);
        mSubmitChallengeButton = mView.findViewById(R.id.submitChallengeButton);

        mMemoriesLinearLayout = mView.findViewById(R.id.memoriesContentLinearLayout);
        mContactsLinearLayout = mView.findViewById(R.id.contactsLinearLayout);
        mZoomOutExpandableLinearLayout = mView. findViewById(R.id.zoomOutExpandableLinearLayout);
        mZoomInExpandableLinearLayout = mView. findViewById(R.id.zoomInExpandableLinearLayout);
        mDescriptionExpandableLinearLayout = mView. findViewById(R.id.descriptionExpandableLinearLayout);
        mStepInfoContentLinearLayout = mView.findViewById(R.id.stepInfoContentLinearLayout);
        mChallengeLinearLayout = mView.findViewById(R.id.challengeLinearLayout);
        mStepActionLinearLayout = mView.findViewById(R.id.stepActionLinearLayout);

        mDescriptionTitleBarLinearLayout = mView.findViewById(R.id.descriptionTitleBarLinearLayout);
        mZoomInTitleBarLinearLayout = mView.findViewById(R.id.zoominTitleBarLinearLayout);
        mUserPhotosTitleBarLinearLayout = mView.findViewById(R.id.memoriesTitleBarLinearLayout);
        mZoomOutTitleBarLinearLayout = mView.findViewById(R.id.zoomoutTitleBarLinearLayout);
        mContactsTitleBarLinearLayout = mView.findViewById(R.id.contactsTitleBarLinearLayout);
        mChallengeTitleBarLinearLayout = mView.findViewById(R.id.challengeTitleBarLinearLayout);
        mChallengeContentLinearLayout = mView.findViewById(R.id.challengeContentLinearLayout);

        mLoadingStepProgressBar = mView.findViewById(R.id.loadingStepProgressBar);

        mZoomOutExpandImageButton = mView.findViewById(R.id.zoomOutExpandImageButton);
        mDescriptionExpandImageButton = mView. findViewById(R.id.descriptionExpandImageButton);
        mZoomInExpandImageButton = mView. findViewById(R.id.zoomInExpandImageButton);

        mAnswersSpinner = mView.findViewById(R.id.answersSpinner);

        resizeView();
        setListeners();
    }

    private void setListeners() {

        mCheckpointButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mStepListener != null) {
                    mStepListener.onCheckpointClick();
                }
            }
        });

        mSubmitChallengeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A challenge without options has no selected item, and nothing is sent.
                if (mStepListener != null && mAnswersSpinner.getSelectedItem() != null) {
                    // The cast unboxes the selected item, so the adapter's getItem must return an
                    // Integer; that value is what the listener receives as the answer id.
                    mStepListener.onSubmitChallengeClick((int) mAnswersSpinner.getSelectedItem());
                }
            }
        });

        // When the section is collapsed, the handler expands it using the
        // target_height_collapsed_view dimension and shows the zoom_menos icon. Otherwise it
        // collapses the section to that same dimension and shows zoom_mais. The flag flips
        // afterwards, so successive clicks alternate.
        mZoomOutExpandImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mZoomOutIsCollapsed) {
                    ViewManager.expand(mZoomOutExpandableLinearLayout, getContext().getResources().getDimensionPixelSize(R.dimen.target_height_collapsed_view));
                    mZoomOutExpandImageButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.zoom_menos));
                } else {
                    ViewManager.collapse(mZoomOutExpandableLinearLayout, getContext().getResources().getDimensionPixelSize(R.dimen.target_height_collapsed_view));
                    mZoomOutExpandImageButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.zoom_mais));
                }
                mZoomOutIsCollapsed = !mZoomOutIsCollapsed;
            }
        });
        // Same toggle as the zoom-out section, applied to the description section and its own
        // flag.
        mDescriptionExpandImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDescriptionIsCollapsed) {
                    ViewManager.expand(mDescriptionExpandableLinearLayout, getContext().getResources().getDimensionPixelSize(R.dimen.target_height_collapsed_view));
                    mDescriptionExpandImageButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.zoom_menos));
                } else {
                    ViewManager.collapse(mDescriptionExpandableLinearLayout, getContext().getResources().getDimensionPixelSize(R.dimen.target_height_collapsed_view));
                    mDescriptionExpandImageButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.zoom_mais));
                }
                mDescriptionIsCollapsed = !mDescriptionIsCollapsed;
            }
        });
        // Same toggle again, applied to the zoom-in section and its own flag.
        mZoomInExpandImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mZoomInIsCollapsed) {
                    ViewManager.expand(mZoomInExpandableLinearLayout, getContext().getResources().getDimensionPixelSize(R.dimen.target_height_collapsed_view));
                    mZoomInExpandImageButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.zoom_menos));
                } else {
                    ViewManager.collapse(mZoomInExpandableLinearLayout, getContext().getResources().getDimensionPixelSize(R.dimen.target_height_collapsed_view));
                    mZoomInExpandImageButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.zoom_mais));
                }
                mZoomInIsCollapsed = !mZoomInIsCollapsed;
            }
        });

    }

    /**
     * Fills the screen from one Step. Sections are appended with addView and never cleared, so
     * calling this twice on the same view shows duplicate entries. color is used as a
     * colour value passed to setTextColor, not as a resource id.
     */
    public void loadStep(Step step, int color, boolean isCheckpointEnabled, boolean isShareMomentMode) {

        // Only the first image is shown. A non-empty local path wins over the remote URL, so a
        // file stored on the device is loaded from disk. With no images at all, the image view is
        // left untouched.
        Picasso picasso = Singleton.getInstance().getPicasso();
        if (step.getListImagesObj() != null && step.getListImagesObj().size() > 0) {
            if (step.getListImagesObj().get(0).getPathImage() != null && !step.getListImagesObj().get(0).getPathImage().isEmpty()) {
                File imgFile = new File(step.getListImagesObj().get(0).getPathImage());
                picasso.load(imgFile).fit().into(mStepImageView);
            } else picasso.load(step.getListImagesObj().get(0).getImageUrl()).fit().into(mStepImageView);
        }

        // The step number is shown as text in the title badge that setViewColor tints.
        mStepTitleTextView.setText(String.valueOf(step.getNumberStep()));

        // Only step 1 shows the marker image; every other step hides it and frees its space.
        if (step.getNumberStep() == 1) {
            mCenterCienciaVivaImageView.setVisibility(View.VISIBLE);
        } else {
            mCenterCienciaVivaImageView.setVisibility(View.GONE);
        }

        mStepNameTextView.setText(step.getName());

        mStepSummaryTextView.setText(step.getSubtitle());

        mStepDurationTextView.setText(step.getDuration());

        // The button is clickable while a checkpoint is allowed, or always in share-moment mode. The
        // 0.7 alpha is applied only when it is disabled and is not reset to 1 here.
        mCheckpointButton.setEnabled(isCheckpointEnabled || isShareMomentMode);
        if (!mCheckpointButton.isEnabled()) mCheckpointButton.setAlpha(0.7f);
        if (isShareMomentMode) mCheckpointButton.setText(getContext().getString(R.string.shareMomentTitle));

        // Always called; a null or empty description hides the section inside loadDescriptions.
        loadDescriptions(step.getDescription());

        // A null list skips the call and leaves the section as the layout shows it; an empty list
        // reaches the method, which hides the section.
        if (step.getListZoomOuts() != null) loadZoomOuts(step.getListZoomOuts());

        if (step.getListZoomIns() != null) loadZoomIns(step.getListZoomIns());

        // Only the first challenge is used; with none, the whole challenge block is hidden.
        if (step.getListChallengeObj() != null && step.getListChallengeObj().size() > 0) {
            loadChallenge(step.getListChallengeObj().get(0));
        } else {
            mChallengeLinearLayout.setVisibility(View.GONE);
        }

        // Moments are added only for a non-empty list; otherwise the memories area keeps its
        // layout visibility and its size from resizeView.
        if (step.getListUserPhotos() != null && step.getListUserPhotos().size() > 0) {
            loadMoments(step.getListUserPhotos());
        }

        // With no partners the contacts section keeps its layout visibility, and no items are
        // added.
        if (step.getListPartners() != null && step.getListPartners().size() > 0)
            loadContacts(step.getListPartners(), color);

        // The content is revealed and the loading indicator hidden only after every section is
        // built, so the user never sees a partly filled screen.
        mStepInfoContentLinearLayout.setVisibility(VISIBLE);
        mLoadingStepProgressBar.setVisibility(GONE);
    }

    /**
     * Method responsible for resizing the view elements.
     */
    private void resizeView() {
        // For example, if getPartOfHeight returns that fraction of a 2000 px height, the header
        // gets 720 px and the memories area 1000 px; both keep full width.
        int headerHeight = ViewManager.getPartOfHeight(getContext(), HEADER_HEIGHT);
        int memoriesHeight = ViewManager.getPartOfHeight(getContext(), MEMORIES_HEIGHT);

        ViewManager.resizeView(mHeaderRelativeLayout, ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        ViewManager.resizeView(mMemoriesRelativeLayout, ViewGroup.LayoutParams.MATCH_PARENT, memoriesHeight);
    }

    /**
     * Loads zoomouts into the zoomout expandable layout.
     * @param zoomouts - zoomouts list.
     */
    private void loadZoomOuts(List<ZoomOut> zoomouts) {
        // Each item is inflated with no parent, so the item root's layout_ attributes are not
        // applied and addView gives it the container's default parameters. Items are appended
        // after any that are already present.
        if (zoomouts.size() > 0) {
            for (int i = 0; i < zoomouts.size(); i++) {
                View zoomout = inflate(getContext(), R.layout.view_zoom_out_item, null);

                TextView title = zoomout.findViewById(R.id.zoomout_title);
                TextView text = zoomout.findViewById(R.id.zoomout_text);

                title.setText(zoomouts.get(i).getTitle());
                text.setText(zoomouts.get(i).getText());

                mZoomOutExpandableLinearLayout.addView(zoomout);
            }
        } else {
            // An empty list hides the whole section, title bar and expand button included.
            mZoomOutRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads zoomins into the zoomin expandable layout.
     * @param zoomins - zoomins list.
     */
    private void loadZoomIns(List<ZoomIn> zoomins) {
        // Reuses the zoom-out item layout and its ids, so a change to view_zoom_out_item or those
        // ids affects both sections.
        if (zoomins.size() > 0) {
            for (int i = 0; i < zoomins.size(); i++) {
                View zoomin = inflate(getContext(), R.layout.view_zoom_out_item, null);

                TextView title = zoomin.findViewById(R.id.zoomout_title);
                TextView text = zoomin.findViewById(R.id.zoomout_text);

                title.setText(zoomins.get(i).getTitle());
                text.setText(zoomins.get(i).getText());

                mZoomInExpandableLinearLayout.addView(zoomin);
            }
        } else {
            mZoomInRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the description into the description expandable layout.
     * @param description - description text.
     */
    private void loadDescriptions(String description) {
        // Null and empty text are treated alike: either hides the whole description section.
        if (description == null || description.isEmpty()) {
            mDescriptionRelativeLayout.setVisibility(View.GONE);
        } else {
            // Shares the zoom-out item layout with its title hidden, leaving only the body text.
            View descriptionView = inflate(getContext(), R.layout.view_zoom_out_item, null);
            TextView title = descriptionView.findViewById(R.id.zoomout_title);
            TextView text = descriptionView.findViewById(R.id.zoomout_text);

            title.setVisibility(GONE);
            text.setText(description);

            mDescriptionExpandableLinearLayout.addView(descriptionView);
        }
    }

    /**
     * Loads up to MAX_USER_PHOTOS moments into the memories layout.
     * @param moments - moments list.
     */
    public void loadMoments(List<UserPhoto> moments) {
        // Counts the items added so the loop can stop at MAX_USER_PHOTOS. The check runs before
        // inflating, so with seven photos items 0 to 4 are added and the loop breaks on the sixth.
        int numberOfMoment = 0;

        for (UserPhoto momentData : moments) {
            if (numberOfMoment >= MAX_USER_PHOTOS) break;

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View momentView = inflater.inflate(R.layout.step_info_moment_item, null);
            ImageView momentImage = momentView.findViewById(R.id.momentImageView);
            TextView momentName = momentView.findViewById(R.id.momentNameTextView);

            // Picasso fills the image asynchronously and scales it to the measured view; the user
            // field becomes the caption.
            Singleton.getInstance().getPicasso().load(momentData.getPhoto()).fit().into(momentImage);
            momentName.setText(momentData.getUser());

            // Each item gets the same screen fractions, so every moment has the same fixed size
            // whatever its photo.
            int momentLayoutWidth = ViewManager.getPartOfWidth(getContext(), MEMORIES_CONTENT_WIDTH);
            int momentLayoutHeight = ViewManager.getPartOfHeight(getContext(), MEMORIES_CONTENT_HEIGHT);
            ViewManager.resizeView(momentView, momentLayoutWidth, momentLayoutHeight);

            mMemoriesLinearLayout.addView(momentView);

            numberOfMoment = numberOfMoment + 1;
        }
    }

    /**
     * Loads contacts into the contacts layout.
     * @param contacts - contacts list.
     * @param color - color applied to the contact field titles.
     */
    public void loadContacts(List<Partner> contacts, int color) {
        TextView title, address, phone;
        TextView titleAddress, titlePhone;

        // A null or empty list hides the section. Otherwise one item is added per partner, even
        // when all of that partner's fields are empty and every line ends up hidden.
        if (contacts != null && contacts.size() > 0) {
            for (Partner contactData : contacts) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View contactView = inflater.inflate(R.layout.step_contacts_item, null);

                title = contactView.findViewById(R.id.contactTitleTextView);
                titleAddress = contactView.findViewById(R.id.contactAddressTitleTextView);
                // color is passed to setTextColor, so it must be a resolved colour int.
                titleAddress.setTextColor(color);
                address = contactView.findViewById(R.id.contactAddressTextView);
                titlePhone = contactView.findViewById(R.id.contactPhoneTitleTextView);
                titlePhone.setTextColor(color);
                phone = contactView.findViewById(R.id.contactPhoneTextView);

                // A missing name hides only the name line; the address and phone lines are decided
                // separately.
                if (contactData.getName() != null && !contactData.getName().isEmpty()) {
                    title.setText(contactData.getName());
                } else {
                    title.setVisibility(View.GONE);
                }

                // A missing address hides both the value and its coloured title, so no label
                // stands alone; the phone below follows the same rule.
                if (contactData.getAddress() != null && !contactData.getAddress().isEmpty()) {
                    address.setText(contactData.getAddress());
                } else {
                    address.setVisibility(View.GONE);
                    titleAddress.setVisibility(View.GONE);
                }

                if (contactData.getTlm() != null && !contactData.getTlm().isEmpty()) {
                    phone.setText(contactData.getTlm());
                } else {
                    phone.setVisibility(View.GONE);
                    titlePhone.setVisibility(View.GONE);
                }

                mContactsLinearLayout.addView(contactView);
            }
        } else {
            mContactsRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Load a challenge to screen.
     * @param challenge challenge data.
     */
    private void loadChallenge(Challenge challenge) {
        // The answer is written now but kept hidden; only setChallengeEnabled(false) reveals it.
        mChallengeNameTextView.setText(challenge.getName());
        mChallengeAnswerDescription.setText(challenge.getAnswer());
        mChallengeAnswerDescription.setVisibility(View.GONE);
        mChallengeQuestion.setText(challenge.getQuestion());

        ChallengeAnswersAdapter adapter;
        // Null options become an empty list, so the spinner always has an adapter. It then has no
        // selected item, and the submit handler sends nothing.
        if (challenge.getOptions() != null) {
            adapter = new ChallengeAnswersAdapter(getContext(), challenge.getOptions());
        } else {
            adapter = new ChallengeAnswersAdapter(getContext(), new ArrayList<>());
        }
        mAnswersSpinner.setAdapter(adapter);
    }

    /**
     * Hides the loading indicator and the step content.
     */
    public void clearView() {
        // Hides both the indicator and the content, leaving the view blank. loadStep shows the
        // content again but does not show the indicator.
        mLoadingStepProgressBar.setVisibility(GONE);
        mStepInfoContentLinearLayout.setVisibility(GONE);
    }

    /**
     * Change challenge components enable status.
     * @param isEnabled challenge enabled status.
     */
    public void setChallengeEnabled(boolean isEnabled) {
        // Enabling restores full alpha but leaves the answer description as it is, so once
        // revealed it stays visible until loadChallenge hides it again. Disabling dims the block
        // to 0.7 and reveals the answer.
        if (isEnabled) {
            mChallengeLinearLayout.setAlpha(1);
        } else {
            mChallengeLinearLayout.setAlpha(0.7f);
            mChallengeAnswerDescription.setVisibility(View.VISIBLE);
        }
        // In both branches the spinner and the submit button follow the flag, so a disabled
        // challenge cannot send an answer.
        mAnswersSpinner.setEnabled(isEnabled);
        mSubmitChallengeButton.setEnabled(isEnabled);
    }

    /**
     * Set challenge visibility.
     * @param isVisible challenge visibility.
     */
    public void setChallengeVisible(boolean isVisible) {
        // Changes only the visibility; the challenge content loaded earlier stays in place.
        if (isVisible) {
            mChallengeLinearLayout.setVisibility(VISIBLE);
        } else {
            mChallengeLinearLayout.setVisibility(GONE);
        }
    }

    /**
     * Change checkpoint button title to share moment button title
     * @param isAllStepsFinished flag that verify if the route is completed.
     */
    public void changeTitleButtonFinishStep(boolean isAllStepsFinished) {
        // Changes only the text. The button's enabled state and alpha, set in loadStep, are left
        // unchanged.
        if (isAllStepsFinished) mCheckpointButton.setText(getContext().getString(R.string.shareMomentTitle));
        else mCheckpointButton.setText(getContext().getString(R.string.checkpoint_finish_text));
    }

    /**
     * Change view color.
     * @param color route color value.
     */
    public void setViewColor(int color) {
        // The SRC_IN filter replaces the drawable's colours with color while keeping its shape and
        // transparency, so the badge takes the route colour.
        Drawable numberBackground = ContextCompat.getDrawable(getContext(), R.drawable.route_info_step_number_background);
        numberBackground.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

        mStepTitleTextView.setBackground(numberBackground);
        // color is used directly as a colour value in the filter, backgrounds and text, so
        // it must be a resolved colour int, not an R.color id.
        mStepActionLinearLayout.setBackgroundColor(color);

        mDescriptionTitleBarLinearLayout.setBackgroundColor(color);
        mDescriptionTitleTextView.setTextColor(color);

        mZoomInTitleTextView.setTextColor(color);
        mZoomInTitleBarLinearLayout.setBackgroundColor(color);

        mUserPhotosTitleBarLinearLayout.setBackgroundColor(color);
        mUserPhotosTitleTextView.setTextColor(color);

        mZoomOutTitleBarLinearLayout.setBackgroundColor(color);
        mZoomOutTitleTextView.setTextColor(color);

        mContactsTitleBarLinearLayout.setBackgroundColor(color);
        mContactsTitleTextView.setTextColor(color);

        // Unlike the other sections, the challenge also colours its content area, not only its
        // title bar.
        mChallengeTitleTextView.setTextColor(color);
        mChallengeTitleBarLinearLayout.setBackgroundColor(color);
        mChallengeContentLinearLayout.setBackgroundColor(color);
    }

    /**
     * Interface responsible to pass all the user interactions of this view
     * to the parent view.
     */
    public interface StepInfoViewListener {
        /**
         * Fired by a click on the checkpoint button, which loadStep enables only for an allowed
         * checkpoint or in share-moment mode.
         */
        void onCheckpointClick();
        /**
         * answerId is the spinner's selected item, unboxed; it is never sent when nothing is
         * selected.
         */
        void onSubmitChallengeClick(int answerId);
    }
}
