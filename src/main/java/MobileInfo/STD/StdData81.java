/*
 * Supplies a fixed table of rows, each holding three strings: a short digit code, an upper-case
 * place name and a second numeric string, which is "28" on every row here. getStdCodes is the only
 * method and takes no input. It keeps no state, so every call returns the same data in a freshly
 * built array.
 */
package MobileInfo.STD;

public class StdData81 implements STDInterface{

        /**
         * Declared final, so no subclass can change which table this class hands out.
         */
        @Override
        public final String[][] getStdCodes()
        {
        // The codes are kept as strings and sorted by String.compareTo, not by number, which is
        // why "6" (TUMKUR) sits between "59" and "70"; a search that assumed numeric order would
        // miss it. No code in this table is a prefix of another, so matching a digit string by
        // prefix finds at most one row.
        return  new String[][]
        {
                    {"10", "ANEKAL", "28"},
                    {"11", "HOSAKOTE", "28"},
                    {"13", "CHANNAPATNA", "28"},
                    {"17", "KANAKAPURA", "28"},
                    {"18", "NELAMANGALA", "28"},
                    {"19", "DODDABALLAPUR", "28"},
                    {"31", "GUBBI", "28"},
                    {"32", "KUNIGAL", "28"},
                    {"33", "CHIKKANAYAKANAHALLI", "28"},
                    {"34", "TIPTUR", "28"},
                    {"35", "SIRA", "28"},
                    {"36", "PAVAGADA", "28"},
                    {"37", "MADUGIRI", "28"},
                    {"38", "KORATAGERI", "28"},
                    {"39", "TURUVEKERE", "28"},
                    {"50", "BAGEPALLI", "28"},
                    {"51", "MALUR", "28"},
                    {"52", "KOLAR", "28"},
                    {"53", "BANGARPET", "28"},
                    {"54", "CHINTAMANI", "28"},
                    {"55", "GOURIBIDANUR", "28"},
                    {"56", "CHIKKABALLAPUR", "28"},
                    {"57", "SRINIVASAPUR", "28"},
                    {"58", "SIDLAGHATTA", "28"},
                    {"59", "MULBAGAL", "28"},
                    {"6", "TUMKUR", "28"},
                    {"70", "ALUR", "28"},
                    {"72", "HASSAN", "28"},
                    {"73", "SAKLESHPUR", "28"},
                    {"74", "ARSIKERE", "28"},
                    {"75", "HOLENARASIPUR", "28"},
                    {"76", "CHANNARAYAPATNA", "28"},
                    {"77", "BELUR", "28"},
                    {"80", "BASAVAPATNA", "28"},
                    {"81", "THIRTHAHALLI", "28"},
                    {"82", "SHIMOGA", "28"},
                    {"83", "SAGAR", "28"},
                    {"84", "SORAB", "28"},
                    {"85", "HOSANAGARA", "28"},
                    {"86", "KARGAL", "28"},
                    {"87", "SHIKARIPURA", "28"},
                    {"88", "HONNALI", "28"},
                    {"89", "CHANNAGIRI", "28"},
                    {"90", "TALLAK", "28"},
                    {"91", "HOLALKERE", "28"},
                    {"92", "DAVANGERE", "28"},
                    {"93", "HIRIYUR", "28"},
                    {"94", "CHITRADURGA", "28"},
                    {"95", "CHALLAKERE", "28"},
                    {"96", "JAGALUR", "28"},
                    {"98", "MOLKALMURU", "28"},
                    {"99", "HOSADURGA", "28"}
        };
        
        
        }
 
}
