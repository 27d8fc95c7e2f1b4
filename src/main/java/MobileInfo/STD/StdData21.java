/*
 * Hands out a fixed exchange table in the STDInterface row layout, every row with region index 8.
 * Three rows use a single digit: 2 CHINCHWAD, 5 NAVI MUMBAI(TURBHE) and 7 SHOLAPUR; all others use
 * two. Rows run in text order and no digit string begins another, so a run such as 26 or 73 has
 * CHINCHWAD or SHOLAPUR as its only prefix.
 */
package MobileInfo.STD;

public class StdData21 implements STDInterface {
    /**
     * Final, so subclasses cannot change which rows come back.
     */
    @Override
    public final String[] [] getStdCodes() {
        // Each call builds a separate array, so a caller may alter the result without affecting
        // later calls. There is no row 1, so runs beginning 10 or 16 find no prefix, while 11 to
        // 15 and 17 to 19 each match a row exactly.
        String [] [] arr = {

                {"11",  "INDAPUR",              "8"},
                {"12",  "BARAMATI",             "8"},
                {"13",  "BHOR",                 "8"},
                {"14",  "LONAVALA",             "8"},
                {"15",  "SASWAD",               "8"},
                {"17",  "DAUND",                "8"},
                {"18",  "WALCHANDNAGAR",        "8"},
                {"19",  "KEDGAON",              "8"},
                {"2",   "CHINCHWAD",            "8"},
                {"30",  "VELHE",                "8"},
                {"32",  "JUNNAR",               "8"},
                {"33",  "MANCHAR",              "8"},
                {"35",  "RAJGURUNAGAR",         "8"},
                {"36",  "URLIKANCHAN",          "8"},
                {"37",  "NAHAVARA",             "8"},
                {"38",  "SHIRUR",               "8"},
                {"39",  "PIRANGUT",             "8"},
                {"40",  "MANGAON",              "8"},
                {"41",  "ALIBAGH",              "8"},
                {"42",  "PALI",                 "8"},
                {"43",  "PEN",                  "8"},
                {"44",  "MURUD",                "8"},
                {"45",  "MAHAD",                "8"},
                {"47",  "SHRIVARDHAN",          "8"},
                {"48",  "KARJAT",               "8"},
                {"49",  "MAHASALA",             "8"},
                {"5",   "NAVI MUMBAI(TURBHE)",  "8"},
                {"60",  "SAKARWADI",            "8"},
                {"61",  "VADUJ",                "8"},
                {"62",  "SATARA",               "8"},
                {"63",  "KOREGAON",             "8"},
                {"64",  "KARAD",                "8"},
                {"65",  "DHIWADI",              "8"},
                {"66",  "PHALTAN",              "8"},
                {"67",  "WAI",                  "8"},
                {"68",  "MAHABALESWAR",         "8"},
                {"69",  "SHIRWAL",              "8"},
                {"7",   "SHOLAPUR",             "8"},
                {"81",  "AKKALKOT",             "8"},
                {"82",  "KARMALA",              "8"},
                {"83",  "MADHA",                "8"},
                {"84",  "BARSI",                "8"},
                {"85",  "MALSURAS",             "8"},
                {"86",  "PANDHARPUR",           "8"},
                {"87",  "SANGOLA",              "8"},
                {"88",  "MANGALWEDHA",          "8"},
                {"89",  "MOHOL",                "8"},
                {"91",  "POLADPUR",             "8"},
                {"92",  "KHOPOLI",              "8"},
                {"94",  "ROHA",                 "8"}

        };
        // No row starts with 0, so runs beginning 0 find nothing. 60 to 69 and 81 to 89 are all
        // present, but 80 and 90 are not.
        return arr;
    }
}
