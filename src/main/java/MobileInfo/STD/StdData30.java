/*
 * Returns through STDInterface a short constant table of ten rows, with codes "10" to "19", each
 * naming a place and ending in "4".
 */
package MobileInfo.STD;

/**
 * State STD Codes
 * Rajastan - Part II.
 */

public class StdData30 implements STDInterface{

    /**
     * Final; a new array is built on each call, so edits made by a caller do not persist.
     */
    @Override
    public final String[][] getStdCodes(){
        return new String[][]{
            {"10","JAISALMER-4 (SHAHGARH)","4"},
            {"11","JAISALMER-6 (PASEWAR)","4"},
            {"12","JAISALMER-8 (MEHRANA)","4"},
            {"13","JAISALMER-9 (DHANAUA)","4"},
            {"14","JAISALMER-10 (KHURI)","4"},
            {"15","JAISALMER-13 (MYAJLAR)","4"},
            {"16","JAISALMER-14 (JHEENJANIYALI)","4"},
            {"17","POKRAN-2 ( MADASAR)","4"},
            {"18","JAISALMER-2( SADHNA)","4"},
            {"19","POKRAN-5 ( PHALSOOND)","4"},
        };
    }
}
