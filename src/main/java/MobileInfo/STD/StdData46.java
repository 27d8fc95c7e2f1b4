/*
 * Returns a fixed table of rows holding a digit string, a place name and a numeric string,
 * allocated afresh on each call.
 */
package MobileInfo.STD;

public class StdData46 implements STDInterface{

	@Override
	public final String[][] getStdCodes() {
		// Third values are 22 for keys up to "52" and 23 for "6" to "9".
		return new String[][] { 
				{ "1", "TUTICORIN", "22" }, { "2", "TIRUNELVELLI", "22" },
				{ "30", "SRIVAIKUNDAM", "22" }, { "32", "KOVILPATTI", "22" },
				{ "33", "TENKASI", "22" }, { "34", "AMBASAMUDRAM", "22" },
				{ "35", "NANGUNERI", "22" }, { "36", "SANKARAN KOIL", "22" },
				{ "37", "VALLIYOOR", "22" }, { "38", "VILATHIKULAM", "22" },
				{ "39", "TIRUCHENDUR", "22" }, { "51", "KUZHITHURAI", "22" },
				{ "52", "NAGERCOIL", "22" }, { "6", "SHORANUR", "23" },
				{ "7", "KANHANGAD", "23" }, { "8", "PATHANAMTHITTA", "23" },
				{ "9", "TIRUVALLA", "23" } };
	}
}
