/*
 * Defines 136 int constants for command identifiers: cmd0 through cmd134 form one contiguous run
 * starting at 28672 (0x7000), and legacyCode135 stands apart from it. Interface fields are
 * implicitly public, static and final, so a class that implements CommandIds can use the names
 * without qualification. Each value is a compile-time constant that the compiler copies into every
 * class that refers to it. Changing a value here therefore has no effect on already-compiled users
 * until they are rebuilt.
 */
package emo.sketchapp.codes;

/** Command ID constants. */
public interface CommandIds {
	
	/**
	 * Every cmdN equals 28672 + N, with no gaps or repeats. For example, cmd40 is 28672 + 40 =
	 * 28712. Any cmd value can be turned back into its N by subtracting cmd0.
	 */
	public static final int cmd0 = 28672;
	public static final int cmd1  = 28673;
	public static final int cmd2 = 28674;
	public static final int cmd3 = 28675;
	public static final int cmd4  = 28676;
	
	/**
	 * Blank lines split the run into groups only in the source; the numbering continues across
	 * them, as cmd4 = 28676 is followed by cmd5 = 28677.
	 */
	public static final int cmd5 = 28677;
	public static final int cmd6 = 28678;
	public static final int cmd7 = 28679;
	public static final int cmd8 = 28680;
	public static final int cmd9 = 28681;
	public static final int cmd10 = 28682;
	public static final int cmd11 = 28683;
	public static final int cmd12 = 28684;
	public static final int cmd13 = 28685;
	public static final int cmd14 = 28686;
	public static final int cmd15 = 28687;
	public static final int cmd16 = 28688;
	public static final int cmd17 = 28689;
	public static final int cmd18 = 28690;
	public static final int cmd19 = 28691;
	public static final int cmd20 = 28692;
	public static final int cmd21 = 28693;
	public static final int cmd22 = 28694;
	public static final int cmd23 = 28695;
	public static final int cmd24 = 28696;
	public static final int cmd25 = 28697;
	public static final int cmd26 = 28698;
	public static final int cmd27 = 28699;
	public static final int cmd28 = 28700;
	public static final int cmd29 = 28701;
	public static final int cmd30 = 28702;
	public static final int cmd31 = 28703;
	
	public static final int cmd32 = 28704;
	public static final int cmd33 = 28705;
	public static final int cmd34 = 28706;
	public static final int cmd35 = 28707;
	
	public static final int cmd36 = 28708;
	public static final int cmd37 = 28709;
	public static final int cmd38 = 28710;
	public static final int cmd39 = 28711;
	
	public static final int cmd40 = 28712;
	public static final int cmd41 = 28713;
	public static final int cmd42 = 28714;
	public static final int cmd43 = 28715;
	public static final int cmd44 = 28716;
	public static final int cmd45 = 28717;
	public static final int cmd46 = 28718;
	
	public static final int cmd47 = 28719;
	public static final int cmd48 = 28720;
	public static final int cmd49 = 28721;
	
	public static final int cmd50 = 28722;
	public static final int cmd51 = 28723;
	public static final int cmd52 = 28724;
	public static final int cmd53 = 28725;
	public static final int cmd54 = 28726;
	public static final int cmd55 = 28727;
	public static final int cmd56 = 28728;
	
	public static final int cmd57 = 28729;
	public static final int cmd58 = 28730;
	public static final int cmd59 = 28731;
	public static final int cmd60 = 28732;
	
	public static final int cmd61 = 28733;
	public static final int cmd62 = 28734;
	public static final int cmd63 = 28735;
	
	public static final int cmd64 = 28736;
	public static final int cmd65 = 28737;
	
	public static final int cmd66 = 28738;
	public static final int cmd67 = 28739;
	public static final int cmd68 = 28740;
	
	public static final int cmd69 = 28741;
	public static final int cmd70 = 28742;
	public static final int cmd71 = 28743;
	public static final int cmd72 = 28744;
	public static final int cmd73 = 28745;
	
	public static final int cmd74 = 28746;
	public static final int cmd75 = 28747;
	
	public static final int cmd76 = 28748;
	public static final int cmd77 = 28749;
	public static final int cmd78 = 28750;
	public static final int cmd79 = 28751;
	
	public static final int cmd80 = 28752;
	public static final int cmd81 = 28753;
	public static final int cmd82 = 28754;
	public static final int cmd83 = 28755;
	public static final int cmd84 = 28756;
	
	public static final int cmd85 = 28757;
	public static final int cmd86 = 28758;
	public static final int cmd87 = 28759;
	public static final int cmd88 = 28760;
	public static final int cmd89 = 28761;
	
	public static final int cmd90 = 28762;
	public static final int cmd91 = 28763;
	
	public static final int cmd92 = 28764;
	public static final int cmd93 = 28765;
	
	public static final int cmd94 = 28766;
	public static final int cmd95 = 28767;
	public static final int cmd96 = 28768;
	public static final int cmd97 = 28769;
	public static final int cmd98 = 28770;
	
	/**
	 * cmd99 stands alone in its group but still holds 28672 + 99 = 28771.
	 */
	public static final int cmd99 = 28771;
	
	public static final int cmd100 = 28772;
	public static final int cmd101 = 28773;
	public static final int cmd102 = 28774;
	public static final int cmd103 = 28775;
	public static final int cmd104 = 28776;
	
	public static final int cmd105 = 28777;
	public static final int cmd106 = 28778;
	
	public static final int cmd107 = 28779;
	public static final int cmd108 = 28780;
	public static final int cmd109 = 28781;
	public static final int cmd110 = 28782;
	public static final int cmd111 = 28783;
	public static final int cmd112 = 28784;
	
	public static final int cmd113 = 28785;
	public static final int cmd114 = 28786;
	public static final int cmd115 = 28787;
	public static final int cmd116 = 28788;
	public static final int cmd117 = 28789;
	public static final int cmd118 = 28790;
	public static final int cmd119 = 28791;
	public static final int cmd120 = 28792;
	public static final int cmd121 = 28793;
	
	public static final int cmd122 = 28794;
	public static final int cmd123 = 28795;
	public static final int cmd124 = 28796;
	
	public static final int cmd125 = 28797;
	/**
	 * The missing space before the equals sign changes nothing; cmd126 is 28672 + 126 = 28798.
	 */
	public static final int cmd126= 28798;
	public static final int cmd127 = 28799;
	public static final int cmd128 = 28800;
	public static final int cmd129 = 28801;
	public static final int cmd130 = 28802;
	public static final int cmd131 = 28803;
	public static final int cmd132 = 28804;
	
	/**
	 * cmd134 = 28806 closes the range 28672 to 28806, so a check from cmd0 to cmd134 inclusive
	 * covers exactly the 135 cmd constants.
	 */
	public static final int cmd133 = 28805;
	public static final int cmd134 = 28806;
	/**
	 * legacyCode135 does not follow the cmdN pattern. It is 135, not 28672 + 135 = 28807, so it
	 * lies below the range and a cmd0-to-cmd134 range check excludes it. Its value still differs
	 * from every other constant in this interface.
	 */
	public static final int legacyCode135 = 135;
}
