package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

public class PointService {
}
