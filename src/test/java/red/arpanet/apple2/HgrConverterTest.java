/*
 * Tests the HgrConverter command-line tool end to end by capturing what it prints. A call with one
 * argument should print usage. A call with an input and an output folder should write a BMP for
 * each readable image and print a listing of labelled DB lines. The conversion test builds small
 * images in three formats plus unreadable files and seeds the output folder. It then checks which
 * files exist, the colors in one written bitmap and the listing text.
 */
package red.arpanet.apple2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import red.arpanet.apple2.colors.AiiColor;

public class HgrConverterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void wrongCallPrintsUsage() {
		String out = Console.capture(() -> HgrConverter.main(new String[] { "only-one" }));
		assertTrue(out.contains("Usage: HgrConverter"));
	}

	@Test
	public void convertsImagesToHgrBitmapsAndTileListing() throws Exception {
		File in = tmp.newFolder("in");
		File out = tmp.newFolder("out");
		// rows of near orange, blue, violet and green, 7 pixels wide: one HGR byte a row
		int[] rows = { 0xF04010, 0x0000F0, 0xC000FF, 0x10F010 };
		// Each row is seven pixels wide so that it packs into exactly one HGR byte, which gives
		// four DB lines per image.
		BufferedImage img = new BufferedImage(7, rows.length, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < rows.length; y++)
			for (int x = 0; x < 7; x++)
				img.setRGB(x, y, rows[y]);
		ImageIO.write(img, "png", new File(in, "spaceship.png"));
		ImageIO.write(img, "bmp", new File(in, "spacesuit.bmp"));
		// The fill uses the graphics context's default color, and the listing check below expects
		// the result to be $7F, with all seven pixel bits on.
		BufferedImage white = new BufferedImage(7, 1, BufferedImage.TYPE_INT_RGB);
		white.getGraphics().fillRect(0, 0, 7, 1);
		ImageIO.write(white, "jpg", new File(in, "snow.jpg"));
		// Neither the text file nor the PNG that holds no image data may yield a BMP. notes.bmp is
		// checked as absent below.
		Files.writeString(in.toPath().resolve("notes.txt"), "not an image");
		Files.writeString(in.toPath().resolve("broken.png"), "no reader takes this");
		// The asserts expect the stale BMP in the output folder to be removed while the non-BMP
		// file survives.
		Files.writeString(out.toPath().resolve("old.bmp"), "stale");
		Files.writeString(out.toPath().resolve("keep.txt"), "stays");

		String listing = Console.capture(() -> HgrConverter.main(
				new String[] { in.getPath(), out.getPath() }));

		assertFalse(new File(out, "old.bmp").exists());
		assertTrue(new File(out, "keep.txt").exists());
		assertFalse(new File(out, "notes.bmp").exists());
		assertTrue(new File(out, "snow.bmp").exists());
		// Column 3 is read on each row, and every row must carry the exact RGB of the palette
		// color its source row was near.
		BufferedImage hgr = ImageIO.read(new File(out, "spaceship.bmp"));
		assertEquals(AiiColor.ORANGE.getRgb(), hgr.getRGB(3, 0));
		assertEquals(AiiColor.BLUE.getRgb(), hgr.getRGB(3, 1));
		assertEquals(AiiColor.VIOLET.getRgb(), hgr.getRGB(3, 2));
		assertEquals(AiiColor.GREEN.getRgb(), hgr.getRGB(3, 3));
		// One byte per row, top to bottom: orange $AA, blue $D5, violet $55, green $2A. These
		// match the values in HgrVerboseByteTest.
		String tile = " DB $AA\n DB $D5\n DB $55\n DB $2A\n";
		// Both image names start with the six letters SPACES, so the listing is expected to tell
		// them apart by a two-digit counter, 00 and 01.
		assertTrue(listing, listing.contains("SPACES00" + tile));
		assertTrue(listing, listing.contains("SPACES01" + tile));
		assertTrue(listing, listing.contains("SNOW00 DB $7F\n"));
	}
}
