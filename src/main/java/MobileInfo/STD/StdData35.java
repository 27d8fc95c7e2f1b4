/*
 * Supplies a constant STDInterface table of {code, place name, digit string} rows, freshly built
 * on each call to getStdCodes.
 */
package MobileInfo.STD;

/**
 * State STD Codes
 * W.Bengal - Fifth Part.
 */

public class StdData35 implements STDInterface{

    @Override
    public final String[][] getStdCodes(){
        // The third string is "10" on every row except the last two, "92" and "95", which carry
        // "13". The one-digit codes "3" and "4" sit lexically between "26" and "52", and no other
        // code starts with 3 or 4.
        return new String[][]{
            {"11","BULBULCHANDI","10"},
            {"12","MALDA","10"},
            {"13","HARISHCHANDRAPUR","10"},
            {"21","GANGARAMPUR","10"},
            {"22","BALURGHAT","10"},
            {"23","RAIGANJ","10"},
            {"24","HARIRAMPUR","10"},
            {"25","DALKHOLA","10"},
            {"26","ISLAMPUR (ND)","10"},
            {"3","SILIGURI","10"},
            {"4","DARJEELING","10"},
            {"52","KALIMPONG","10"},
            {"61","JALPAIGURI","10"},
            {"62","MAL BAZAR","10"},
            {"63","BIRPARA","10"},
            {"64","ALIPURDUAR","10"},
            {"65","NAGARAKATA","10"},
            {"66","KALCHINI","10"},
            {"81","DINHATA","10"},
            {"82","COOCHBEHAR","10"},
            {"83","MATHABHANGA","10"},
            {"84","MEKHLIGANJ","10"},
            {"92","GANGTOK","13"},
            {"95","GAUZING (NAYABAZAR)","13"},
        };
    }
}
