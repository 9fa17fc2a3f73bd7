package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

public class RouteMapService {
}
