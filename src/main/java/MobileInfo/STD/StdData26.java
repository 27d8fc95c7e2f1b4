/*
 * Provides a fixed STDInterface table of place names keyed by short digit codes, with each row
 * being {code, name, "9"}. getStdCodes is the only member; it holds no state and assembles the
 * array fresh on every call.
 */
package MobileInfo.STD;

/**
 * State STD Codes
 * Gujarat.
 */

public class StdData26 implements STDInterface{

    /**
     * Final, so subclasses keep this table; callers can rely on every row having three elements.
     */
    @Override
    public final String[][] getStdCodes(){
        // Single-digit codes "0", "1", "5" and "8" stand beside two-digit ones without clashing,
        // because no two-digit code here starts with 0, 1, 5 or 8. Order is lexical: "49" < "5" <
        // "61". Some names carry a second name in parentheses, such as "SANKHEDA (BODELI)", inside
        // the same string rather than in an extra column.
        return new String[][]{
            {"0","VAPI","9"},
            {"1","SURAT","9"},
            {"21","SAYAN","9"},
            {"22","BARDOLI","9"},
            {"23","MANDVI","9"},
            {"24","FORT SONGADH","9"},
            {"25","VALOD","9"},
            {"26","VYARA","9"},
            {"28","NIZAR","9"},
            {"29","M.M.MANGROL","9"},
            {"30","BANSADA","9"},
            {"31","AHWA","9"},
            {"32","VALSAD","9"},
            {"33","DHARAMPUR","9"},
            {"34","BILLIMORA","9"},
            {"37","NAVSARI","9"},
            {"40","RAJPIPLA","9"},
            {"41","AMOD","9"},
            {"42","BHARUCH","9"},
            {"43","VALIA","9"},
            {"44","JAMBUSAR","9"},
            {"45","JHAGADIA","9"},
            {"46","ANKLESHWAR","9"},
            {"49","DEDIAPADA","9"},
            {"5","VADODARA","9"},
            {"61","NASWADI","9"},
            {"62","PADRA","9"},
            {"63","DABHOI","9"},
            {"64","PAVIJETPUR","9"},
            {"65","SANKHEDA (BODELI)","9"},
            {"66","MIYAGAM","9"},
            {"67","SAVLI","9"},
            {"68","WAGHODIA","9"},
            {"69","CHHOTA UDAIPUR","9"},
            {"70","SHEHRA","9"},
            {"72","GODHRA","9"},
            {"73","DAHOD","9"},
            {"74","LUNAVADA","9"},
            {"75","SANTRAMPUR","9"},
            {"76","HALOL","9"},
            {"77","LIMKHEDA","9"},
            {"78","DEVGADHBARIA","9"},
            {"79","JHALOD","9"},
            {"8","NADIAD","9"},
            {"90","BALASINOR","9"},
            {"91","KAPAD WANJ","9"},
            {"92","ANAND","9"},
            {"94","MEHMADABAD (KHEDA)","9"},
            {"96","BORSAD","9"},
            {"97","SOJITRA (PETLAD)","9"},
            {"98","KHAMBAT (CAMBAY)","9"},
            {"99","THASRA","9"},

        };
    }
}
