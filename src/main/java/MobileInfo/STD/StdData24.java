/*
 * Supplies one fixed lookup table through STDInterface: getStdCodes builds and returns a
 * two-dimensional string array in which each row holds a digit code, a place name and a third
 * digit string. No state is kept, so every call yields the same content and calls may come in any
 * order.
 */
package MobileInfo.STD;

/**
 * State STD Codes
 * MahaRashtra - Second Part.
 */

public class StdData24 implements STDInterface{

    /**
     * Final, so a subclass cannot replace the table; each row has exactly three entries, and every
     * third entry here is "8".
     */
    @Override
    public final String[][] getStdCodes(){
        // A new array is built on each call, so a caller that edits the result does not change
        // later results. Rows run in ascending string order ("0", "1", "21" … "89"), and no code
        // is a prefix of another, since no two-digit code starts with 0 or 1.
        return new String[][]{
            {"0","AURANGABAD","8"},
            {"1","AHMEDNAGAR","8"},
            {"21","JAMKHED","8"},
            {"22","SHRI RAMPUR","8"},
            {"23","KOPARGAON","8"},
            {"24","AKOLE","8"},
            {"25","SANGAMNER","8"},
            {"26","RAHURI","8"},
            {"27","NEWASA","8"},
            {"28","PATHARDI","8"},
            {"29","SHEVGAON","8"},
            {"30","SILLOD","8"},
            {"31","PAITHAN","8"},
            {"33","GANGAPUR","8"},
            {"35","KANNAD","8"},
            {"36","VIJAPUR","8"},
            {"37","KHULTABAD","8"},
            {"38","SOYEGAON","8"},
            {"39","GOLEGAON","8"},
            {"41","ASHTI","8"},
            {"42","BHIR","8"},
            {"43","MANJALEGAON","8"},
            {"44","PATODA","8"},
            {"45","KAIJ","8"},
            {"46","AMBEJOGAI","8"},
            {"47","GEVRAI","8"},
            {"51","PATHARI","8"},
            {"52","PARBHANI","8"},
            {"53","GANGAKHED","8"},
            {"54","BASMATNAGAR","8"},
            {"55","KALAMNURI","8"},
            {"56","HINGOLI","8"},
            {"57","JINTDOR","8"},
            {"60","DELHI TANDA","8"},
            {"61","MUKHED","8"},
            {"62","NANDED","8"},
            {"63","DEGLOOR","8"},
            {"65","BILLOLI","8"},
            {"66","KANDHAR","8"},
            {"67","BHOKAR","8"},
            {"68","HADGAON","8"},
            {"69","KINWAT","8"},
            {"71","TULJAPUR","8"},
            {"72","OSMANABAD","8"},
            {"73","KALLAM","8"},
            {"75","OMERGA","8"},
            {"77","PARANDA","8"},
            {"78","BHOOM","8"},
            {"81","NER","8"},
            {"82","JALNA","8"},
            {"83","AMBAD","8"},
            {"84","PARTUR","8"},
            {"85","BHOKARDAN","8"},
            {"87","SHRIGONDA","8"},
            {"88","PARNER","8"},
            {"89","KARJAT","8"},

        };
    }
}
