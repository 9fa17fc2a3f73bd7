/*
 * Serves events from the events list of Singleton's GlobalData when it holds any, and otherwise
 * from EventPersistence. Writes go to the store as create-or-update, decided by scanning all
 * stored events for the same id. addAllEvents also puts the given list into global data.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.EventPersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Event;

public class EventService {

    private EventPersistence mEventPersistence;

    public EventService() {
        mEventPersistence = new EventPersistence(Singleton.getInstance().getContext());
    }

    /**
     * A null or empty global list falls through to the store. The stored list is returned without
     * being put into global data.
     */
    public List<Event> getEvents(){
        List <Event> globalListEvent = Singleton.getInstance().getGlobalData().getEvents();
        if (globalListEvent!= null && globalListEvent.size()>0)
            return globalListEvent;
        return mEventPersistence.getAllEvents();
    }

    /**
     * When the global list is null this returns null without asking the store. Otherwise a cache
     * miss falls back to a store lookup by id.
     */
    public Event getEventById(int eventId){
        List<Event> globalListEvent = Singleton.getInstance().getGlobalData().getEvents();
        if (globalListEvent == null)
            return null;
        for (Event event : globalListEvent){
            if (event.getId()==eventId)
                return event;
        }
        return mEventPersistence.getEvent(eventId);
    }

    public List<Event> getEventsByCircuitId(int circuitId){
         return mEventPersistence.getCircuitEvents(circuitId);
    }

    public void addEvent(Event event){
        if(!eventExistsInBD(event))
            mEventPersistence.createEvent(event);
        else
            mEventPersistence.updateEvent(event);
    }

    /**
     * The list is set in global data before the store is written. Each event triggers a full
     * getAllEvents read in eventExistsInBD, so n events mean n table reads.
     */
    public void addAllEvents(List<Event> eventList){
        Singleton.getInstance().getGlobalData().setEvents(eventList);
        for (Event event : eventList){
            if(!eventExistsInBD(event))
                mEventPersistence.createEvent(event);
            else
                mEventPersistence.updateEvent(event);
        }
    }

    public void deleteEvent(Event event){
        Singleton.getInstance().getGlobalData().getEvents().remove(event);
        mEventPersistence.deleteEvent(event);
    }

    /**
     * After the table delete, global data is set to whatever the store now returns, which keeps
     * the two in step.
     */
    public void deleteAllEvents(){
        mEventPersistence.deleteAllEvents();
        Singleton.getInstance().getGlobalData().setEvents(mEventPersistence.getAllEvents());
    }

    private boolean eventExistsInCache(Event event){
        List<Event> globalListEvent = Singleton.getInstance().getGlobalData().getEvents();
        if (globalListEvent == null)
            return false;
        for (int i = 0; i < globalListEvent.size() ;i++){
            if (globalListEvent.get(i).getId() == event.getId())
                return true;
        }
        return false;
    }

    private boolean eventExistsInBD(Event event){
        List<Event> eventList = mEventPersistence.getAllEvents();
        for (int i = 0;i < eventList.size();i++){
            if (eventList.get(i).getId() == event.getId())
                return true;
        }
        return false;
    }
}
