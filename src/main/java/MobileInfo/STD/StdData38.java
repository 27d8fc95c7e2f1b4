/*
 * Provides one fixed table of rows of a digit string, a place name and a numeric string;
 * getStdCodes creates it anew on each call and keeps nothing between calls.
 */
package MobileInfo.STD;

public class StdData38 implements STDInterface{

	@Override
	public final String[][] getStdCodes() {
		// Keys "00" to "09" sort before "1" because order is by string, and their leading zero is
		// part of the value, so "00" and "0" are different strings. No first value is a prefix of
		// another, and there is no bare "0" beside "00". Third values are 14, 15, 17, 18, 19 or
		// 20.
		return new String[][] { 
				{ "00", "JAIRAMPUR", "14" }, { "01", "ANINI", "14" },
				{ "02", "ROING-II(ARDA)", "14" }, { "03", "ROING-I", "14" },
				{ "04", "TEZU", "14" }, { "05", "HAYULIANG", "14" },
				{ "06", "CHOWKHEM", "14" }, { "07", "MIAO", "14" },
				{ "08", "CHANGLANG", "14" }, { "09", "SAGLEE", "14" },
				{ "1", "AGARTALA", "19" }, { "21", "R.K.PUR", "19" },
				{ "22", "DHARAM NAGAR", "19" }, { "23", "BELONIA", "19" },
				{ "24", "KAILSAHAR", "19" }, { "25", "KHOWAI", "19" },
				{ "26", "AMBASA", "19" }, { "30", "CHAMPAI-II(CHIAPUI)", "18" },
				{ "31", "CHAMPAI-I", "18" }, { "34", "DEMAGIRI", "18" },
				{ "35", "SAIHA-I", "18" }, { "36", "SAIHA-II(TUIPANG)", "18" },
				{ "37", "KOLASIB", "18" }, { "38", "AIZWAL-II(SERCHIP)", "18" },
				{ "39", "JALUKIE", "17" }, { "41", "BADARPUR", "15" },
				{ "42", "SILCHAR", "15" }, { "43", "KARIMGANJ", "15" },
				{ "44", "HAILAKANDI", "15" }, { "45", "UKHRUL CENTRAL", "20" },
				{ "48", "THOUBAL", "20" }, { "5", "IMPHAL", "20" },
				{ "60", "WOKHA", "17" }, { "61", "TUENGSANG", "17" },
				{ "62", "DIMAPUR", "17" }, { "63", "KIPHIRE", "17" },
				{ "65", "PHEK", "17" }, { "67", "ZUENHEBOTO", "17" },
				{ "69", "MON", "17" }, { "70", "UKHRUL SOUTH (KASSEMKHULEN)", "20" },
				{ "71", "MAO(KORANG)", "20" }, { "72", "CHANDEL", "20" },
				{ "73", "THINGHAT", "20" }, { "74", "CHURCHANDPUR", "20" },
				{ "76", "JIRIBAM", "20" }, { "77", "TAMENGLONG", "20" },
				{ "78", "CHAKPIKARONG", "20" }, { "79", "BISHENPUR", "20" },
				{ "80", "SADARHILLS  (KANGPOKAI)", "20" }, { "9", "AIZAWAL-I", "18" } };
	}
}
