/*
 * Returns a fixed table with a single row, built anew on each getStdCodes call.
 */
package MobileInfo.STD;

public class StdData40 implements STDInterface{

	@Override
	public final String[][] getStdCodes() {
		return new String[][] { { "", "HYDERABAD LOCAL", "21" } };
	}
}
