/*
 * Supplies a one-row table: empty digit field, exchange PUNE, region index 8.
 */
package MobileInfo.STD;

public class StdData20 implements STDInterface {
    @Override
    public final String[] [] getStdCodes() {
        String [] [] arr = {
                {"",            "PUNE",    "8"}
        };
        return arr;
    }
}
