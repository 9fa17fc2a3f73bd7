/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package pt.vodafone.circuitoscienciaviva;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="pt.vodafone.circuitoscienciaviva.permission.C2D_MESSAGE";
  }
}
