/*
 * Red, green, blue triples that AiiColorConverter measures squared distances against; PURPLE
 * differs from AiiColor.VIOLET's value.
 */
package red.arpanet.apple2.colors;

public class RgbColors {

    public static final int[] PURPLE = {255, 0, 190};
    public static final int[] GREEN = {0, 255, 0};
    public static final int[] BLUE = {0, 0, 255};
    public static final int[] ORANGE = {255, 64, 0};
    public static final int[] BLACK = {0, 0, 0};
    public static final int[] WHITE = {255, 255, 255};
    
}
