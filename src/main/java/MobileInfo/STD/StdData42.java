/*
 * Returns a constant table of three-string rows through getStdCodes, each call allocating a new
 * array so a change to one result does not reach another.
 */
package MobileInfo.STD;

public class StdData42 implements STDInterface{

	@Override
	public final String[][] getStdCodes() {
		// All rows use third value 22. Keys "02" and "04" keep their leading zero and sort first;
		// single digits 1 to 4 stand alone, and none of them also starts a longer key.
		return new String[][] { 
				{ "02", "MULANUR", "22" }, { "04", "KODUMUDI", "22" },
				{ "1", "TIRUPUR", "22" }, { "2", "COIMBATORE", "22" },
				{ "3", "OOTACAMUND", "22" }, { "4", "ERODE", "22" },
				{ "52", "UDUMALPET", "22" }, { "53", "ANAMALAI", "22" },
				{ "54", "METTUPALAYAM", "22" }, { "55", "PALLADUM", "22" },
				{ "56", "BHAVANI", "22" }, { "57", "KANGAYAM", "22" },
				{ "58", "DHARAMPURAM", "22" }, { "59", "POLLACHI", "22" },
				{ "62", "GUDALUR", "22" }, { "66", "KOTAGIRI", "22" },
				{ "68", "VELUR", "22" }, { "7", "SALEM", "22" },
				{ "81", "YERCAUD", "22" }, { "82", "ATTUR", "22" },
				{ "83", "SANKAGIRI", "22" }, { "85", "GOBICHETTIPALAYAM", "22" },
				{ "86", "NAMAKKAL", "22" }, { "87", "RASIPURAM", "22" },
				{ "88", "TIRUCHENGODE", "22" }, { "90", "OMALUR", "22" },
				{ "92", "VALAPADY", "22" }, { "94", "PERUNDURAI", "22" },
				{ "95", "SATHIYAMANGALAM", "22" }, { "96", "AVANASHI", "22" },
				{ "98", "METTURDAM", "22" } };
	}
}
