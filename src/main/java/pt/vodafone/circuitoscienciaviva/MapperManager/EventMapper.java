/*
 * Converts a JSON array of events into a list of Event objects, one per array element. Each Event
 * gets its image, optional contact and price details, and start and end date parts. A failing
 * element is logged but still added, so the list always has the same length as the array.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Event;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;

public class EventMapper {

    /**
     * Each element must be a JSON object for getJSONObject; an element that is not one throws, is
     * caught, and leaves an empty Event in the list.
     */
    public List<Event> convertToEvents(JSONArray jsonArray){
        List<Event> listEvents =  new ArrayList<>();
        Event event;
        JSONObject jsonObj;
        for (int i = 0; i < jsonArray.length(); i++) {
            event = new Event();
            try{
                // Required keys throw if absent, and the Event keeps whatever was set before the
                // failing key.
                jsonObj = jsonArray.getJSONObject(i);
                event.setTypeEvent(jsonObj.getInt("id_eventtype"));
                event.setId(jsonObj.getInt("id_event"));
                event.setName(jsonObj.getString("title"));
                Images images = new Images();
                images.setImageUrl(jsonObj.getString("img"));
                // The image carries the event id, so id_event must be read before this line.
                images.setEventId(event.getId());
                event.setImageObj(images);
                event.setCircuitName(jsonObj.getString("city"));
                event.setDescription(Html.fromHtml(jsonObj.getString("summary")).toString().replace("\n\n","\n"));
                // An empty id_circuito string means no circuit and maps to 0; otherwise getInt
                // converts it, so "5" gives 5.
                if (jsonObj.getString("id_circuito").isEmpty()) {
                    event.setCircuit_idCircuit(0);
                } else {
                    event.setCircuit_idCircuit(jsonObj.getInt("id_circuito"));
                }

                // Optional keys are checked with has, so absent ones are skipped and keep the
                // Event defaults.
                if (jsonObj.has("address")){
                    event.setAddress(jsonObj.getString("address"));
                }
                if(jsonObj.has("phone")){
                    event.setTlm(jsonObj.getString("phone"));
                }
                if (jsonObj.has("email")){
                    event.setEmail(jsonObj.getString("email"));
                }
                if (jsonObj.has("id_event_implantation")){
                    event.setIdEventImplantation(jsonObj.getString("id_event_implantation"));
                }

                if (jsonObj.has("price")) {
                    String price = jsonObj.getString("price");
                    event.setPrice(price);
                    // Swaps the U+0080 character for the euro sign U+20AC, so a price of 5
                    // followed by U+0080 is stored as 5€.
                    if (price.contains("\u0080")) {
                        event.setPrice(event.getPrice().replace("\u0080", "\u20AC"));
                    }
                }
                if (jsonObj.has("owner")) {
                    event.setOrganization(jsonObj.getString("owner"));
                }
                if (jsonObj.has("schedule")){
                    event.setSchedule(jsonObj.getString("schedule"));

                }
                if (jsonObj.has("ages")){
                    event.setMinAge(jsonObj.getString("ages"));
                }
                if (jsonObj.has("date")){
                    event.setDate(jsonObj.getString("date"));

                }
                // The start and end date parts and url are required: a missing one throws and
                // skips the rest, but the Event is still added.
                event.setDay(jsonObj.getString("day"));
                event.setYear(jsonObj.getString("year"));
                event.setMonth(jsonObj.getString("month"));
                event.setWeekDay(jsonObj.getString("weekday"));

                event.setDayTo(jsonObj.getString("dayto"));
                event.setYearTo(jsonObj.getString("yearto"));
                event.setMonthTo(jsonObj.getString("monthto"));
                event.setWeekDayTo(jsonObj.getString("weekdayto"));
                event.setWebsite(jsonObj.getString("url"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            listEvents.add(event);
        }
        return listEvents;
    }
}
