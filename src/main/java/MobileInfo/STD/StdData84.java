/*
 * Provides a fixed table in which each row pairs a digit code with an upper-case place name and a
 * numeric string. That string is either "21" or "28", and the two values are interleaved through
 * the table. getStdCodes takes no input and keeps no state, so callers receive a newly built array
 * each time and read columns 0, 1 and 2 by index.
 */
package MobileInfo.STD;

/**
 * Implements STDInterface, so it can stand in wherever that interface's table is expected.
 */
public class StdData84 implements STDInterface{
    
     /**
      * Final, so the table cannot be replaced by overriding in a subclass.
      */
     @Override
     public final String[][] getStdCodes() 
        {
        // The leading zero in codes "02" to "08" is part of the key and is lost if a code is
        // turned into a number. Every code here has two digits, and the rows run in ascending
        // String order. The third column changes between neighbouring rows: "18" (MEDCHAL) carries
        // "21" while "19" (YELLAPUR) carries "28". It therefore cannot be inferred from the code
        // range and must be read from the row.
        return  new String[][]
        {
                    {"02", "KANIGIRI", "21"},
                    {"03", "YERRAGONDAPALEM", "21"},
                    {"04", "MARTURU", "21"},
                    {"05", "GIDDALUR", "21"},
                    {"06", "CUMBUM", "21"},
                    {"07", "DARSI", "21"},
                    {"08", "DONAKONDA", "21"},
                    {"11", "TANDURU", "21"},
                    {"12", "PARGI", "21"},
                    {"13", "HYDERABAD WEST (SHAMSHABAD)", "21"},
                    {"14", "IBRAHIMPATNAM", "21"},
                    {"15", "HYDERABAD EAST (GHATKESWAR)", "21"},
                    {"16", "VIKRABAD", "21"},
                    {"17", "CHEVELLA", "21"},
                    {"18", "MEDCHAL", "21"},
                    {"19", "YELLAPUR", "28"},
                    {"22", "CHADCHAN", "28"},
                    {"24", "DEVARAHIPPARGI", "28"},
                    {"25", "BILIGI", "28"},
                    {"26", "TELGI", "28"},
                    {"40", "NIMBURGA", "28"},
                    {"41", "SEDAM", "28"},
                    {"42", "JEWARGI", "28"},
                    {"43", "SHORAPUR", "28"},
                    {"44", "HUNSAGI", "28"},
                    {"50", "ANDOLE (JOGIPET)", "21"},
                    {"51", "ZAHIRABAD", "21"},
                    {"52", "MEDAK", "21"},
                    {"54", "GAJWEL", "21"},
                    {"55", "SANGAREDDY", "21"},
                    {"56", "NARAYANKHED", "21"},
                    {"57", "SIDDIPET", "21"},
                    {"58", "NARSAPUR", "21"},
                    {"61", "DICHPALLI", "21"},
                    {"62", "NIZAMABAD", "21"},
                    {"63", "ARMOOR", "21"},
                    {"64", "MADNUR", "21"},
                    {"65", "YELLAREDDY", "21"},
                    {"66", "BANSWADA", "21"},
                    {"67", "BODHAN", "21"},
                    {"68", "KAMAREDDY", "21"},
                    {"70", "AFZALPUR", "28"},
                    {"71", "MASHAL", "28"},
                    {"72", "GULBARGA", "28"},
                    {"73", "YADGIRI", "28"},
                    {"74", "CHITTAPUR", "28"},
                    {"75", "CHINCHOLI", "28"},
                    {"76", "WADI", "28"},
                    {"77", "ALAND", "28"},
                    {"78", "KAMALAPUR", "28"},
                    {"79", "SHAHAPUR", "28"},
                    {"81", "BASAVAKALYAN", "28"},
                    {"82", "BIDAR", "28"},
                    {"83", "HUMNABAD", "28"},
                    {"84", "BHALKI", "28"},
                    {"85", "AURAD", "28"},
                    {"87", "SHIRAHATTI", "28"},
                    {"88", "SINDAGI", "28"},
                    {"90", "PAMURU", "21"},
                    {"91", "KANAGANAPALLE", "21"},
                    {"92", "KAMBADUR", "21"},
                    {"93", "MADAKASIRA", "21"},
                    {"94", "KADIRI", "21"},
                    {"95", "RAYADURG", "21"},
                    {"96", "URAVAKONDA", "21"},
                    {"97", "KALYANDURG", "21"},
                    {"98", "NALLACHERUVU (TANAKALLU)", "21"},
                    {"99", "PODILI", "21"}
        };
        
        }

}
