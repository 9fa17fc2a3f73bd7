/*
 * Declares an empty mapper class with no fields or methods.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

public class CheckPointMapper {
}
