/*
 * Returns through STDInterface a constant table of {code, place name, "10"} rows, built anew on
 * each call to getStdCodes.
 */
package MobileInfo.STD;

/**
 * State STD Codes
 * W.Bengal - Fourth Part.
 */

public class StdData34 implements STDInterface{

    @Override
    public final String[][] getStdCodes(){
        // The one-digit codes "1", "2" and "3" come first in string order, and no two-digit code
        // starts with 1, 2 or 3, so no code is a prefix of another.
        return new String[][]{
            {"1","ASANSOL","10"},
            {"2","BURDWAN","10"},
            {"3","DURGAPUR","10"},
            {"51","SEHARABAZAR","10"},
            {"52","GUSKARA","10"},
            {"53","KATWA","10"},
            {"54","KALNA","10"},
            {"61","RAMPUR HAT","10"},
            {"62","SURI","10"},
            {"63","BOLPUR","10"},
            {"65","NALHATI","10"},
            {"71","KARIMPUR","10"},
            {"72","KRISHNANAGAR","10"},
            {"73","RANAGHAT","10"},
            {"74","BETHUADAHARI","10"},
            {"81","ISLAMPUR (M)","10"},
            {"82","BERHAMPUR","10"},
            {"83","MURSHIDABAD (JIAGANJ)","10"},
            {"84","KANDI","10"},
            {"85","DHULIYAN","10"},
        };
    }
}
