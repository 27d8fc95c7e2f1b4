/*
 * Hands out a fixed exchange table in the STDInterface row layout. Rows up to 59 all carry region
 * index 5, but from 62 on indices 2 and 5 interleave: 62 HISSAR has 2, 72 SANGRUR 5, 81 JIND 2 and
 * 82 ZIRA 5. So the region must come from the matched row, not from a digit range.
 */
package MobileInfo.STD;

public class StdData16 implements STDInterface {
    /**
     * Final, so subclasses cannot change the table.
     */
    @Override
    public final String[] [] getStdCodes() {
        // Built fresh on each call, so changing the returned array never affects later calls. The
        // single-digit rows 0 KHARAR, 1 LUDHIANA and 4 BHATINDA are the only prefixes for runs
        // such as 09 or 47. The list stays in text order and no digit string starts another.
        String [] [] arr = {

                {"0",   "KHARAR",                   "5"},
                {"1",   "LUDHIANA",                 "5"},
                {"24",  "JAGRAON",                  "5"},
                {"28",  "SAMRALA",                  "5"},
                {"32",  "FEROZEPUR",                "5"},
                {"33",  "MUKTASAR",                 "5"},
                {"34",  "ABOHAR",                   "5"},
                {"35",  "KOTKAPURA",                "5"},
                {"36",  "MOGA",                     "5"},
                {"37",  "MALAUT",                   "5"},
                {"38",  "FAZILKA",                  "5"},
                {"39",  "FARIDKOT",                 "5"},
                {"4",   "BHATINDA",                 "5"},
                {"51",  "PHULMANDI",                "5"},
                {"52",  "MANSA",                    "5"},
                {"55",  "RAMAN",                    "5"},
                {"59",  "SARDULGARH",               "5"},
                {"62",  "HISSAR",                   "2"},
                {"63",  "HANSI",                    "2"},
                {"64",  "BHIWANI",                  "2"},
                {"66",  "SIRSA",                    "2"},
                {"67",  "FATEHABAD",                "2"},
                {"68",  "DABWALI",                  "2"},
                {"69",  "ADAMPUR MANDI",            "2"},
                {"72",  "SANGRUR",                  "5"},
                {"75",  "MALERKOTLA",               "5"},
                {"76",  "SUNAM",                    "5"},
                {"79",  "BARNALA",                  "5"},
                {"81",  "JIND",                     "2"},
                {"82",  "ZIRA",                     "5"},
                {"83",  "JULANA",                   "2"},
                {"84",  "NARWANA",                  "2"},
                {"85",  "GURUHARSAHAI",             "5"},
                {"86",  "SAFIDON",                  "2"},
                {"92",  "TOHANA",                   "2"},
                {"93",  "BARWALA",                  "2"},
                {"96",  "KALANWALI",                "2"},
                {"97",  "RATIA",                    "2"},
                {"98",  "ELLENABAD",                "2"}

        };
        return arr;
    }
}
