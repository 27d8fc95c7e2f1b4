/*
 * Returns a fixed single-row table, created fresh on each getStdCodes call.
 */
package MobileInfo.STD;

public class StdData44 implements STDInterface{

	@Override
	public final String[][] getStdCodes() {
		return new String[][] { { "", "CHENNAI", "22" } };
	}
}
