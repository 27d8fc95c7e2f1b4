/*
 * Builds a constant table for STDInterface in which each row is {code, place name, "4"}. Names
 * often carry a direction in parentheses and a local name in a second pair of parentheses, such as
 * "PHALODI(N)(BAP)", all within the one name string. getStdCodes keeps no state and returns a
 * fresh array on each call, so callers may sort or edit the result freely.
 */
package MobileInfo.STD;

/**
 * State STD Codes
 * Rajastan - part I.
 */

public class StdData29 implements STDInterface{

    /**
     * Final override; every row has three entries, and the third is always "4" here.
     */
    @Override
    public final String[][] getStdCodes(){
        // Codes "00" to "09" keep their leading zero and exist only as two-digit strings, with no
        // bare "0" row for them to extend. Converting codes to integers would fold "00" into 0 and
        // "01" into 1, colliding with JODHPUR(E) at "1". The single-digit codes "1" and "4" sort
        // lexically after "09" and "39" and have no two-digit companions, so no code is a prefix
        // of another. Spacing inside names is kept as written, including double spaces such as
        // "RAJSAMAND  (KANKORLI)", so an exact match on a name must use the same spacing.
        return new String[][]{
            {"00","SIWANA(E) (SAMDARI)","4"},
            {"01","SIWANA(W)","4"},
            {"02","BARMER(N) (KANOT)","4"},
            {"03","CHOHTAN(S )(GANGASAR)","4"},
            {"04","DEOGARH","4"},
            {"05","SARADA (CHAWAND)","4"},
            {"06","SALUMBER","4"},
            {"07","KHERWARA","4"},
            {"08","AMET","4"},
            {"09","BHIM(S)    (DAWER)","4"},
            {"1","JODHPUR(E)","4"},
            {"20","BILARA(N)(BHOPALGARH)","4"},
            {"21","PHALODI(N)(BAP)","4"},
            {"22","OSIAN(N)","4"},
            {"23","PHALODI(E) (LOHAWAT)","4"},
            {"24","PHALODI(W)(BAROO)","4"},
            {"25","PHALODI(S)","4"},
            {"26","OSIAN(S) (MATHANIA)","4"},
            {"27","OSIAN(E) (DHANWARA)","4"},
            {"28","SHERGARH(N)(DEECHO)","4"},
            {"29","SHERGARH(S)(BALESAR)","4"},
            {"30","BILARA(S) (PIPARCITY)","4"},
            {"31","JODHPUR(W) (JHANWAR)","4"},
            {"32","PALI(S)","4"},
            {"33","BALI(N)  (SUMERPUR)","4"},
            {"34","DESURI  (RANI)","4"},
            {"35","MARWAR-JN","4"},
            {"36","PALI(N) (ROHAT)","4"},
            {"37","RAIPUR","4"},
            {"38","BALI(S)","4"},
            {"39","JAITARAN","4"},
            {"4","GIRWA (UDAIPUR)","4"},
            {"50","DHARIAWAD","4"},
            {"51","BHIM(N)","4"},
            {"52","RAJSAMAND  (KANKORLI)","4"},
            {"53","NATHDWARA","4"},
            {"54","KUMBALGARH (CHARBHUJAJI)","4"},
            {"55","MALVI  (FATEHNAGAR)","4"},
            {"56","GOGUNDA","4"},
            {"57","VALLABHNAGAR","4"},
            {"58","KOTRA","4"},
            {"59","JHADOL","4"},
            {"60","SOJAT (SOJAT-CITY)","4"},
            {"61","GHATOL","4"},
            {"62","BANSWARA","4"},
            {"63","GERHI(PARTAPUR)","4"},
            {"64","DUNGARPUR","4"},
            {"65","KUSHALGARH","4"},
            {"66","SAGWARA","4"},
            {"67","ASPUR","4"},
            {"68","BAGIDORA","4"},
            {"69","BHINMAL(N)","4"},
            {"70","SANCHORE(W) (HADECHA)","4"},
            {"71","PINDWARA","4"},
            {"72","SIROHI","4"},
            {"73","JALORE (E)","4"},
            {"74","ABU ROAD","4"},
            {"75","REODAR","4"},
            {"76","SHEOGANJ (POSALIYAN)","4"},
            {"77","JALORE(W)(SAYLA)","4"},
            {"78","AHORE","4"},
            {"79","SANCHORE(E)","4"},
            {"80","PACHPADRA(E) (KORNA)","4"},
            {"81","SHEO(W) (HARSANI)","4"},
            {"82","BARMER(C)","4"},
            {"83","BARMER(E) (GUDDA)","4"},
            {"84","BARMER(S)SINDARI","4"},
            {"85","BARMER(W) (RAMSAR)","4"},
            {"86","BARMER(SW) (DHORIMANNA)","4"},
            {"87","SHEO(E)","4"},
            {"88","PACHPADRA(W) (BALOTRA)","4"},
            {"89","CHOHTAN(N)","4"},
            {"90","BHINMAL(S) (JASAWANTPURA)","4"},
            {"91","JAISALMER-1 (RAMGARH)","4"},
            {"92","JAISALMER-11( JAISALMER)","4"},
            {"93","JAISALMER-12 (DEVIKOT)","4"},
            {"94","POKRAN-4 ( POKRAN)","4"},
            {"95","POKRAN-1( NACHNA)","4"},
            {"96","POKRAN-3 ( LOHARKI)","4"},
            {"97","JAISALMER-7 (MOHARGARH)","4"},
            {"98","JAISALMER-5 (KHUIYALS)","4"},
            {"99","JAISALMER-3 ( NEHDAI)","4"},
        };
    }
}
