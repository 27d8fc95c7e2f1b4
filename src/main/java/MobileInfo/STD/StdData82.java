/*
 * Holds a constant lookup table of code, place name and a numeric string, with every row carrying
 * "28". getStdCodes returns the whole table, takes no parameters and keeps no stored state.
 */
package MobileInfo.STD;

/**
 * Implements STDInterface, so callers can hold this table through the interface in the same way as
 * the other numbered StdData tables.
 */
public class StdData82 implements  STDInterface
{
      
         @Override
         public final String[][] getStdCodes() 
        {
            
            
            
             // A new array is built on each call, so a caller that edits the returned rows does
             // not change what the next call gets. The single-digit codes "0", "1" and "4" start
             // no other code here. The rows follow String order, which puts "4" (MANGALORE) after
             // "36" and before "51".
             return  new String[][]
            {
                        {"0", "UDUPI", "28"},
                        {"1", "MYSORE", "28"},
                        {"21", "NANJANGUD", "28"},
                        {"22", "HUNSUR", "28"},
                        {"23", "K.R.NAGAR", "28"},
                        {"24", "KOLLEGAL", "28"},
                        {"25", "COWDAHALLI", "28"},
                        {"26", "CHAMRAJNAGAR", "28"},
                        {"27", "T.NARSIPUR", "28"},
                        {"28", "H.D.KOTE", "28"},
                        {"29", "GUNDLUPET", "28"},
                        {"30", "KRISHNARAJAPET", "28"},
                        {"31", "MALAVALLI", "28"},
                        {"32", "MANDYA", "28"},
                        {"34", "NAGAMANGALA", "28"},
                        {"36", "PANDAVAPURA", "28"},
                        {"4", "MANGALORE", "28"},
                        {"51", "PUTTUR", "28"},
                        {"53", "HEBRI", "28"},
                        {"54", "KUNDAPUR", "28"},
                        {"55", "BANTWAL", "28"},
                        {"56", "BELTHANGADY", "28"},
                        {"57", "SULLIA", "28"},
                        {"58", "KARKALA", "28"},
                        {"59", "SHANKARNARAYANA", "28"},
                        {"61", "TARIKERE", "28"},
                        {"62", "CHIKMAGALUR", "28"},
                        {"63", "MUDIGERE", "28"},
                        {"65", "KOPPA", "28"},
                        {"66", "NARASIMHARAJAPURA", "28"},
                        {"67", "KADUR", "28"},
                        {"72", "MADIKERI", "28"},
                        {"74", "VIRAJPET", "28"},
                        {"76", "SOMWARPET", "28"},
                        {"82", "BHADRAVATI", "28"},
                        {"83", "SALKANI", "28"},
                        {"84", "HALIYAL", "28"},
                        {"88", "BAILHONGAL", "28"},
                        {"89", "ATHANI", "28"}
            };
             }
        
}
