/*
 * Provides six shared instances with no state; since equals comes from Object, two of them match
 * only when they are the same reference.
 */
package unnamed;

/**
 * Distinct marker instances compared by identity.
 */
public final class Marker {
    public static final Marker first = new Marker();
    public static final Marker second = new Marker();
    public static final Marker third = new Marker();
    public static final Marker fourth = new Marker();
    public static final Marker fifth = new Marker();
    public static final Marker sixth = new Marker();
}
