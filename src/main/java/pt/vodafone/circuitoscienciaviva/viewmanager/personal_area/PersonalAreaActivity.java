/*
 * Personal area screen that starts two independent requests on creation, one for the user's card
 * and one for the user's badges, and fills a PersonalAreaView as each one answers. When a card
 * arrives, its barcode image is downloaded through the shared Picasso instance and saved to the
 * external cache as a PNG. The saved path is recorded on the card, the card is stored through
 * CardService, and the view is then built with the stored user. A card failure shows a blocking
 * dialog that closes the screen, a badge failure shows the no-medals text, and logout clears the
 * login flag, the database and the stored files before returning home.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.personal_area;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.businessmanager.BadgesBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.CardBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Badge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Card;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CardService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.UserDataService;
import pt.vodafone.circuitoscienciaviva.managers.FileManager;
import pt.vodafone.circuitoscienciaviva.viewmanager.BaseActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;

public class PersonalAreaActivity extends BaseActivity implements CardBusiness.CardBusinessListener,
        PersonalAreaView.PersonalAreaViewListener, BadgesBusiness.BadgesBusinessListener {

    private CardBusiness mCardBusiness;
    private PersonalAreaView mView;
    private BadgesBusiness mBadgesBusiness;
    /**
     * Picasso holds a Target only through a weak reference, so this field keeps the anonymous
     * target alive until the bitmap arrives.
     */
    private Target mBarCodeTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is passed as the listener, so the view's logout button calls back into
        // onLogoutClicked.
        mView = new PersonalAreaView(this, this);
        setContentView(mView);

        mCardBusiness = new CardBusiness(this);
        mBadgesBusiness = new BadgesBusiness(this);

        loadView();
    }

    private void loadView() {
        // Both calls report back through the listener callbacks below, in whatever order their
        // results arrive.
        mCardBusiness.getCardAsync();
        mBadgesBusiness.getUserBadges();
    }

    @Override
    public void onGetCardCompleted(final Card card) {

        // A null card leaves the card part of the view untouched.
        if (card != null) {
            Singleton.getInstance().getPicasso()
                    .load(card.getCardBarCodeImage().getImageUrl())
                    .into(mBarCodeTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap,
                                                   Picasso.LoadedFrom from) {
                            try {
                                File imageFile = null;
                                // The image is written under the external cache directory with the
                                // name "card". An IOException skips recording the path, storing
                                // the card and building the view.
                                imageFile = FileManager.saveImage("card",
                                        getExternalCacheDir().getAbsolutePath(), bitmap, Bitmap.CompressFormat.PNG);
                                // Setting the local path before storing the card lets
                                // PersonalAreaView load the barcode from disk instead of from the
                                // URL.
                                card.getCardBarCodeImage().setPathImage(imageFile.getAbsolutePath());
                                new CardService().addCard(card);
                                // The user comes from UserDataService, not from the card, and
                                // buildView does nothing when that user is null.
                                mView.buildView(new UserDataService().getUser(), card);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception e,
                                                   Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }

                    });


        }
    }

    @Override
    public void onGetCardFailed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.error_message_title));
        builder.setMessage(getString(R.string.personal_area_not_available));
        builder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // The dialog cannot be cancelled, so the only way out is the OK button, which finishes the
        // activity.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onLogoutClicked() {
        Singleton.getInstance().setIsUserLoggedIn(false);
        // Clear database persistence
        BasePersistence basePersistence = new BasePersistence(this);
        // The login flag is cleared first, then stored data is wiped so the next login starts from
        // empty storage.
        basePersistence.clearDb();
        // Clear File System persistence
        try {
            // A failed delete is only logged, and navigation home still happens.
            FileManager.deleteFolder(this.getFilesDir().getAbsolutePath() + "/" + "circuitos");
            dummyMethod();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent i = new Intent(this, HomeActivity.class);
        // When a HomeActivity already sits lower in the task, CLEAR_TOP removes the activities
        // above it, this one included.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public void callbackDataBadgesBusiness(List<Badge> badges) {
        mView.buildMedals(badges);
    }

    @Override
    public void callbackErrorBadgesBusiness() {
        // A null list makes the view hide the medals grid and show the not-available text.
        mView.buildMedals(null);
    }
}
