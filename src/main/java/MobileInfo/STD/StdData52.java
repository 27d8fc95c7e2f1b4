/*
 * Returns a fixed table of three-string rows, each a digit string, a place name and a numeric
 * string, with a new array on each getStdCodes call so a change to one result does not reach
 * another.
 */
package MobileInfo.STD;

public class StdData52 implements STDInterface{

	@Override
	public final String[][] getStdCodes() {
		// All rows carry "1" as third value; "2" is the only one-digit key and sorts between "12"
		// and "40" by string order.
		return new String[][] { 
				{ "12", "MALIHABAD", "1" }, { "2", "LUCKNOW", "1" },
				{ "40", "FATEHPUR", "1" }, { "41", "RAMSANEHI GHAT", "1" },
				{ "44", "HAIDERGARH", "1" }, { "48", "BARABANKI", "1" },
				{ "50", "BAHRAICH-II(BHINGA)", "1" },
				{ "51", "KAISARGANJ-I (KAISERGANJ)", "1" },
				{ "52", "BAHRAICH-I(BAHRAILH)", "1" },
				{ "53", "NANPARA-I(NANPARA)", "1" },
				{ "54", "NANPARAH-II (MIHINPURWA)", "1" },
				{ "55", "KAISARGANH-II (MAHASI)", "1" },
				{ "60", "TARABGANJ-I (TERABGANJ)", "1" },
				{ "61", "TARABGANJ-II (COLONELGANJ)", "1" }, { "62", "GONDA", "1" },
				{ "63", "BALARAMPUR-I (BALRAMPUR)", "1" },
				{ "64", "BALARAMPUR-II (TULSIPUR)", "1" },
				{ "65", "UTRAULA", "1" }, { "70", "BIKAPUR", "1" },
				{ "71", "AKBARPUR-I (AKBARPUR)", "1" },
				{ "73", "TANDA-I (TANDA)", "1" },
				{ "74", "TANDA-II (BASKHARI)", "1" },
				{ "75", "AKBARPUR-II (JALALPUR)", "1" }, { "78", "FAIZABAD", "1" },
				{ "80", "RATH", "1" }, { "81", "MAHOBA", "1" }, { "82", "HAMIRPUR", "1" },
				{ "83", "CHARKHARI", "1" }, { "84", "MAUDAHA", "1" } };
	}
}
