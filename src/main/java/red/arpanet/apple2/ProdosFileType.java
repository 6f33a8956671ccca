/*
 * Maps file-name extensions, several of them aliases of one type, to ProDOS file types, with NON
 * for anything unrecognized. MerlinConverter uses this mapping when it names converted files and
 * again when it sets file types on the disk.
 */
package red.arpanet.apple2;

/**
 * Each constant carries the '#' suffix that convertToApple adds to file names. packDiskImage
 * writes the type number in that suffix, e.g. $F8 for "#F800", as the disk file type.
 */
public enum ProdosFileType {
	NON("#0000"),
	PCD("#0200"),
	TXT("#0400"),
	PDA("#0500"),
	BIN("#0600"),
	FOT("#0800"),
	DIR("#0F00"),
	SRC("#B000"),
	OBJ("#B100"),
	LIB("#B200"),
	LDF("#BC00"),
	DOC("#BF00"),
	PIC("#C100"),
	SCR("#C600"),
	MUS("#D500"),
	MDI("#D700"),
	LBR("#E000"),
	PAS("#EF00"),
	CMD("#F000"),
	/**
	 * Chosen for the ".l" extension, so a file "x.l" is renamed "x.l#F800" and gets type $F8 on
	 * the disk.
	 */
	MERLIN_RELOCATABLE("#F800"),
	OS("#F900"),
	INT("#FA00"),
	IVR("#FB00"),
	BAS("#FC00"),
	VAR("#FD00"),
	REL("#FE00"),
	SYS("#FF00");

	private String extension;
	
	private ProdosFileType(String extension) {
		this.extension = extension;
	}

	public String getCiderPressExt() {
		return this.extension;
	}

	//process extensions for files in conversion output directory
	public static ProdosFileType getFromFileExt(String ext) {

		// Lowercasing here makes matching case-insensitive even for callers that pass mixed case.
		// A null argument throws NullPointerException from toLowerCase.
		switch (ext.toLowerCase()) {
		case "txt":         return TXT;
		case "bin":         return BIN;
		case "bas":         return BAS;
		// Bitmap and link files are stored as plain binaries, and "s" and "asm" sources are stored
		// as text.
		case "bmp":         return BIN;
		case "fot": case "hgr": case "dhgr": case "hgr2":
			                return FOT;
		case "sys": case "system":
			                return SYS;
		case "obj": case "object": case "o":
			                return OBJ;
		case "s":           return TXT;
		case "non":         return NON;
		case "lbr":         return LBR;
		case "lnk":         return BIN;
		case "mdi":         return MDI;
		case "mus":         return MUS;
		case "pda":         return PDA;
		case "pic":         return PIC;
		case "pcd":         return PCD;
		case "ivr":         return IVR;
		case "int":         return INT;
		case "ldf":         return LDF;
		case "lib":         return LIB;
		case "asm":         return TXT;
		case "src":         return SRC;
		case "doc":         return DOC;
		case "pas":         return PAS;
		case "cmd":         return CMD;
		case "l":           return MERLIN_RELOCATABLE; //Merlin
		case "var":         return VAR;
		case "shgr":        return PIC; //super hires
		case "os":          return OS;
		case "rel":         return REL;
		case "scr":         return SCR;			
		}
		// Any extension not listed above falls through to NON.
		return NON;
	}
}
