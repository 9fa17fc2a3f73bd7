/*
 * Checks that data the business classes fetch online can be loaded again offline with its nested
 * lists intact. Each test first loads through the business classes while the backend answers. It
 * then creates a new GlobalData and calls setNetwork(-1) before loading again, so the second
 * answer must come from what the first loads stored. Loads are asynchronous: each helper passes a
 * listener that puts either the result or the error text into one AtomicReference. That reference
 * is handed to awaitAnswer together with the type the result should have.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.businessmanager.EventBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.FilterBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Center;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.City;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Event;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Experience;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.GlobalData;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Surrounding;

/**
 * Circuits and events as the business classes store them from the backend's answers, read back from the database
 * at a later start without a network (the caches emptied as a new process has them).
 */
public class CircuitStorageTest extends RouteHarness {

    @Test
    public void circuitIsReadBackWithItsRoutesCentresImagesExperiencesAndSurroundings() {
        // Filters and circuits are both stored while online; only the load after the reset is the
        // one under test.
        loadFilters();
        loadCircuits();
        new GlobalData();
        setNetwork(-1);

        // Taking element 0 assumes the stored list is not empty and that circuit 1 comes first, as
        // the next assertion checks.
        Circuit circuit = loadCircuits().get(0);

        assertEquals(1, circuit.getId());
        assertEquals("Lisboa Ribeirinha", circuit.getName());
        List<String> routes = new ArrayList<>();
        for (Route route : circuit.getListRoutes()) {
            // Each route becomes "id name duration", so the expected string lists routes 11 and 12
            // in stored order.
            routes.add(route.getId() + " " + route.getName() + " " + route.getDuration());
        }
        assertEquals("[11 A 1h30, 12 B 2h]", routes.toString());
        List<String> centers = new ArrayList<>();
        for (Center center : circuit.getListCienciaViva()) {
            centers.add(center.getId() + " " + center.getName());
        }
        // Only the count and the first centre's id are checked; the prefix "101 " with its
        // trailing space keeps an id such as 1010 from passing.
        assertEquals(2, centers.size());
        assertTrue(centers.get(0), centers.get(0).startsWith("101 "));
        List<String> images = new ArrayList<>();
        for (Images image : circuit.getListImagesObj()) {
            // Stripping the backend's base URL leaves only the path, for example
            // /files/img/azul.png, so the expectation does not depend on where the backend listens
            // in a given run.
            images.add(image.getLegend() + " " + image.getImageUrl().replace(backend.baseUrl(), ""));
        }
        assertEquals("[Parque das Nações /files/img/azul.png, Belém /files/img/turquesa.png]", images.toString());
        List<String> filters = new ArrayList<>();
        for (Experience experience : circuit.getListExperiences()) {
            filters.add(experience.getId() + " " + experience.getName());
        }
        // Experiences are added before surroundings, so the expected list holds experience ids 1
        // and 3 followed by surroundings 7 and 8.
        for (Surrounding surrounding : circuit.getListEnvironment()) {
            filters.add(surrounding.getId() + " " + surrounding.getName());
        }
        assertEquals("[1 Ciência e tecnologia, 3 História e património, 7 Cidade, 8 Rio]", filters.toString());
    }

    @Test
    public void eventFlagsSurviveTheRoundTrip() {
        loadCircuits();
        // Only the first event of circuit 4 gets both flags set, and it is written back through
        // EventService while still online.
        List<Event> events = loadEvents(4);
        Event event = events.get(0);
        event.setContainsCheckPoint(true);
        event.setChecked(true);
        new EventService().addEvent(event);
        setNetwork(-1);

        List<String> flags = new ArrayList<>();
        // Offline, the three stored events come back in the same order. The first id is read from
        // the event object, while ids 6 and 9 are fixed and keep both flags false.
        for (Event stored : loadEvents(4)) {
            flags.add(stored.getId() + " " + stored.getContainsCheckPoint() + " " + stored.getChecked());
        }

        assertEquals("[" + event.getId() + " true true, 6 false false, 9 false false]", flags.toString());
    }

    private static void loadFilters() {
        AtomicReference<Object> answer = new AtomicReference<>();
        // The cities callbacks stay empty because only getFiltersAsync is called. A filter failure
        // stores its message instead of a list, so awaitAnswer is given a value of another type.
        new FilterBusiness(new FilterBusiness.FilterBusinessListener() {
            @Override
            public void callbackDataFilterBusiness(List<Experience> experiences, List<Surrounding> surroundings) {
                answer.set(experiences);
            }

            @Override
            public void callbackDataCitiesBusiness(List<City> cities) {
            }

            @Override
            public void callbackDataFilterFailed(String erro) {
                answer.set(erro);
            }

            @Override
            public void callbackDataCitiesFailed(String erro) {
            }
        }).getFiltersAsync();
        // Only the experiences list is put in the reference; the circuit test reads surroundings
        // back through the circuit instead.
        awaitAnswer(answer, List.class);
    }

    private static List<Event> loadEvents(int circuitId) {
        AtomicReference<Object> answer = new AtomicReference<>();
        new EventBusiness(new EventBusiness.EventBusinessListener() {
            @Override
            public void onGetEventsAsyncCompleted(List<Event> events) {
                answer.set(events);
            }

            @Override
            public void onGetEventsAsyncFailed(String error) {
                answer.set(error);
            }

            // Left empty since this helper waits only on the list answer or its error.
            @Override
            public void onGetEventByIdAsyncCompleted(Event event) {
            }
        }).getEventsByCircuitAsync(circuitId);
        return awaitAnswer(answer, List.class);
    }
}
