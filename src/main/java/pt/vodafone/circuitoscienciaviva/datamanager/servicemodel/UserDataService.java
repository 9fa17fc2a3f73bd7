/*
 * Wraps user persistence built from the singleton's context. getUser and deleteUsers pass through,
 * and saveUser creates or updates by id.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.UserPersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.GlobalData;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;

public class UserDataService {

    private UserPersistence mUserPersistence;
    private GlobalData mGlobalData;

    public UserDataService() {
        mUserPersistence = new UserPersistence(Singleton.getInstance().getContext());
        mGlobalData = Singleton.getInstance().getGlobalData();

    }

    public User getUser() {
        return mUserPersistence.getUser();
    }

    /**
     * Existence is decided by id alone, so a user with a new id is created even when another user
     * is already stored.
     */
    public void saveUser(User user) {
        if (!mUserPersistence.userExists(user.getId())) {
            mUserPersistence.createUser(user);
        } else {
            mUserPersistence.updateUser(user);
        }
    }


    public void deleteUsers() {
        mUserPersistence.deleteUsers();
    }

}
