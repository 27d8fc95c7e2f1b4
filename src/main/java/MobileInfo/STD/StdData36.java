/*
 * Returns a fixed table of rows, each a digit string, an upper-case place name and a numeric
 * string, built fresh on every getStdCodes call so the class keeps no state.
 */
package MobileInfo.STD;

public class StdData36 implements STDInterface{

	@Override
	public final String[][] getStdCodes() {
		// Rows sort by the first column as strings, not numbers: "39" comes before "4", then "50".
		// No first value starts another; "4" stands alone beside 50 to 59.
		return new String[][] { 
				{ "0", "ITANAGAR", "14" }, { "1", "GUWAHATI", "15" },
				{ "21", "RANGIA", "15" }, { "23", "BIJOYNAGAR", "15" },
				{ "24", "NALBARI", "15" }, { "37", "CHERRAPUNJEE", "16" },
				{ "38", "NONGPOH", "16" }, { "39", "BAGHMARA", "16" },
				{ "4", "SHILLONG", "16" }, { "50", "DADENGIRI(PHULBARI)", "16" },
				{ "51", "TURA", "16" }, { "52", "JOWAI", "16" },
				{ "53", "AMLAREN(DAWKI)", "16" }, { "54", "NONGSTOIN", "16" },
				{ "55", "KHLIEHRIAT", "16" }, { "56", "MAWKYRWAT", "16" },
				{ "57", "MAIRANG", "16" }, { "58", "WILLIAMNAGAR", "16" },
				{ "59", "RESUBELPARA (MENDIPATHAR)", "16" }, { "61", "KOKRAJHAR", "15" },
				{ "62", "DHUBRI", "15" }, { "63", "GOALPARA", "15" },
				{ "64", "BONGAIGAON", "15" }, { "65", "BARPETA TOWN", "15" },
				{ "66", "BARPETA ROAD", "15" }, { "67", "BILASIPARA", "15" },
				{ "68", "BIJNI", "15" }, { "69", "GOSSAIGAON", "15" },
				{ "70", "UMRANGSHU", "15" }, { "71", "DIPHU", "15" },
				{ "72", "NAGAON", "15" }, { "73", "HAFLONG", "15" },
				{ "74", "HOJAI", "15" }, { "75", "BOKAJAN", "15" },
				{ "76", "HOWRAGHAT", "15" }, { "77", "HAMREN", "15" },
				{ "78", "MORIGAON", "15" }, { "8", "PASSIGHAT", "14" },
				{ "9", "MOKOKCHUNG", "17" } };
	}
}
