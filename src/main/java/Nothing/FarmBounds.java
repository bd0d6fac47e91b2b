/*
 * Holds the farm's column count, read from the map resource by GameMap.openMap.
 */
package Nothing;

public final class FarmBounds {
    public static int columns;
}
