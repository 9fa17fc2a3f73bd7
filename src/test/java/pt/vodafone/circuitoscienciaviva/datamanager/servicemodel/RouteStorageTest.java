/*
 * Checks that a detailed route and its steps, fetched online through RouteBusiness and
 * StepBusiness, load again offline. The route must come back with images, discovery forms and
 * partners, and the steps with challenges, options and zoom texts. Both tests run
 * storeRouteAndSteps first, and every later load goes through the same helpers. Each helper waits
 * on one AtomicReference that the success callback fills with the result and the error callback
 * with its message.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.businessmanager.RouteBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.StepBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Challenge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.DiscoveryForm;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.GlobalData;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Option;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;

/**
 * A route and its steps as the route screen has them stored (circuits first, then the detailed route, then its
 * steps for the logged-in user), read back through the same business classes at a later start without a network.
 */
public class RouteStorageTest extends RouteHarness {

    @Test
    public void routeIsReadBackWithItsImagesFormsAndPartners() {
        storeRouteAndSteps();

        Route route = loadRoute();

        // The four fields are joined with spaces, so "12 B 2h 3 km" checks id 12, name B, duration
        // 2h and distance 3 km at once.
        assertEquals("12 B 2h 3 km",
                route.getId() + " " + route.getName() + " " + route.getDuration() + " " + route.getDistance());
        List<String> children = new ArrayList<>();
        // Images, forms and partners go into one list in that order. The expectation therefore
        // reads one image legend, two forms (A pé, Bicicleta), then partners 63 and 64.
        for (Images image : route.getListImagesObj()) {
            children.add(image.getLegend());
        }
        for (DiscoveryForm form : route.getListDiscoveryFormObj()) {
            children.add(form.getDiscoveryForm());
        }
        for (Partner partner : route.getListPartnersObj()) {
            children.add(partner.getId() + " " + partner.getName());
        }
        assertEquals("[Belém: o rio e as descobertas, A pé, Bicicleta, 63 Pastelaria de Belém, 64 Caiaques no Tejo]",
                children.toString());
    }

    @Test
    public void stepsAreReadBackWithTheirChallengesOptionsZoomTextsAndPartners() {
        storeRouteAndSteps();

        List<String> steps = new ArrayList<>();
        // Both loads here run after the reset in storeRouteAndSteps, so route and steps can come
        // only from storage.
        for (Step step : loadSteps(loadRoute())) {
            List<String> options = new ArrayList<>();
            for (Challenge challenge : step.getListChallengeObj()) {
                options.add(challenge.getId() + ":");
                // Options are read per challenge id through OptionService rather than from the
                // step; for example, challenge 5 gives Vénus, Marte, Mercúrio after the "5:"
                // marker.
                for (Option option : new OptionService().getAllChallengeOptions(challenge.getId())) {
                    options.add(option.getOption());
                }
            }
            List<String> partners = new ArrayList<>();
            for (Partner partner : step.getListPartners()) {
                partners.add(partner.getName());
            }
            // get(0) on both zoom lists requires every step to have at least one zoom-out and one
            // zoom-in; trim drops whitespace around the stored text.
            steps.add(step.getId() + " " + step.getName() + " checked=" + step.getChecked()
                    + " events=" + step.getContainsEventsRoute() + " " + options + " "
                    + step.getListZoomOuts().get(0).getText().trim() + " / "
                    + step.getListZoomIns().get(0).getText().trim() + " " + partners);
        }

        // All three steps come back checked, only step 121 has events, and only step 122 has a
        // partner.
        assertEquals("[121 Planetário checked=true events=true [5:, Vénus, Marte, Mercúrio] "
                        + "O que rodeia Planetário. / Um pormenor de Planetário a não perder. [], "
                        + "122 Padrão dos Descobrimentos checked=true events=false "
                        + "[6:, Astrolábio, Telescópio, Barómetro] O que rodeia Padrão dos Descobrimentos. / "
                        + "Um pormenor de Padrão dos Descobrimentos a não perder. [Pastelaria de Belém], "
                        + "123 Torre de Belém checked=true events=false [7:, Granito, Calcário lioz, Basalto] "
                        + "O que rodeia Torre de Belém. / Um pormenor de Torre de Belém a não perder. []]",
                steps.toString());
    }

    /** Stores what the route screen stores online, then empties the caches and the network as at a later start. */
    private static void storeRouteAndSteps() {
        logIn("ana@exemplo.pt", "ciencia123");
        loadCircuits();
        // This loadRoute call still runs online, and its result is passed on to loadSteps so the
        // steps are stored too.
        loadSteps(loadRoute());
        new GlobalData();
        setNetwork(-1);
    }

    private static Route loadRoute() {
        AtomicReference<Object> answer = new AtomicReference<>();
        new RouteBusiness(new RouteBusiness.RouteBusinessListener() {
            @Override
            public void callbackDataRouteBusiness(Route route) {
                answer.set(route);
            }

            @Override
            public void callbackErrorRouteBusiness(String error) {
                answer.set(error);
            }
        }).getDetailedRouteAsync(12, 1);
        return awaitAnswer(answer, Route.class);
    }

    private static List<Step> loadSteps(Route route) {
        AtomicReference<Object> answer = new AtomicReference<>();
        new StepBusiness(new StepBusiness.StepBusinessListener() {
            @Override
            public void onGetStepByRouteAsyncCompleted(List<Step> steps) {
                answer.set(steps);
            }

            @Override
            public void callbackErrorStepBusiness(String error) {
                answer.set(error);
            }
        }).getStepsByRouteAsync(route);
        return awaitAnswer(answer, List.class);
    }
}
