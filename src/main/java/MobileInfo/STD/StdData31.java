/*
 * Returns a three-row constant table for STDInterface; the third strings differ, with "10" on the
 * first row and "11" on the other two.
 */
package MobileInfo.STD;

/**
 * State STD Codes
 * W.Bengal - First Part.
 */

public class StdData31 implements STDInterface{

    @Override
    public final String[][] getStdCodes(){
        return new String[][]{
            {"74","DIAMOND HARBOUR","10"},
            {"92","ANDAMAN ISLANDS","11"},
            {"93","NICOBAR ISLANDS","11"},
        };
    }
}
