/*
 * Provides a fixed STDInterface table of {code, place name, digit string} rows, rebuilt on each
 * call to getStdCodes.
 */
package MobileInfo.STD;

/**
 * State STD Codes
 * W.Bengal - Second Part.
 */

public class StdData32 implements STDInterface{

    /**
     * Final override; nothing is shared between calls.
     */
    @Override
    public final String[][] getStdCodes(){
        // Every row ends in "10" except the last, "6" (DHANBAD), which ends in "12", so the third
        // field is not constant within this table. "6" is the only one-digit code and sorts after
        // "54"; no other code starts with 6.
        return new String[][]{
            {"10","KAKDWIP","10"},
            {"11","ARAMBAGH","10"},
            {"12","CHAMPADANGA","10"},
            {"13","DHANIAKHALI","10"},
            {"14","JAGATBALLAVPUR","10"},
            {"15","BONGOAN","10"},
            {"16","HABRA","10"},
            {"17","BASIRHAT","10"},
            {"18","CANNING","10"},
            {"20","CONTAI","10"},
            {"21","JHARGRAM","10"},
            {"22","KHARAGPUR","10"},
            {"23","NAYAGARH(KULTIKRI)","10"},
            {"24","HALDIA","10"},
            {"25","GHATAL","10"},
            {"27","AMLAGORA","10"},
            {"28","TAMLUK","10"},
            {"29","DANTAN","10"},
            {"41","GANGAJALGHATI","10"},
            {"42","BANKURA","10"},
            {"43","KHATRA","10"},
            {"44","BISHNUPUR","10"},
            {"51","ADRA","10"},
            {"52","PURULIA","10"},
            {"53","MANBAZAR","10"},
            {"54","JHALDA","10"},
            {"6","DHANBAD","12"},
        };
    }
}
