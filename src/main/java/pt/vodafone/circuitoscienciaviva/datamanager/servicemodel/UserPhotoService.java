/*
 * Stores user photos through a user photo persistence object, matching existing records by photo
 * value rather than by id. Deletion, by contrast, goes by id.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.UserPhotoPersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.UserPhoto;

public class UserPhotoService {

    private UserPhotoPersistence mUserPhotoPersistence;

    public UserPhotoService() {
        this.mUserPhotoPersistence = new UserPhotoPersistence(Singleton.getInstance().getContext());
    }

    /**
     * Scans every stored photo and calls update once for each stored record whose photo equals
     * this one's. Only when none match does the photo get the next id from persistence and get
     * created. On update, the passed object keeps whatever id it already carries.
     */
    public void saveUserPhoto(UserPhoto userPhoto) {

        boolean forUpdate = false;

        List<UserPhoto> list = mUserPhotoPersistence.getAllUserPhotos();

        for (UserPhoto photo : list) {
            if (photo.getPhoto().equals(userPhoto.getPhoto())) {
                mUserPhotoPersistence.updateUserPhoto(userPhoto);
                forUpdate = true;
            }
        }

        if (!forUpdate) {
            userPhoto.setId(mUserPhotoPersistence.getNextId());
            mUserPhotoPersistence.createUserPhoto(userPhoto);
        }
    }

    /**
     * Saves each element in list order; every element causes a full scan of the stored photos.
     */
    public void saveUserPhotos(List<UserPhoto> listUserPhoto) {
        for (UserPhoto photo : listUserPhoto) {
            saveUserPhoto(photo);
        }
    }

    public List<UserPhoto> getAllStepUserPhotos(int idStep) {
        return mUserPhotoPersistence.getAllStepUserPhotos(idStep);
    }

    public void deleteUserPhoto(int idUserPhoto) {
        mUserPhotoPersistence.deleteUserPhoto(idUserPhoto);
    }

    /**
     * Deletes by each element's id, one persistence call per element.
     */
    public void deleteUserPhotos(List<UserPhoto> list) {
        for (UserPhoto obj : list) {
            mUserPhotoPersistence.deleteUserPhoto(obj.getId());
        }
    }

}
