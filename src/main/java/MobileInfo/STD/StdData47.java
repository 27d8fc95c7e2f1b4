/*
 * Returns a fixed table of rows holding a digit string, a place name and a numeric string, each
 * with 23 in the third column, new on every call.
 */
package MobileInfo.STD;

public class StdData47 implements STDInterface{

	@Override
	public final String[][] getStdCodes() {
		return new String[][] { 
				{ "0", "ATTINGAL", "23" }, { "1", "THIRUVANANTHAPURAM", "23" },
				{ "2", "NEDUMANGAD ", "23" }, { "34", "ADOOR", "23" },
				{ "35", "RANNI", "23" }, { "4", "QUILON", "23" },
				{ "5", "PUNALUR", "23" }, { "6", "KARUNAGAPALLY", "23" },
				{ "7", "ALLEPPEY", "23" }, { "8", "SHERTALLAI", "23" },
				{ "9", "MAVELIKKARA", "23" } };
	}
}
