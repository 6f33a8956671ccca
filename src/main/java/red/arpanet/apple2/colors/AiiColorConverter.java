package red.arpanet.apple2.colors;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps any RGB value to the nearest of six HGR colors by squared distance to the RgbColors
 * triples. Black and white come back only as BLACK1 and WHITE1, never BLACK2 or WHITE2.
 */
public class AiiColorConverter {
    
    /**
     * Converts from any arbitrary RGB value to the closest possible
     * Apple II HGR color.  The conversion is done by calculating the
     * distance from the given RGB value to each of the six possible HGR
     * colors and taking the result of the shortest distance.
     * 
     * @param red The Red value (<code>0-255</code>)
     * @param green The Green value (<code>0-255</code>)
     * @param blue The Blue value (<code>0-255</code>)
     * 
     * @return The Apple II HGR color closest to the given arbitrary RGB value
     */
    public static AiiColor convertColor (final int red, final int green, final int blue) {
        // Inputs are not range-checked. For example, (200,30,0) is 4181 from orange, 40025 from
        // purple and 40900 from black, so ORANGE is returned.
        return getColorByDistance (red, green, blue);
    }

    //
    // Private methods 
    //

    /**
     * Calculates the distance in 3D space (R,G,B) from each of the six possible
     * Apple II HGR colors to the given RGB value, and then returns the color with
     * the shortest distance.
     * 
     * @param red The Red value (<code>0-255</code>)
     * @param green The Green value (<code>0-255</code>)
     * @param blue The Blue value (<code>0-255</code>)
     * 
     * @return The Apple II HGR color closest to the given arbitrary RGB value
     */
    private static AiiColor getColorByDistance (final int red, final int green, final int blue) {
        
        // First, calculate the distance from the given RGB values to each of
        // the six Apple II HGR colors
        final int blackDistance = getBlackDistance (red, green, blue);
        final int whiteDistance = getWhiteDistance (red, green, blue);
        final int purpleDistance = getPurpleDistance (red, green, blue);
        final int greenDistance = getGreenDistance (red, green, blue);
        final int blueDistance = getBlueDistance (red, green, blue);
        final int orangeDistance = getOrangeDistance (red, green, blue);
        
        // Now, create a map of each of the Apple II colors and the calculated
        // distances from them to the given RGB
        final Map<Integer, AiiColor> colorValues = new HashMap<> (4);
        // Keys are distances, so equal distances collide and the later put replaces the earlier.
        // For example, (0,128,128) is 32513 from both green and blue, and BLUE wins because it is
        // put after GREEN.
        colorValues.put (blackDistance, AiiColor.BLACK1);
        colorValues.put (whiteDistance, AiiColor.WHITE1);
        colorValues.put (purpleDistance, AiiColor.VIOLET);
        colorValues.put (greenDistance, AiiColor.GREEN);
        colorValues.put (blueDistance, AiiColor.BLUE);
        colorValues.put (orangeDistance, AiiColor.ORANGE);

        // Convert the distances into an array, and sort it, so that the
        // smallest distance is listed first
        final Integer[] sortedColors = colorValues.keySet().toArray(new Integer[0]);
        // Six puts leave at least one key, so index 0 always exists.
        Arrays.sort (sortedColors);
        
        // Get the smallest distance from the array, and from that get the
        // closest Apple II HGR color, and return it
        return colorValues.get (sortedColors[0]);
        
    }


    /**
     * Returns the squared distance from black (R=0,G=0,B=0)
     * to the given RGB value.
     * 
     * @param red The Red value (<code>0-255</code>)
     * @param green The Green value (<code>0-255</code>)
     * @param blue The Blue value (<code>0-255</code>)
     * 
     * @return The squared distance from black to the given RGB
     */
    private static int getBlackDistance (final int red, final int green, final int blue) {
        final int dRed = red - RgbColors.BLACK[0];
        final int dGreen = green - RgbColors.BLACK[1];
        final int dBlue = blue - RgbColors.BLACK[2];
        // The square root is skipped because it does not change which distance is smallest. The
        // largest possible value for 0-255 inputs, 3 * 255 * 255 = 195075, fits easily in an int.
        return (dRed * dRed) + (dGreen * dGreen) + (dBlue * dBlue);
    }

    
    /**
     * Returns the squared distance from white (R=255,G=255,B=255)
     * to the given RGB value.
     * 
     * @param red The Red value (<code>0-255</code>)
     * @param green The Green value (<code>0-255</code>)
     * @param blue The Blue value (<code>0-255</code>)
     * 
     * @return The squared distance from white to the given RGB
     */
    private static int getWhiteDistance (final int red, final int green, final int blue) {
        final int dRed = red - RgbColors.WHITE[0];
        final int dGreen = green - RgbColors.WHITE[1];
        final int dBlue = blue - RgbColors.WHITE[2];
        return (dRed * dRed) + (dGreen * dGreen) + (dBlue * dBlue);
    }

    
    /**
     * Returns the squared distance from purple (Apple II purple
     * only - R=255,G=0,B=190) to the given RGB value.
     * 
     * @param red The Red value (<code>0-255</code>)
     * @param green The Green value (<code>0-255</code>)
     * @param blue The Blue value (<code>0-255</code>)
     * 
     * @return The squared distance from Apple II purple to the
     *  given RGB
     */
    private static int getPurpleDistance (final int red, final int green, final int blue) {
        // This purple target (255,0,190) is not the RGB held by AiiColor.VIOLET (192,0,255), so a
        // match is judged against a different shade than getRgb() reports.
        final int dRed = red - RgbColors.PURPLE[0];
        final int dGreen = green - RgbColors.PURPLE[1];
        final int dBlue = blue - RgbColors.PURPLE[2];
        return (dRed * dRed) + (dGreen * dGreen) + (dBlue * dBlue);
    }

    
    /**
     * Returns the squared distance from green (R=0,G=255,B=0)
     * to the given RGB value.
     * 
     * @param red The Red value (<code>0-255</code>)
     * @param green The Green value (<code>0-255</code>)
     * @param blue The Blue value (<code>0-255</code>)
     * 
     * @return The squared distance from green to the given RGB
     */
    private static int getGreenDistance (final int red, final int green, final int blue) {
        final int dRed = red - RgbColors.GREEN[0];
        final int dGreen = green - RgbColors.GREEN[1];
        final int dBlue = blue - RgbColors.GREEN[2];
        return (dRed * dRed) + (dGreen * dGreen) + (dBlue * dBlue);
    }


    /**
     * Returns the squared distance from blue (R=0,G=0,B=255)
     * to the given RGB value.
     * 
     * @param red The Red value (<code>0-255</code>)
     * @param green The Green value (<code>0-255</code>)
     * @param blue The Blue value (<code>0-255</code>)
     * 
     * @return The squared distance from blue to the given RGB
     */
    private static int getBlueDistance (final int red, final int green, final int blue) {
        final int dRed = red - RgbColors.BLUE[0];
        final int dGreen = green - RgbColors.BLUE[1];
        final int dBlue = blue - RgbColors.BLUE[2];
        return (dRed * dRed) + (dGreen * dGreen) + (dBlue * dBlue);
    }


    /**
     * Returns the squared distance from Apple II orange only
     * (R=255,G=64,B=0) to the given RGB value.
     * 
     * @param red The Red value (<code>0-255</code>)
     * @param green The Green value (<code>0-255</code>)
     * @param blue The Blue value (<code>0-255</code>)
     * 
     * @return The squared distance from Apple II orange to the
     *  given RGB
     */
    private static int getOrangeDistance (final int red, final int green, final int blue) {
        final int dRed = red - RgbColors.ORANGE[0];
        final int dGreen = green - RgbColors.ORANGE[1];
        final int dBlue = blue - RgbColors.ORANGE[2];
        return (dRed * dRed) + (dGreen * dGreen) + (dBlue * dBlue);
    }


}
