package MobileInfo.STD;

/**
 * State STD Codes
 * W.Bengal - Third Part.
 */

public class StdData33 implements STDInterface{

    /**
     * The only row has an empty first column. Callers must handle a zero-length value there.
     */
    @Override
    public final String[][] getStdCodes(){
        // A single-row array is rebuilt on each call.
        return new String[][]{
            {"","CALCUTTA","10"},
        };
    }
}
