/*
 * Checks that ProdosFileType.getFromFileExt maps file extensions to types without regard to case,
 * and that an unknown or empty extension falls back to NON.
 */
package red.arpanet.apple2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProdosFileTypeTest {
	@Test
	public void mapsExtensionsIgnoringCase() {
		assertEquals(ProdosFileType.TXT, ProdosFileType.getFromFileExt("S"));
		assertEquals(ProdosFileType.BIN, ProdosFileType.getFromFileExt("bmp"));
		assertEquals(ProdosFileType.FOT, ProdosFileType.getFromFileExt("hgr2"));
		assertEquals(ProdosFileType.MERLIN_RELOCATABLE, ProdosFileType.getFromFileExt("l"));
		// The CiderPress suffix checked here is the one MerlinConverterTest expects on
		// link.l#F800.
		assertEquals("#F800", ProdosFileType.getFromFileExt("l").getCiderPressExt());
	}

	@Test
	public void unknownExtensionsAreNon() {
		assertEquals(ProdosFileType.NON, ProdosFileType.getFromFileExt("png"));
		assertEquals(ProdosFileType.NON, ProdosFileType.getFromFileExt(""));
	}
}
