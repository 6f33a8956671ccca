/*
 * The two HGR palettes; HgrVerboseByte picks one per byte, with ties going to VIOLET_GREEN.
 */
package red.arpanet.apple2.colors;

public enum AiiHgrPalette {

    VIOLET_GREEN,
    ORANGE_BLUE;

}
