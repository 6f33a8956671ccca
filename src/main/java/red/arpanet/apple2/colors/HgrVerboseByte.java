package red.arpanet.apple2.colors;

/**
 * Collects up to seven pixel colors for one HGR byte and picks its palette by majority of colored
 * pixels.
 */
public class HgrVerboseByte {
    
    private static final int HGR_BITS_PER_BYTE = 7;
    /**
     * This is bit 7, the palette bit; pixels use bits 0 through 6.
     */
    private static final int PALETTE_BIT = 128;
    
    protected AiiColor[] hgrBits = null;
    protected AiiHgrPalette palette = null;
    protected int currentPosition;
    protected int violetGreenCount;
    protected int orangeBlueCount;

    public HgrVerboseByte() {
        this.hgrBits = new AiiColor[HGR_BITS_PER_BYTE];
        this.palette = AiiHgrPalette.VIOLET_GREEN; // assume the palette is violet_green
        this.currentPosition = 0;
        this.violetGreenCount = 0;
        this.orangeBlueCount = 0;
    }


    /**
     * Returns false without changing anything once seven bits are held. The palette is recomputed
     * on every add, so only the final counts matter. For example, VIOLET, GREEN, ORANGE gives 2 to
     * 1, so the palette is VIOLET_GREEN.
     */
    public boolean addBit (AiiColor bit) {

        // If we're already at the max number of bits (even if some are
        // null, indicating black), return false so we start a new byte
        if (this.currentPosition >= HGR_BITS_PER_BYTE)
            return false;

        // Tick up our counters for the palettes. BLACK and WHITE
        // aren't included, as they can go with either palette.
        if (bit.equals(AiiColor.VIOLET) ||
                bit.equals(AiiColor.GREEN))
        {
            this.violetGreenCount++;
        }
        else if (bit.equals(AiiColor.ORANGE) ||
                bit.equals(AiiColor.BLUE))
        {
            this.orangeBlueCount++;
        }

        // Always add the bit to our array
        this.hgrBits[this.currentPosition++] = bit;

        // Set the palette based on whichever color is more prevalent
        // in this byte so far. Ties go to violet_green.
        if (this.violetGreenCount >= this.orangeBlueCount) {
            this.palette = AiiHgrPalette.VIOLET_GREEN;
        } else {
            this.palette = AiiHgrPalette.ORANGE_BLUE;
        }

        // Return true because we successfully added the bit to this byte
        return true;

    }


    /**
     * This fills empty slots with black in place, so calling it changes the stored bits.
     */
    public byte getHgrByte() {

        // 0. make sure the array is complete first
        //    (fill unused bits with black)
        fillNulls();


        // 1. Get byte that ignores the palette
        byte hgrByte = getByteIgnorePallette();

        // 2. Set the palette bit based on which palette was found
        if (this.palette.equals(AiiHgrPalette.ORANGE_BLUE)) {
            // The byte is signed, so setting bit 7 makes it negative. For example, 0x01 becomes
            // 0x81, which is -127; %02x still prints it as 81.
            hgrByte |= PALETTE_BIT;
        } else {
            hgrByte &= ~PALETTE_BIT;
        }

        // 3. Return the fully calculated HGR byte
        return hgrByte;

    }


    protected byte getByteIgnorePallette() {

        byte hgrByte = 0;
        byte currBit = 0x01;
        // Pixel i maps to bit i, least significant first. A colored pixel sets its bit only when
        // its color fits the position, so GREEN at position 0 gives 0. For example, VIOLET, GREEN,
        // VIOLET, GREEN, VIOLET, GREEN, VIOLET gives 0x7F.
        for (int i = 0; i < hgrBits.length; i++) {
            AiiColor bitColor = hgrBits[i];
            if (bitColor.equals(AiiColor.WHITE1) ||
                    bitColor.equals(AiiColor.WHITE2)) {
                hgrByte |= currBit; // white is always on
            }
            else if (bitColor.equals(AiiColor.BLACK1) ||
                    bitColor.equals(AiiColor.BLACK2)) {
                hgrByte &= ~currBit; // black is always off
            }
            else {
                // Violet and Blue occur on even bits, and Green and Orange
                // always occur on odd.
                if (i % 2 == 0) {
                    if (bitColor.equals(AiiColor.VIOLET) ||
                            bitColor.equals(AiiColor.BLUE)) {
                        hgrByte |= currBit;
                    } else {
                        hgrByte &= ~currBit;
                    }
                } else {
                    if (bitColor.equals(AiiColor.GREEN) ||
                            bitColor.equals(AiiColor.ORANGE)) {
                        hgrByte |= currBit;
                    } else {
                        hgrByte &= ~currBit;
                    }
                }
            }
            currBit <<= 1;
        }

        return hgrByte;

    }


    /**
     * Both blacks clear their bit, so the choice between them changes only the stored constant,
     * not the byte value.
     */
    protected void fillNulls() {

        // Determine which color to use for unused bits based on
        // the palette for this byte
        AiiColor black = (this.palette.equals(AiiHgrPalette.VIOLET_GREEN)) ?
                AiiColor.BLACK1 : AiiColor.BLACK2;

        // Set each of our unused bits to black so we don't get
        // null array elements later on
        for (int i = 0; i < this.hgrBits.length; i++) {
            if (hgrBits[i] == null) {
                hgrBits[i] = black;
            }
        }
        
    }

}
