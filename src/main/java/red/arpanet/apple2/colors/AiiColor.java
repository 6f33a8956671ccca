/*
 * Eight Apple II HGR colors, each holding an ARGB int from java.awt.Color; BLACK1 and BLACK2, and
 * WHITE1 and WHITE2, carry identical values.
 */
package red.arpanet.apple2.colors;

import java.awt.Color;

public enum AiiColor {
    
    BLACK1 (Color.BLACK.getRGB()),
    VIOLET (new Color(0xC0, 0x00, 0xFF).getRGB()),
    GREEN (Color.GREEN.getRGB()),
    WHITE1 (Color.WHITE.getRGB()),
    BLACK2 (Color.BLACK.getRGB()),
    BLUE (Color.BLUE.getRGB()),
    ORANGE (new Color(0xFF, 0x40, 0x00).getRGB()),
    WHITE2 (Color.WHITE.getRGB());

	private int rgb = 0;
    
    
    private AiiColor(final int rgb) {
        this.rgb = rgb;
    }
    
    
    public int getRgb() {
        return this.rgb;
    }

}
