/*
 * Supplies a fixed table of rows holding a digit string, a place name and a numeric string,
 * rebuilt on every getStdCodes call.
 */
package MobileInfo.STD;

public class StdData41 implements STDInterface{

	@Override
	public final String[][] getStdCodes() {
		// Every row has third value 22; first values sort as strings, so "3" precedes "42" and
		// "53" precedes "6".
		return new String[][] { 
				{ "3", "PONDICHERRY", "22" }, { "42", "CUDDALORE", "22" },
				{ "43", "VIRUDHACHALAM", "22" }, { "44", "CHIDAMBARAM", "22" },
				{ "45", "GINGEE", "22" }, { "46", "VILLUPURAM", "22" },
				{ "47", "TINDIVANAM", "22" }, { "49", "ULUNDURPET", "22" },
				{ "51", "KALLKURICHI", "22" }, { "53", "ARAKANDANALLUR", "22" },
				{ "6", "VELLORE", "22" }, { "71", "GUDIYATHAM", "22" },
				{ "72", "RANIPET", "22" }, { "73", "ARNI", "22" },
				{ "74", "VANIYAMBADI", "22" }, { "75", "TIRUVANNAMALAI", "22" },
				{ "77", "ARKONAM", "22" }, { "79", "TIRUPATTUR", "22" },
				{ "81", "POLUR", "22" }, { "82", "TIRUVETTIPURAM", "22" },
				{ "83", "WANDIWASH", "22" }, { "88", "CHENGAM", "22" } };
	}
}
