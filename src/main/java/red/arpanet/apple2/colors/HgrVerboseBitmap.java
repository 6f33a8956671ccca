/*
 * Collects AiiColor pixels into seven-pixel HgrVerboseByte values and prints them as assembler DB
 * lines. addBit fills the current byte and, when it reports full, appends it to the list and
 * retries on a fresh one. The last partial byte joins the list only after a final nextByte call.
 */
package red.arpanet.apple2.colors;

import java.util.ArrayList;
import java.util.List;

public class HgrVerboseBitmap {

    protected List<HgrVerboseByte> hgrBytes = null;
    protected HgrVerboseByte currentByte = null;

    public HgrVerboseBitmap() {
        hgrBytes = new ArrayList<HgrVerboseByte>();
        currentByte = new HgrVerboseByte();
    }

    public void addBit (AiiColor bit) {
        boolean success = currentByte.addBit(bit);
        if (!success) {
            nextByte();
            currentByte.addBit(bit);
        }
    }

    public void nextByte() {
        hgrBytes.add (currentByte);
        currentByte = new HgrVerboseByte();
    }

    public List<HgrVerboseByte> getHgrBytes() {
        return this.hgrBytes;
    }

    /**
     * The tile name shares its line with the first DB entry, and each byte prints as two
     * upper-case hex digits, e.g. ' DB $8A'.
     */
    public void printHgrTileAsm (String tileName) {
        StringBuilder sb = new StringBuilder(tileName.toUpperCase());
        for (HgrVerboseByte hgrvb : this.hgrBytes) {
            sb.append(" DB $");
            sb.append(String.format("%02x", hgrvb.getHgrByte()).toUpperCase());
            sb.append("\n");
        }
        sb.append("\n");
        System.out.println("\nBitmap Image ASM: \n");
        System.out.println("\n");
        System.out.println(sb.toString());
        System.out.println("\n");
    }

}
