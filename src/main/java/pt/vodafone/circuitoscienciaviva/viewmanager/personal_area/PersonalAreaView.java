/*
 * The personal area layout, built as a FrameLayout that inflates its own children and reports
 * logout taps to a PersonalAreaViewListener. The activity fills it through two independent calls.
 * buildView writes the user's name, the card number and end date, one bold line per other card
 * user, and the barcode image. buildMedals either fills the medals grid or swaps it for a
 * not-available message. The barcode is loaded from a saved file when the card records a non-empty
 * path, and otherwise from its URL.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.personal_area;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Badge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Card;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;
import pt.vodafone.circuitoscienciaviva.viewmanager.adapters.MedalsGridAdapter;
import pt.vodafone.circuitoscienciaviva.viewmanager.blockaux.PhotosGridView;

public class PersonalAreaView extends FrameLayout {

    private TextView mUsernameTextView;
    private TextView mCardNumber;
    private TextView mValidDate;
    private Button mLogoutButton;
    private LinearLayout mOtherUsersContainer;
    private ImageView mBarCodeImageView;
    private PhotosGridView mMedalsGridView;
    private ViewGroup mMedalsContainer;
    private TextView mMedalsNotAvailable;
    /**
     * Receives logout taps and is read only at click time, so it must be non-null by then.
     */
    private PersonalAreaViewListener mPersonalAreaViewListener;

    /**
     * Each constructor sets the listener and then inflates, so every child view is ready once
     * construction ends. The three variants differ only in what they pass to FrameLayout.
     */
    public PersonalAreaView(@NonNull Context context, PersonalAreaViewListener listener) {
        super(context);
        mPersonalAreaViewListener = listener;
        loadView();
    }

    public PersonalAreaView(@NonNull Context context, @Nullable AttributeSet attrs, PersonalAreaViewListener listener) {
        super(context, attrs);
        mPersonalAreaViewListener = listener;
        loadView();
    }

    public PersonalAreaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, PersonalAreaViewListener listener) {
        super(context, attrs, defStyleAttr);
        mPersonalAreaViewListener = listener;
        loadView();
    }

    private void loadView() {
        // Attaches the layout's children to this view, so the findViewById calls below search
        // among them.
        inflate(getContext(), R.layout.activity_personal_area, this);

        mUsernameTextView = (TextView) findViewById(R.id.personal_area_user_name);
        mCardNumber = (TextView) findViewById(R.id.personal_area_card_number);
        mValidDate = (TextView) findViewById(R.id.personal_area_end_date);
        mLogoutButton = (Button) findViewById(R.id.personal_area_logout_button);
        mLogoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersonalAreaViewListener.onLogoutClicked();
            }
        });
        mOtherUsersContainer = (LinearLayout) findViewById(R.id.personal_area_other_owners_container);
        mBarCodeImageView = (ImageView) findViewById(R.id.personal_area_bar_code);
        mMedalsGridView = (PhotosGridView) findViewById(R.id.personal_area_medals_gridView);
        mMedalsGridView.setExpanded(true);
        mMedalsContainer = (ViewGroup) findViewById(R.id.personal_area_medals_container);
        mMedalsNotAvailable = (TextView) findViewById(R.id.personal_area_medals_not_available_textView);
    }

    /**
     * Nothing changes when user is null. Otherwise both the card and its list of other users must
     * be non-null.
     */
    public void buildView(User user, Card card) {

        if (user != null) {
            mUsernameTextView.setText(user.getName());
            mCardNumber.setText(String.valueOf(card.getCardNumber()));
            mValidDate.setText(card.getEndDate());

            // Clearing first keeps repeated calls from stacking duplicate name rows, so two other
            // users always yield exactly two rows.
            mOtherUsersContainer.removeAllViews();
            List<User> users = card.getOtherUsers();
            for (User u : users) {
                TextView textView = new TextView(getContext());
                textView.setText(u.getName());
                textView.setAllCaps(false);
                textView.setTypeface(null, Typeface.BOLD);
                // The size is in scaled pixels, so it follows the device's font size setting.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
                mOtherUsersContainer.addView(textView);
            }

            // A non-null, non-empty saved path takes precedence, and a null or empty path falls
            // back to downloading from the URL.
            if (card.getCardBarCodeImage().getPathImage() != null && !card.getCardBarCodeImage().getPathImage().isEmpty()) {
                Singleton.getInstance().getPicasso().load(new File(card.getCardBarCodeImage().getPathImage())).into(mBarCodeImageView);
            } else {
                Singleton.getInstance().getPicasso().load(card.getCardBarCodeImage().getImageUrl()).into(mBarCodeImageView);
            }
        }
    }

    /**
     * A null list hides the medals container and shows the not-available text. Any non-null list,
     * even an empty one, goes to a new MedalsGridAdapter. Neither branch restores the visibility
     * the other branch sets.
     */
    public void buildMedals(List<Badge> badges){

        if (badges != null) {
            MedalsGridAdapter adapter = new MedalsGridAdapter(getContext(), badges);
            mMedalsGridView.setAdapter(adapter);
        } else {
            mMedalsContainer.setVisibility(GONE);
            mMedalsNotAvailable.setVisibility(VISIBLE);
        }
    }

    /**
     * Callback for the logout button, implemented by the hosting activity.
     */
    public interface PersonalAreaViewListener {
        void onLogoutClicked();
    }
}
