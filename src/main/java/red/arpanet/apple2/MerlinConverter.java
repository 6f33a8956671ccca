/*
 * Converts every file in an input directory into Apple II high-bit text and saves it in an output
 * directory under its own name plus a CiderPress type suffix. It then creates an empty ProDOS disk
 * image in that same directory and copies every other file there into it. The steps must run in
 * this order: the disk image is created only after conversion, and packDiskImage skips that image
 * by comparing paths. ProdosFileType links the steps, since the suffix chosen while converting is
 * later read back to set both the disk file type and the trimmed name.
 */
package red.arpanet.apple2;

import com.webcodepro.applecommander.storage.DiskFullException;
import com.webcodepro.applecommander.storage.DiskUnrecognizedException;
import com.webcodepro.applecommander.storage.FormattedDisk;
import com.webcodepro.applecommander.storage.os.prodos.ProdosFileEntry;
import com.webcodepro.applecommander.storage.os.prodos.ProdosFormatDisk;
import com.webcodepro.applecommander.storage.physical.ByteArrayImageLayout;
import com.webcodepro.applecommander.storage.physical.DosOrder;
import com.webcodepro.applecommander.storage.physical.ImageOrder;
import com.webcodepro.applecommander.storage.physical.ProdosOrder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * Converts each input file to Apple II text, saves it with a CiderPress type suffix
 * and packs the results into a ProDOS disk image.
 */
public class MerlinConverter {
	private static final String USAGE_TEXT =
			"Usage: MerlinConverter [input dir] [output dir] [disk name] [volumeName] [size]";

	private static final int DEFAULT_FILE_ADDRESS = 0x2000;

	public static void main(String[] args) {
		if (args == null || args.length < 4) {
			System.out.println(USAGE_TEXT);
			return;
		}
		// The default of 819200 bytes is an 800K image. A size argument that matches none of the
		// names below leaves this default, and "140kb" gives 140 × 1024 = 143360 bytes.
		int size = 819200;
		if (args.length > 4) {
			String sizeString = args[4].toLowerCase().trim();
			if (sizeString.equals("140kb"))
				size = 143360;
			else if (sizeString.equals("32mb"))
				size = 0x02000000 - 512;
			else if (sizeString.equals("20mb"))
				size = 0x01400000;
			else if (sizeString.equals("10mb"))
				size = 0x00a00000;
			else if (sizeString.equals("5mb"))
				size = 0x00500000;
		}
		File inputDirectory = new File(args[0]);
		File outputDirectory = new File(args[1]);
		if (!inputDirectory.exists()) {
			System.out.println(String.format("Input directory does not exist: %s", inputDirectory.getName()));
			System.out.println(USAGE_TEXT);
			return;
		}
		if (!inputDirectory.isDirectory()) {
			System.out.println(String.format("Input directory is not a directory: %s", inputDirectory.getName()));
			System.out.println(USAGE_TEXT);
			return;
		}
		if (outputDirectory.exists() && !outputDirectory.isDirectory()) {
			System.out.println(String.format("Output directory is not a directory: %s", outputDirectory.getName()));
			System.out.println(USAGE_TEXT);
			return;
		}
		if (!outputDirectory.exists() && !outputDirectory.mkdir()) {
			System.out.println(String.format("Could not create output directory: %s", outputDirectory.getName()));
			return;
		}
		// clear output directory
		System.out.println("Clearing output directory.");
		// Every entry is deleted, not just earlier outputs, because packDiskImage later copies
		// everything it finds in this directory onto the disk.
		for (File oldFile : outputDirectory.listFiles()) {
			oldFile.delete();
		}
		for (File inFile : inputDirectory.listFiles()) {
			System.out.println("Converting file "+inFile.getAbsolutePath());
			convertToApple(inFile, outputDirectory);
		}
		try {
			FormattedDisk outputDisk = createDiskImage(outputDirectory, args[2], args[3], size);
			packDiskImage(outputDirectory, outputDisk);
		} catch (IOException | DiskUnrecognizedException ioe) {
			ioe.printStackTrace();
		}
		System.out.println("Done.");
	}

	// copy a text file with the high bit set, converting tabs and line breaks for the Apple II
	private static void convertToApple(File inputFile, File outputDirectory) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(inputFile);
			File outputFile = new File(
					outputDirectory.getAbsolutePath()
					+ File.separator
					+ inputFile.getName()
					+ getTypeForFile(inputFile).getCiderPressExt());
			System.out.println("Saving file to " + outputFile.getAbsolutePath());
			if (outputFile.exists()) {
				outputFile.delete();
			}
			outputFile.createNewFile();
			fos = new FileOutputStream(outputFile);
			int value = 0;
			while ((value = fis.read()) > -1) {
				if (value == 0x09 || value == 0x89) {
					value = 0xa0; // tabs become spaces
				} else if (value == 0x20 || value == 0xa0) {
					// spaces are written unchanged
				} else if (value == 0x0a || value == 0x8a) {
					value = 0x8d; // line feeds become Apple II carriage returns
				} else if (value == 0x0d) {
					continue; // carriage returns are dropped
				} else if (value < 128) {
					value = value + 128;
				}
				fos.write(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis!=null)
				try {fis.close();} catch (IOException _ignored) {}
			if (fos!=null)
				try {fos.close();} catch (IOException _ignored) {}
		}
	}


	/**
	 * Any existing file with the disk's name is removed first. The image is sized in bytes by
	 * size, and the first disk returned by ProdosFormatDisk.create is saved and returned.
	 */
	private static FormattedDisk createDiskImage(File outputDirectory, String diskName, String diskVolume, int size)
			throws IOException
	{
		File outputDiskFile = new File(
				outputDirectory.getAbsolutePath()
				+ File.separator
				+ diskName);
		System.out.println("Creating disk image " + outputDiskFile.getAbsolutePath());
		if (outputDiskFile.exists()) {
			outputDiskFile.delete();
		}
		ByteArrayImageLayout layout = new ByteArrayImageLayout(size);
		// DosOrder takes only 140K and 800K images; the larger sizes are kept in block order.
		ImageOrder imageOrder = size > 819200 ? new ProdosOrder(layout) : new DosOrder(layout);
		ProdosFormatDisk disks[] = ProdosFormatDisk.create(outputDiskFile.getAbsolutePath(), diskVolume, imageOrder);
		disks[0].save();
		return disks[0];
	}


	/**
	 * Each file is read fully into memory in 1 KB chunks before an entry is created. A
	 * DiskFullException stops the loop, but save still runs afterwards, so the files added before
	 * that point stay on the disk.
	 */
	private static void packDiskImage(File outputDirectory, FormattedDisk disk) throws IOException, DiskUnrecognizedException {
		FormattedDisk[] formattedDisks = disk.getFormattedDisks();
		ProdosFormatDisk formattedDisk = (ProdosFormatDisk)formattedDisks[0];
		for (File f : outputDirectory.listFiles()) {
			// The disk image was created from an absolute path, so comparing absolute paths here
			// keeps the image from being copied into itself.
			if (f.getAbsolutePath().equals(disk.getFilename()))
				continue;
			System.out.println("Writing file to disk: " +f.getAbsolutePath());
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			int byteCount = 0;
			FileInputStream fileIn = null;
			ProdosFileEntry entry = null;
			try {
				fileIn = new FileInputStream(f);
				while ((byteCount = fileIn.read(chunk)) > 0) {
					buf.write(chunk, 0, byteCount);
				}
				ProdosFileType type = getTypeForFile(f);
				System.out.println("File type is: "+type.toString());
				entry = formattedDisk.createFile();
				entry.setFilename(trimCiderPressExtensions(f.getName()));
				// the type number is the first two hex digits of the CiderPress suffix, "#F800" is $F8
				entry.setFiletype(Long.parseLong(type.getCiderPressExt().substring(1, 3), 16));
				entry.setFileData(buf.toByteArray());
				// Types that need a load address get 0x2000.
				if (entry.needsAddress()) {
					entry.setAddress(DEFAULT_FILE_ADDRESS);
				}
			} catch (DiskFullException dfe) {
				System.out.println("Disk full at file: "+f.getName());
				break; // no reason to continue if disk full
			} finally {
				if (fileIn!=null) {
					try {
						fileIn.close();
					} catch (IOException _ignored) {}
				}
			}
		}
		formattedDisk.save();
	}


	//get the part before the "#" which specifies type in ciderpress
	// (added by convertToApple())
	private static String trimCiderPressExtensions(String name) {
		if (name.contains("#") && name.indexOf("#") > name.indexOf("."))
			name = name.split("#")[0];
		return name;
	}


	/**
	 * "main.s#0400" gives tokens "main" and "s#0400", and the suffix is cut to "s", which maps to
	 * TXT. Null, blank or dotless names, and unknown extensions, give NON.
	 */
	private static ProdosFileType getTypeForFile(File f) {
		if (f == null || StringUtils.isBlank(f.getName()) || !f.getName().contains("."))
			return ProdosFileType.NON;
		String[] tokens = f.getName().toLowerCase().split("\\.");
		String extension = tokens[tokens.length-1];
		if (extension.contains("#"))
			extension = extension.split("#")[0];
		return ProdosFileType.getFromFileExt(extension);
	}

}
