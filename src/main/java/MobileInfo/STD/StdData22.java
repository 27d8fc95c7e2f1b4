/*
 * Supplies a one-row table: empty digit field, exchange MUMBAI, region index 8.
 */
package MobileInfo.STD;

public class StdData22 implements STDInterface {

    @Override
    public final String[] [] getStdCodes() {
        String [] [] arr = {
                {"",            "MUMBAI",    "8"}
        };
        return arr;
    }
}
