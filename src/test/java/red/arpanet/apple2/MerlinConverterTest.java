/*
 * Tests MerlinConverter's command line, which takes an input folder, an output folder, an image
 * name, a volume name and an optional size. The tests check usage on bad calls, the converted text
 * bytes, the type suffixes on output names and the image sizes. readTypes opens each written image
 * with AppleCommander and reads back the ProDOS type of every file on it.
 */
package red.arpanet.apple2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.webcodepro.applecommander.storage.Disk;
import com.webcodepro.applecommander.storage.FileEntry;
import com.webcodepro.applecommander.storage.FormattedDisk;
import com.webcodepro.applecommander.storage.os.prodos.ProdosFileEntry;

public class MerlinConverterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String run(String... args) {
		return Console.capture(() -> MerlinConverter.main(args));
	}

	/**
	 * Three sources are written, one for each expected ProDOS type. main.s holds a tab, a CRLF and
	 * a lone LF.
	 */
	private File input() throws Exception {
		File in = tmp.newFolder("in");
		Files.write(in.toPath().resolve("main.s"), "A\tB\r\nc\n".getBytes());
		Files.write(in.toPath().resolve("link.l"), new byte[] { 1, 2, 3 });
		Files.write(in.toPath().resolve("prog.bas"), new byte[] { 0x31 });
		return in;
	}

	/** File name to ProDOS type, read back from the image through AppleCommander. */
	private Map<String, Integer> readTypes(File image) throws Exception {
		// Only the first formatted disk is read, and it must report ProDOS. Keys come back as the
		// disk stores names, which the test expects in upper case.
		FormattedDisk disk = new Disk(image.getPath()).getFormattedDisks()[0];
		assertEquals("ProDOS", disk.getFormat());
		Map<String, Integer> types = new HashMap<>();
		for (FileEntry entry : disk.getFiles())
			types.put(entry.getFilename(), ((ProdosFileEntry) entry).getFiletypeByte());
		return types;
	}

	@Test
	public void wrongCallsPrintUsage() {
		assertTrue(run("in", "out").contains("Usage: MerlinConverter"));
		// The message must contain just the folder's last name element, because the full path
		// would not match this substring.
		String out = run(new File(tmp.getRoot(), "nothing").getPath(), "out", "d.po", "V");
		assertTrue(out.contains("Input directory does not exist: nothing"));
		assertTrue(out.contains("Usage: MerlinConverter"));
	}

	@Test
	public void convertsTextAndPacksDefaultDisk() throws Exception {
		File out = new File(tmp.getRoot(), "out");
		String printed = run(input().getPath(), out.getPath(), "work.do", "WORK");

		assertTrue(printed.endsWith("Done.\n"));
		// Each ASCII byte gets its high bit set: 'A' 0x41 becomes 0xC1, and the tab becomes 0xA0,
		// a space. CRLF collapses to a single 0x8D, 'c' 0x63 becomes 0xE3, and the lone LF also
		// becomes 0x8D.
		assertArrayEquals(new byte[] { (byte) 0xC1, (byte) 0xA0, (byte) 0xC2, (byte) 0x8D, (byte) 0xE3, (byte) 0x8D },
				Files.readAllBytes(out.toPath().resolve("main.s#0400")));
		assertTrue(new File(out, "link.l#F800").exists());
		File image = new File(out, "work.do");
		// 819200 bytes is 1600 blocks of 512, the size expected when no size argument is given.
		assertEquals(819200, image.length());
		Map<String, Integer> types = readTypes(image);
		// The .bas file is packed too, so all three sources appear with their mapped types.
		assertEquals(3, types.size());
		assertEquals(0x04, (int) types.get("MAIN.S"));
		assertEquals(0xF8, (int) types.get("LINK.L"));
		assertEquals(0xFC, (int) types.get("PROG.BAS"));
	}

	@Test
	public void hardDiskSizeWritesBlockOrderImage() throws Exception {
		File out = new File(tmp.getRoot(), "out");
		run(input().getPath(), out.getPath(), "hd.po", "HD", "5MB");

		File image = new File(out, "hd.po");
		// 5MB is read as 5 × 1024 × 1024 = 5242880 bytes.
		assertEquals(5242880, image.length());
		assertEquals(3, readTypes(image).size());
	}

	@Test
	public void fullFloppyStopsPacking() throws Exception {
		File in = tmp.newFolder("in");
		// Two 100000-byte files cannot both fit in a 143360-byte (140 × 1024) image. The run must
		// report the overflow, still finish with Done, and keep the requested image size.
		Files.write(in.toPath().resolve("a.txt"), new byte[100000]);
		Files.write(in.toPath().resolve("b.txt"), new byte[100000]);
		File out = new File(tmp.getRoot(), "out");
		String printed = run(in.getPath(), out.getPath(), "small.po", "SMALL", "140kb");

		assertTrue(printed.contains("Disk full at file: "));
		assertTrue(printed.endsWith("Done.\n"));
		assertEquals(143360, new File(out, "small.po").length());
	}
}
