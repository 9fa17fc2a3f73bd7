/*
 * Holds an error code and message; the class exposes neither field.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

public class Error {

    private int mCode;
    private String mMessage;


    public Error() {
    }

}
