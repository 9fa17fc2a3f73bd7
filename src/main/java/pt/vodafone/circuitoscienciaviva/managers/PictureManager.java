/*
 * Declares an empty class with no fields or methods.
 */
package pt.vodafone.circuitoscienciaviva.managers;

public class PictureManager {

}
