/*
 * Holds a fixed table of three-string rows, each pairing a digit string with a place name and a
 * numeric string, returned by getStdCodes.
 */
package MobileInfo.STD;

public class StdData37 implements STDInterface{

	/**
	 * Final, so a subclass cannot swap the table; every call builds a new array, so a caller may
	 * change its copy without touching later results.
	 */
	@Override
	public final String[][] getStdCodes() {
		// Ordered by the first column as strings, so "15" sorts before "2"; third values here are
		// 14, 15, 17 or 18.
		return new String[][] { 
				{ "0", "KOHIMA", "17" }, { "11", "UDALGURI", "15" },
				{ "12", "TEZPUR", "15" }, { "13", "MANGALDOI", "15" },
				{ "14", "RANGAPARA", "15" }, { "15", "B.CHARALI", "15" },
				{ "2", "LUNGLEH", "18" }, { "3", "DIBRUGARH", "15" },
				{ "4", "TINSUKHIA", "15" }, { "51", "MARGHERITA", "15" },
				{ "52", "NORTH LAKHIMPUR", "15" }, { "54", "MORANHAT", "15" },
				{ "56", "SADIYA", "15" }, { "57", "DHEMAJI", "15" },
				{ "58", "JONAI ", "15" }, { "59", "DOMMDOOMA", "15" },
				{ "6", "JORHAT", "15" }, { "71", "MARIANI", "15" },
				{ "72", "SIBSAGAR", "15" }, { "74", "GOLAGHAT", "15" },
				{ "75", "MAJULI", "15" }, { "76", "BOKAKHAT", "15" },
				{ "77", "YANGKIYANG", "14" }, { "78", "PAKKEKESANG", "14" },
				{ "79", "ROING-III(MARISO)", "14" }, { "80", "DIRANG", "14" },
				{ "82", "KALAKTUNG(BOMDILA)", "14" }, { "83", "ALONG", "14" },
				{ "84", "NEFRA", "14" }, { "85", "BAMENG", "14" },
				{ "86", "KHONSA", "14" }, { "87", "SEPPA", "14" },
				{ "88", "KOLARING", "14" }, { "89", "HURI", "14" },
				{ "90", "TALI", "14" }, { "91", "TALIHA", "14" },
				{ "92", "DAPORIZO", "14" }, { "93", "MECHUKA", "14" },
				{ "94", "TAWANG", "14" }, { "95", "BASAR", "14" },
				{ "97", "PANGIN", "14" }, { "98", "MARIYANG", "14" },
				{ "99", "TUTING", "14" } };
	}
}
