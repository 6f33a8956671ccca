/*
 * Checks that AiiColorConverter.convertColor picks the nearest of six Apple II colors for an RGB
 * triple, with BLACK1 and WHITE1 for the dark and light ends.
 */
package red.arpanet.apple2.colors;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AiiColorConverterTest {
    @Test
    public void picksNearestOfSixColors() {
        assertEquals(AiiColor.BLACK1, AiiColorConverter.convertColor(20, 20, 20));
        assertEquals(AiiColor.WHITE1, AiiColorConverter.convertColor(240, 230, 250));
        assertEquals(AiiColor.ORANGE, AiiColorConverter.convertColor(200, 30, 0));
        assertEquals(AiiColor.VIOLET, AiiColorConverter.convertColor(230, 0, 170));
        assertEquals(AiiColor.GREEN, AiiColorConverter.convertColor(30, 200, 40));
        assertEquals(AiiColor.BLUE, AiiColorConverter.convertColor(10, 20, 200));
    }

    @Test
    public void equalDistanceGoesToTheLaterColor() {
        // This input is expected to be equally far from two palette colors and to resolve to BLUE,
        // the later one.
        assertEquals(AiiColor.BLUE, AiiColorConverter.convertColor(0, 128, 128));
    }
}
