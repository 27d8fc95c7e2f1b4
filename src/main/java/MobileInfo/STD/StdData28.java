/*
 * Supplies a fixed STDInterface table of {code, place name, "9"} rows through getStdCodes, which
 * keeps no state and returns a newly built array each time.
 */
package MobileInfo.STD;

/**
 * State STD Codes
 * - Gujarat Part 2.
 */

public class StdData28 implements STDInterface{

    /**
     * Final, so a subclass cannot override this content.
     */
    @Override
    public final String[][] getStdCodes(){
        // Codes are strings, so the leading zero in "01" to "08" is kept; read as numbers, "01"
        // would equal "1" (RAJKOT) and the two rows would collide. Rows run in string order: "08"
        // < "1" < "20", and "49" < "5" < "6" < "70". No code is a prefix of another: there is no
        // plain "0" row, and no other code starts with 1, 5, 6 or 8.
        return new String[][]{
            {"01","RANAVAV","9"},
            {"03","KHAVDA","9"},
            {"04","KUTIYANA","9"},
            {"06","GOGODAR","9"},
            {"08","SUMRASAR","9"},
            {"1","RAJKOT","9"},
            {"20","PADDHARI","9"},
            {"21","JASDAN","9"},
            {"22","MORVI","9"},
            {"23","JETPUR","9"},
            {"24","DHORAJI","9"},
            {"25","GONDAL","9"},
            {"26","UPLETA","9"},
            {"27","KOTDASANGHANI","9"},
            {"28","WANKANER","9"},
            {"29","MALIYA MIYANA","9"},
            {"30","RAHPAR","9"},
            {"31","NALIA","9"},
            {"32","BHUJ","9"},
            {"33","KHAMBHALIA","9"},
            {"34","KUTCHMANDVI","9"},
            {"35","NAKHATRANA","9"},
            {"36","ANJAR(GANDHIDHAM)","9"},
            {"37","BHACHAV","9"},
            {"38","MUNDRA","9"},
            {"39","LAKHPAT","9"},
            {"41","VALLABHIPUR","9"},
            {"42","TALAJA","9"},
            {"43","GARIADHAR","9"},
            {"44","MAHUVA","9"},
            {"45","SAVARKUNDLA","9"},
            {"46","SIHOR","9"},
            {"47","GADHADA","9"},
            {"48","PALITANA","9"},
            {"49","BOTAD","9"},
            {"5","JUNAGARH","9"},
            {"6","PORBANDER","9"},
            {"70","MALIA-HATINA","9"},
            {"71","KESHOD","9"},
            {"72","VANTHALI","9"},
            {"73","VISAVADAR","9"},
            {"74","MANAVADAR","9"},
            {"75","UNA-DIU","9"},
            {"76","VERAVAL","9"},
            {"77","TALALA","9"},
            {"78","MANGROL","9"},
            {"8","JAMNAGAR","9"},
            {"91","JAMKALYANPUR (BHATIA)","9"},
            {"92","OKHA (DWARKA)","9"},
            {"93","JODIA","9"},
            {"94","KALAWAD","9"},
            {"95","LALPUR","9"},
            {"96","BHANVAD","9"},
            {"97","DHROL","9"},
            {"98","JAMJODHPUR","9"},


        };
    }
}
