/*
 * Declares an empty class with no fields or methods yet.
 */
package pt.vodafone.circuitoscienciaviva.BaseFiles;

public class AppData {
}
