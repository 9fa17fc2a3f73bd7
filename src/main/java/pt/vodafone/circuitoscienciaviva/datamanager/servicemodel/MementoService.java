/*
 * Declares an empty service class with no fields or methods.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

public class MementoService {
}
