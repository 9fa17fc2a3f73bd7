/*
 * Stores and reads instants through an instant persistence object built from the singleton's
 * context.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.InstantsPersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Instant;

public class InstantsService {

    private InstantsPersistence mInstantsPersistence;

    public InstantsService() {
        this.mInstantsPersistence = new InstantsPersistence(Singleton.getInstance().getContext());
    }

    /**
     * Upserts by id: it creates when persistence reports no instant with this id, and updates
     * otherwise.
     */
    public void addInstant(Instant instant) {
        if (!mInstantsPersistence.instantExists(instant.getId())) {
            mInstantsPersistence.createInstant(instant);
        } else {
            mInstantsPersistence.updateInstant(instant);
        }
    }

    public List<Instant> getInstantsByCircuitId(int circuitId) {
        return mInstantsPersistence.getInstantsByCircuitId(circuitId);
    }
}
