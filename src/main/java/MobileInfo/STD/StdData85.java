/*
 * Supplies a constant table of rows, each holding a digit code, a place name and a numeric string
 * that is "21" or "28". The only method, getStdCodes, reads no fields and takes no arguments.
 * Calls can therefore come in any order and from any number of callers, and each caller gets its
 * own freshly created array.
 */
package MobileInfo.STD;

/**
 * Implements STDInterface. A place name may recur across tables with a different third value: ALUR
 * appears here with "21" and in StdData81 with "28". A name alone therefore does not identify a
 * row.
 */
public class StdData85 implements STDInterface{
    
     /**
      * Declared final; the returned array is neither null nor empty, and every row has three
      * non-null strings.
      */
     @Override
     public final String[][] getStdCodes() 
        {
        // Codes "01" to "06" keep their leading zero only because they are strings. All codes are
        // two digits and sorted in String order, so a String-based binary search over column 0
        // works. Codes "31" to "39" carry "28" while the rows on either side carry "21", so the
        // third column must be read per row rather than guessed from nearby codes. Names such as
        // "ATMAKUR (MEHBOOBNAGAR)" and "ATMAKUR (KURNOOL)" differ only in the bracketed part, so
        // an exact string match is needed to tell them apart.
        return  new String[][]
        {
                    {"01", "KOLLAPUR", "21"},
                    {"02", "ALAMPUR", "21"},
                    {"03", "MAKTHAL", "21"},
                    {"04", "ATMAKUR (MEHBOOBNAGAR)", "21"},
                    {"05", "KODANGAL", "21"},
                    {"06", "NARAYANPET", "21"},
                    {"10", "KOILKUNTLA", "21"},
                    {"12", "ADONI", "21"},
                    {"13", "NANDIKOTKUR", "21"},
                    {"14", "NANDYAL", "21"},
                    {"15", "BANAGANAPALLE", "21"},
                    {"16", "DRONACHALAM", "21"},
                    {"17", "ATMAKUR (KURNOOL)", "21"},
                    {"18", "KURNOOL", "21"},
                    {"19", "ALLAGADDA", "21"},
                    {"20", "PATTIKONDA", "21"},
                    {"22", "PEAPALLE", "21"},
                    {"23", "ALUR", "21"},
                    {"24", "SRISAILAM", "21"},
                    {"25", "GUDUR (KODUMUR)", "21"},
                    {"31", "DEODURGA", "28"},
                    {"32", "RAICHUR", "28"},
                    {"33", "GANGAVATHI", "28"},
                    {"34", "YELBURGA", "28"},
                    {"35", "SINDHANUR", "28"},
                    {"36", "KUSTAGI", "28"},
                    {"37", "LINGSUGUR", "28"},
                    {"38", "MANVI", "28"},
                    {"39", "KOPPAL", "28"},
                    {"40", "NAGARKURNOOL", "21"},
                    {"41", "ACHAMPET", "21"},
                    {"42", "MAHABUBNAGAR", "21"},
                    {"43", "WANAPARTHY", "21"},
                    {"45", "AMANGALLU", "21"},
                    {"46", "GADWAL", "21"},
                    {"48", "SHADNAGAR", "21"},
                    {"49", "KALWAKURTHY", "21"},
                    {"50", "YELLANURU", "21"},
                    {"51", "GARLADINNE", "21"},
                    {"52", "GOOTY (GUNTAKAL)", "21"},
                    {"54", "ANANTAPUR", "21"},
                    {"56", "HINDUPUR", "21"},
                    {"57", "PENUKONDA", "21"},
                    {"58", "TADIPATRI", "21"},
                    {"59", "DHARMAVARAM", "21"},
                    {"60", "JAMMALAMADUGU", "21"},
                    {"61", "RAYACHOTI", "21"},
                    {"62", "CUDDAPAH", "21"},
                    {"63", "KAMALAPURAM (YERRAGUNTALA)", "21"},
                    {"64", "PRODDATUR", "21"},
                    {"65", "RAJAMPETA", "21"},
                    {"66", "KODURU", "21"},
                    {"67", "LAKKIREDDIPALLI", "21"},
                    {"68", "PULIVENDLA", "21"},
                    {"69", "BADVEL", "21"},
                    {"70", "KUPPAM", "21"},
                    {"71", "MADANAPALLI", "21"},
                    {"72", "CHITTOOR", "21"},
                    {"73", "BANGARUPALEM", "21"},
                    {"76", "SATYAVEDU", "21"},
                    {"77", "PUTTURU", "21"},
                    {"78", "SRIKALAHASTHI", "21"},
                    {"79", "PALMANERU", "21"},
                    {"81", "PUNGANUR", "21"},
                    {"82", "B.KOTHAKOTA", "21"},
                    {"83", "SODAM", "21"},
                    {"84", "PILER", "21"},
                    {"85", "PAKALA", "21"},
                    {"86", "VAYALPAD", "21"},
                    {"87", "VENKATGIRIKOTA", "21"},
                    {"88", "VAIMPALLI", "21"},
                    {"89", "SIDDAVATTAM", "21"},
                    {"92", "ONGOLE", "21"},
                    {"93", "MEDARMETLA", "21"},
                    {"94", "CHIRALA", "21"},
                    {"96", "MARKAPUR", "21"},
                    {"98", "KANDUKURU", "21"},
                    {"99", "ULVAPADU", "21"}
        };
        
        }
    
}
