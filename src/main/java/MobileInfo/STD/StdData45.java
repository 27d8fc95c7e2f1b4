/*
 * Supplies a fixed table of three-string rows, each a digit string, a place name and a numeric
 * string, new on every getStdCodes call.
 */
package MobileInfo.STD;

public class StdData45 implements STDInterface{

	@Override
	public final String[][] getStdCodes() {
		// All rows carry 22; keys sort as strings, with "1" and "2" first, then two-digit keys
		// from "42" to "77".
		return new String[][] { 
				{ "1", "DINDIGUL", "22" }, { "2", "MADURAI", "22" },
				{ "42", "KODAIKANAL", "22" }, { "43", "BATLAGUNDU", "22" },
				{ "44", "NATHAM", "22" }, { "45", "PALANI", "22" },
				{ "46", "THENI", "22" }, { "49", "THIRUMANGLAM", "22" },
				{ "51", "VEDASANDUR", "22" }, { "52", "USILIAMPATTI", "22" },
				{ "53", "ODDANCHATRAM", "22" }, { "54", "CUMBUM", "22" },
				{ "61", "DEVAKOTTAI", "22" }, { "62", "VIRUDHUNAGAR", "22" },
				{ "63", "RAJAPALAYAM", "22" }, { "64", "PARAMAKUDI", "22" },
				{ "65", "KARAIKUDI", "22" }, { "66", "ARUPPUKOTTAI", "22" },
				{ "67", "RAMANATHPURAM", "22" }, { "73", "RAMESHWARAM", "22" },
				{ "74", "MANAMADURAI", "22" }, { "75", "SIVAGANGA", "22" },
				{ "76", "MUDUKULATHUR", "22" }, { "77", "TIRUPATHUR", "22" } };
	}
}
