/*
 * Declares an empty public service class with no fields or methods.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

public class GlobalModelService {
}
