/*
 * Supplies a one-row table: empty digit field, exchange NEW DELHI, region index 0.
 */
package MobileInfo.STD;

public class StdData11 implements STDInterface {
    @Override
    public final String[] [] getStdCodes() {
        String [] [] arr = {

                {"",            "NEW DELHI",    "0"}
        };
        return arr;
    }
}
