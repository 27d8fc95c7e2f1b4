/*
 * Returns a fixed table of rows of a digit string, a place name and the numeric string 23, created
 * on every call.
 */
package MobileInfo.STD;

public class StdData49 implements STDInterface{

	@Override
	public final String[][] getStdCodes() {
		// Keys sort as strings, so "36" precedes "4" and "7" precedes "82".
		return new String[][] { 
				{ "0", "THALASSERY", "23" }, { "1", "PALGHAT", "23" },
				{ "22", "ALATHUR", "23" }, { "23", "KODUVAYUR", "23" },
				{ "24", "MANNARGHAT", "23" }, { "31", "NILAMBUR", "23" },
				{ "33", "PERINTHALMANNA", "23" }, { "35", "MANANTHODY", "23" },
				{ "36", "KALPETTA", "23" }, { "4", "TIRUR", "23" },
				{ "5", "CALICUT", "23" }, { "6", "BADAGARA", "23" },
				{ "7", "KANNUR", "23" }, { "82", "TALIPARAMBA", "23" },
				{ "85", "PAYYANUR", "23" }, { "94", "KASARGODE", "23" },
				{ "98", "UPPALA", "23" } };
	}
}
