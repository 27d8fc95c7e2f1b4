/*
 * Supplies a fixed table of rows holding a digit string, a place name and a numeric string,
 * rebuilt per call.
 */
package MobileInfo.STD;

public class StdData53 implements STDInterface{

	@Override
	public final String[][] getStdCodes() {
		// Every third value is "1"; "2" and "5" are one-digit keys placed by string order among
		// the two-digit ones.
		return new String[][] { 
				{ "11", "SALON -I (SALON)", "1" }, { "13", "SALON-II (JAIS)", "1" },
				{ "15", "DALMAU-II (LALGANJ)", "1" },
				{ "17", "DALMAU-I (DALMAU)", "1" }, { "2", "ALLAHABAD", "1" },
				{ "31", "BHARWARI", "1" }, { "32", "PHOOLPUR", "1" },
				{ "33", "KARCHHANA (SHANKERGARH)", "1" },
				{ "34", "MEJA(SIRSA)", "1" }, { "35", "SORAON", "1" },
				{ "41", "KUNDA", "1" }, { "42", "PRATAPGARH", "1" },
				{ "43", "PATTI", "1" }, { "5", "RAIBARELI", "1" },
				{ "61", "MUSAFIRKHANA", "1" }, { "62", "SULTANPUR", "1" },
				{ "64", "KADIPUR", "1" }, { "68", "AMETHI", "1" } };
	}
}
