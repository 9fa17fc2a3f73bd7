/*
 * Empty class: it declares no fields, constructors or methods.
 */
package pt.vodafone.circuitoscienciaviva.businessmanager;

public class LocationBusiness
{
}
