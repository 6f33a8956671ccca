/*
 * Builds HGR bytes from up to seven pixel colors and checks the bit layout: each color sets pixel
 * bits by position, and bit 7 selects the palette. hgrByte masks with 0xFF so that a byte with the
 * high bit set compares as 0x80 to 0xFF.
 */
package red.arpanet.apple2.colors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class HgrVerboseByteTest {
    private static int hgrByte(AiiColor... bits) {
        HgrVerboseByte b = new HgrVerboseByte();
        for (AiiColor bit : bits)
            b.addBit(bit);
        return b.getHgrByte() & 0xFF;
    }

    private static AiiColor[] seven(AiiColor color) {
        return new AiiColor[] { color, color, color, color, color, color, color };
    }

    @Test
    public void violetAndBlueSetEvenBitsGreenAndOrangeOdd() {
        // Violet fills the even bits 0, 2, 4, 6 for 0x55, and green fills the odd bits for 0x2A.
        // Blue and orange repeat these patterns with bit 7 set, giving 0xD5 and 0xAA.
        assertEquals(0x55, hgrByte(seven(AiiColor.VIOLET)));
        assertEquals(0x2A, hgrByte(seven(AiiColor.GREEN)));
        assertEquals(0xD5, hgrByte(seven(AiiColor.BLUE)));
        assertEquals(0xAA, hgrByte(seven(AiiColor.ORANGE)));
        assertEquals(0x7F, hgrByte(seven(AiiColor.WHITE2)));
        // unfilled bits are black
        assertEquals(0x03, hgrByte(AiiColor.WHITE1, AiiColor.GREEN));
    }

    @Test
    public void paletteByMajorityTiesToVioletGreen() {
        // The first four bits are on (0x0F), and three of the four colors are blue or orange, so
        // bit 7 is set for 0x8F.
        assertEquals(0x8F, hgrByte(AiiColor.BLUE, AiiColor.ORANGE, AiiColor.BLUE, AiiColor.GREEN));
        // Orange lands on even bit 2, which it cannot set, and violet and green outvote it, so
        // only bits 0 and 1 stay on.
        assertEquals(0x03, hgrByte(AiiColor.VIOLET, AiiColor.GREEN, AiiColor.ORANGE));
        // One vote each is a tie, which leaves bit 7 clear.
        assertEquals(0x03, hgrByte(AiiColor.BLUE, AiiColor.GREEN));
    }

    @Test
    public void eighthBitIsRefused() {
        HgrVerboseByte b = new HgrVerboseByte();
        for (AiiColor bit : seven(AiiColor.WHITE1))
            b.addBit(bit);
        // addBit returns false once seven bits are in, and the byte keeps its 0x7F.
        assertFalse(b.addBit(AiiColor.BLACK1));
        assertEquals(0x7F, b.getHgrByte());
    }
}
