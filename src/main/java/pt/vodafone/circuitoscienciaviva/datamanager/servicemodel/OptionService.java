/*
 * Keeps option records in persistence. saveOption upserts by id, and the getters and delete pass
 * through to an option persistence object built from the singleton's context. An option exists
 * when selectOption returns a non-null option for its id.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.OptionPersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Option;

public class OptionService {

    private OptionPersistence mOptionPersistence;

    public OptionService() {
        this.mOptionPersistence = new OptionPersistence(Singleton.getInstance().getContext());
    }

    /**
     * Looks the id up first, so each save costs one select plus one write; saveOptions repeats
     * this for each element in list order.
     */
    public void saveOption(Option optionObj) {
        if (optionExistsInDataBase(optionObj.getId())) {
            mOptionPersistence.updateOption(optionObj);
        } else {
            mOptionPersistence.createOption(optionObj);
        }
    }

    public void saveOptions(List<Option> optionsList) {
        for (Option option : optionsList) {
            saveOption(option);
        }
    }

    public Option getOption(int idOption) {
        return mOptionPersistence.selectOption(idOption);
    }

    public List<Option> getAllChallengeOptions(int idChallenge) {
        return mOptionPersistence.selectChallengeOptions(idChallenge);
    }

    public void deleteOption(int idOption) {
        mOptionPersistence.deleteOption(idOption);
    }

    /**
     * Reuses selectOption, so existence is defined as whatever that select returns non-null for.
     */
    public boolean optionExistsInDataBase(int id) {
        if (mOptionPersistence.selectOption(id) != null) {
            return true;
        } else {
            return false;
        }
    }
}
