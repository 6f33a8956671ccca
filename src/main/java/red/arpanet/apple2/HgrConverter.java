/*
 * Recolors every BMP, PNG or JPG image in an input directory with the Apple II colors chosen by
 * AiiColorConverter and saves each result as a .bmp in an output directory. As each image is
 * recolored, its pixels are also fed to HgrVerboseBitmap, which prints the image as tile assembly.
 * main checks both paths, clears old images from the output directory, then runs fixColors, which
 * calls convertToHgr once per file. The static tileNames map keeps a count for each tile name
 * across the whole run, so the numbering depends on the order in which listFiles returns the
 * files.
 */
package red.arpanet.apple2;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

import red.arpanet.apple2.colors.AiiColor;
import red.arpanet.apple2.colors.AiiColorConverter;
import red.arpanet.apple2.colors.HgrVerboseBitmap;

public class HgrConverter {
	/**
	 * Number of pixels packed into one high-resolution screen byte, used by convertToHgrBin to
	 * size each row.
	 */
	private static final int HGR_BITS_PER_BYTE = 7;
	private static final String USAGE_TEXT =
			"Usage: HgrConverter [input dir] [output dir]";
	private static final String HGR_EXTENSION = "bmp";
	private static final String SPACE = " ";

	/**
	 * Counts how many tiles have used each truncated base name. It lives for the whole process, so
	 * the count keeps growing across calls.
	 */
	private static Map<String,Integer> tileNames = new HashMap<>();

	public static void main(String[] args) {
		if (args == null || args.length < 2) {
			System.out.println(USAGE_TEXT);
			return;
		}
		File inputDirectory = new File(args[0]);
		File outputDirectory = new File(args[1]);
		// test directories
		if (!inputDirectory.isDirectory() || !outputDirectory.isDirectory()) {
			System.out.println("Both arguments must specify directories.");
			System.out.println(USAGE_TEXT);
			return;
		}
		FileFilter imageFilter = new ImageFileFilter();
		// Clearing has to come before converting; otherwise the .bmp files this run writes would
		// match the image filter and be deleted.
		deleteOldFiles(outputDirectory, imageFilter);
		fixColors(inputDirectory, outputDirectory, imageFilter);
		
	}

	/**
	 * Deletes only the output files the image filter accepts, so other files in the directory are
	 * kept. It returns the same filter it was given.
	 */
	private static FileFilter deleteOldFiles(File outputDirectory, FileFilter imageFilter) {
		// clear output directory
		System.out.println("Clearing output directory.");
		for (File oldFile : outputDirectory.listFiles(imageFilter)) {
			oldFile.delete();
		}
		return imageFilter;
	}

	/**
	 * Returns a map from each input file to its recolored image. The value is null when ImageIO
	 * could not read that file.
	 */
	private static Map<File, BufferedImage> fixColors(File inputDirectory, File outputDirectory,
			FileFilter imageFilter)
	{
		Map<File,BufferedImage> hgrColored = new HashMap<>();
		for (File inFile : inputDirectory.listFiles(imageFilter)) {
			System.out.println("Converting image file "+inFile.getAbsolutePath());
			hgrColored.put(inFile, convertToHgr(inFile, outputDirectory));
		}
		return hgrColored;
	}

	/**
	 * Writes the recolored image over any older file with the same output name. It calls nextByte
	 * after each source row, so every row starts a fresh byte in the bitmap. On an IOException the
	 * stack trace is printed and outImage is returned as far as it got, which is null if the read
	 * failed.
	 */
	private static BufferedImage convertToHgr(File inputFile, File outputDirectory) {
		FileInputStream fis = null;
		File outputFile = new File(
				outputDirectory.getAbsolutePath()
				+ File.separator
				+ getOutputFileName(inputFile));
		System.out.println("Saving file to " + outputFile.getAbsolutePath());
		if (outputFile.exists()) {
			outputFile.delete();
		}
		BufferedImage img = null;
		BufferedImage outImage = null;
		AiiColor[][] hgrColors = null;
		HgrVerboseBitmap hgrBitmap = null;
		try {
			img = ImageIO.read(inputFile);
			// ImageIO.read returns null rather than throwing when no reader handles the format, so
			// that case is turned into an IOException here.
			if (img == null)
				throw new IOException("No image reader for " + inputFile.getName());
			int w=img.getWidth();
			int h=img.getHeight();
			hgrColors = new AiiColor[h][w];
			outImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			hgrBitmap = new HgrVerboseBitmap();
			for (int y=0; y<img.getHeight(); ++y) {
				for (int x=0; x<img.getWidth(); ++x) {
					Color c = new Color(img.getRGB(x,y));
					AiiColor hgrPixel =
							AiiColorConverter.convertColor(c.getRed(), c.getGreen(), c.getBlue());
					hgrColors[y][x] = hgrPixel;
					hgrBitmap.addBit(hgrPixel);
					outImage.setRGB(x, y, hgrPixel.getRgb());
				}
				hgrBitmap.nextByte();
			}
			outputFile.createNewFile();
			ImageIO.write(outImage, HGR_EXTENSION, outputFile);
			// Runs after the .bmp is written, and each call takes the next number for this tile
			// name.
			hgrBitmap.printHgrTileAsm(getAsmTileName(inputFile));
			return outImage;
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			IOUtils.closeQuietly(fis);
		}
		return outImage;
	}

	private static void convertToHgrBin(Map<File, BufferedImage> hgrColored) {
		for (File imageFile : hgrColored.keySet()) {
			BufferedImage img = hgrColored.get(imageFile);
			// The width in bytes is the image width divided by seven, rounded down, plus one; for
			// example, 140 pixels gives 21.
			final int hgrWidth = img.getWidth()/HGR_BITS_PER_BYTE + 1;
			final int hgrHeight = img.getHeight();
			StringBuilder hgrBitmapAsm = new StringBuilder();
			byte[][] hgrBitmap = new byte[hgrHeight][hgrWidth];
			hgrBitmapAsm.append(getAsmTileName(imageFile)).append(SPACE);
			for (int y=0; y<hgrHeight; ++y) {
				for (int x=0; x<hgrWidth; ++x) {
					img.getSubimage(x*HGR_BITS_PER_BYTE,y,HGR_BITS_PER_BYTE,1);
				}
			}
			
		}		
	}

	/**
	 * Replaces only the text after the last dot, so "a.b.png" becomes "a.b.bmp".
	 */
	private static String getOutputFileName(File inputFile) {
		String[] fileNameParts =
				inputFile.getName().split(Pattern.quote("."));
		//change last part
		fileNameParts[fileNameParts.length-1] = HGR_EXTENSION;
		return StringUtils.join(fileNameParts, ".");
	}

	private static String getAsmTileName(File inputFile) {
		// take the part before the extension, keep its first 6 chars, and add a 2-digit counter
		String[] fileNameParts =
				inputFile.getName().split(Pattern.quote("."));
		// This is the part just before the extension, so "tree.big.png" yields "big". The image
		// filter guarantees at least two parts here.
		String name = fileNameParts[fileNameParts.length-2];
		if (name.length() > 6) //max 6 characters for tile object names
			name = name.substring(0,6);
		// For example, the first "forestfloor.png" becomes "forest00" and a later "forest2.png"
		// becomes "forest01", because both truncate to the same name and share one counter.
		Integer tileCount = tileNames.get(name);
		if (tileCount == null)
			tileCount = 0;
		else
			tileCount++;
		tileNames.put(name, tileCount);
		return name + StringUtils.leftPad(String.valueOf(tileCount), 2, '0');
	}
	
		
	private static class ImageFileFilter implements FileFilter {
		private static final String[] IMAGE_EXTENSIONS =
				{ "bmp", "png", "jpg" };
		@Override
		public boolean accept(File pathname) {
			if (pathname.isDirectory())
				return false;
			System.out.println("Testing file: "+pathname.getName());
			// String.split drops trailing empty strings, so a name like "foo." gives a single part
			// and is rejected.
			String[] fileNameParts = pathname.getName().split(Pattern.quote("."));
			if (fileNameParts.length < 2)
				return false;
			String extension = fileNameParts[fileNameParts.length-1];
			// The extension check ignores case, so "IMG.PNG" is accepted.
			for (String ext : IMAGE_EXTENSIONS) {
				if (extension.equalsIgnoreCase(ext))
					return true;
			}
			return false;
		}
		
	}

	/**
	 * Samples the top-left pixel of each 2x2 block with no averaging, giving an image half as wide
	 * and half as high, written under the same .bmp name that convertToHgr uses.
	 */
	private static void convertToHalfHgr(File inputFile, File outputDirectory) {
		FileInputStream fis = null;
		File outputFile = new File(
				outputDirectory.getAbsolutePath()
				+ File.separator
				+ getOutputFileName(inputFile));
		System.out.println("Saving file to " + outputFile.getAbsolutePath());
		if (outputFile.exists()) {
			outputFile.delete();
		}
		BufferedImage img = null;
		AiiColor[][] hgrColors = null;
		try {
			img = ImageIO.read(inputFile);
			int w=img.getWidth();
			int h=img.getHeight();
			hgrColors = new AiiColor[h/2][w/2];
			BufferedImage outImage =
					new BufferedImage(w/2, h/2, BufferedImage.TYPE_INT_RGB);
			for (int y=0; y<img.getHeight(); y+=2) {
				for (int x=0; x<img.getWidth(); x+=2) {
					Color c = new Color(img.getRGB(x,y));
					AiiColor hgrPixel =
							AiiColorConverter.convertColor(c.getRed(), c.getGreen(), c.getBlue());
					hgrColors[y/2][x/2] = hgrPixel;
					outImage.setRGB(x/2, y/2, hgrPixel.getRgb());
				}
			}
			outputFile.createNewFile();
			ImageIO.write(outImage, HGR_EXTENSION, outputFile);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			IOUtils.closeQuietly(fis);
		}
	}
}
