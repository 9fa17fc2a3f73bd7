/*
 * Serves partner data from two sources: the in-memory partner list held by the singleton's global
 * data, and a partner persistence object. Most readers search the in-memory list first and fall
 * back to persistence when it yields nothing. getPartnersByCircuitId and getPartnersByStepId read
 * persistence only. Writes go only to persistence, and deletePartnerFromCache is the one method
 * that changes the in-memory list.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.PartnerPersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;

public class PartnerService {

    private PartnerPersistence mPartnerPersistence;

    public PartnerService() {
        mPartnerPersistence = new PartnerPersistence(Singleton.getInstance().getContext());
    }

    /**
     * Returns the cached list when it is non-null and non-empty, otherwise all stored partners.
     */
    public List<Partner> getAllPartners() {

        List<Partner> list = Singleton.getInstance().getGlobalData().getPartnerList();

        if ((list != null) && (list.size() > 0)) {
            return list;
        } else {
            return mPartnerPersistence.getAllPartners();
        }

    }

    public List<Partner> getPartnersByCircuitId(int idCircuit) {
        return mPartnerPersistence.getPartnersByCircuitId(idCircuit);
    }

    public List<Partner> getPartnersByStepId(int idStep) {
        return mPartnerPersistence.getPartnersByStepId(idStep);
    }

    /**
     * Falls back to persistence only when no cached partner has this route. With cached partners
     * on routes 2, 2 and 5, a request for route 5 returns that one partner and never reads
     * persistence, even if more are stored.
     */
    public List<Partner> getPartnersByRouteId(int idRoute) {

        List<Partner> list = Singleton.getInstance().getGlobalData().getPartnerList();
        List<Partner> listRoutePartners = new ArrayList<>();

        for (Partner partner : list) {
            if (partner.getRoute_idRoute() == idRoute) {
                listRoutePartners.add(partner);
            }
        }

        if (listRoutePartners.size() == 0) {
            listRoutePartners = mPartnerPersistence.getPartnersByRouteId(idRoute);
        }

        return listRoutePartners;

    }

    /**
     * Returns the first cached partner with this id, or otherwise whatever persistence returns for
     * it.
     */
    public Partner getPartnerById(int idPartner) {

        List<Partner> list = Singleton.getInstance().getGlobalData().getPartnerList();

        for (Partner partner : list) {
            if (partner.getId() == idPartner) {
                return partner;
            }
        }
        return mPartnerPersistence.getPartner(idPartner);
    }

    /**
     * Circuit id and partner type must both match. As with routes, persistence is consulted only
     * when the cache yields no match at all.
     */
    public List<Partner> getPartnersByCircuitAndType(int idCircuit, int type) {

        List<Partner> list = Singleton.getInstance().getGlobalData().getPartnerList();
        List<Partner> listCircuitPartnersType = new ArrayList<>();

        for (Partner partner : list) {
            if (partner.getCircuit_idCircuit() == idCircuit && partner.getTypePartner() == type) {
                listCircuitPartnersType.add(partner);
            }
        }

        if (listCircuitPartnersType.size() == 0) {
            listCircuitPartnersType = mPartnerPersistence.getPartnersByCircuitAndType(idCircuit, type);
        }

        return listCircuitPartnersType;
    }


    public void setPartnerChecked(Partner obj) {
        mPartnerPersistence.setPartnerChecked(obj);
    }

    /**
     * Upserts by id. partnerExistsInDB loads and scans every stored partner, so each call reads
     * the whole partner table.
     */
    public void addPartner(Partner partner) {
        if (!partnerExistsInDB(partner.getId())) {
            mPartnerPersistence.createPartner(partner);
        } else {
            mPartnerPersistence.updatePartner(partner);
        }
    }

    /**
     * Same per-partner upsert as addPartner, repeated for each element, with one full-table scan
     * per partner.
     */
    public void addAllPartners(List<Partner> partnerList) {
        for (Partner partner : partnerList) {
            if (!partnerExistsInDB(partner.getId())) {
                mPartnerPersistence.createPartner(partner);
            } else {
                mPartnerPersistence.updatePartner(partner);
            }
        }
    }

    /**
     * Removes the partner from the in-memory list only, using List.remove with equals matching.
     * The stored row stays, so the persistence fallbacks can still return this partner.
     */
    public void deletePartnerFromCache(Partner partner) {
        Singleton.getInstance().getGlobalData().getPartnerList().remove(partner);
    }

    public void deletePartnerFromDB(Partner partner) {
        mPartnerPersistence.deletePartner(partner);
    }

    private boolean partnerExistsInCache(int id) {

        List<Partner> global = Singleton.getInstance().getGlobalData().getPartnerList();
        if (global == null) {
            return false;
        } else {
            for (int i = 0; i < global.size(); i++) {
                if (global.get(i).getId() == id) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Linear scan over all stored partners; returns true at the first id match.
     */
    private boolean partnerExistsInDB(int id) {

        List<Partner> local = mPartnerPersistence.getAllPartners();
        for (int i = 0; i < local.size(); i++) {
            if (local.get(i).getId() == id) {
                return true;
            }
        }
        return false;
    }
}
