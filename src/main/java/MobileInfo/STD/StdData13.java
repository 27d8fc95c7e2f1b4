/*
 * Hands out a fixed exchange table in the STDInterface row layout, with region indices 1, 2 and 3
 * interleaved, e.g. SONIPAT 2, MUZAFFARNAGAR 1, DEHRADUN 3. Digit strings have one or two
 * characters, run in text order, and none begins another. So a run such as 59 has only the row 5
 * (DEHRADUN) as a prefix, while 60 matches CHAKRATA (DAKPATHER) exactly.
 */
package MobileInfo.STD;

public class StdData13 implements STDInterface {
    /**
     * Final, so subclasses cannot substitute another table.
     */
    @Override
    public final String[] [] getStdCodes() {
        // Built afresh per call, so edits a caller makes to the result do not carry into later
        // calls. Because the index changes row by row, the region has to be read from each row and
        // cannot be assumed for the table as a whole.
        String [] [] arr = {

                {"0",       "SONIPAT",                  "2"},
                {"1",       "MUZAFFARNAGAR",            "1"},
                {"2",       "SAHARANPUR",               "1"},
                {"31",      "NAKUR (GANGOH)",           "1"},
                {"32",      "ROORKEE-I",                "3"},
                {"34",      "ROORKEE-II (HARDWAR)",     "3"},
                {"36",      "DEOBAND",                  "1"},
                {"41",      "NAJIBABAD",                "1"},
                {"42",      "BIJNORE-I",                "1"},
                {"43",      "NAGINA",                   "1"},
                {"44",      "DHAMPUR",                  "1"},
                {"45",      "BIJNORE-II (CHANDPUR)",    "1"},
                {"46",      "PAURI-II (BUBAKHAL)",      "3"},
                {"48",      "LANSDOWN-III (SYUNSI)",    "3"},
                {"5",       "DEHRADUN",                 "3"},
                {"60",      "CHAKRATA (DAKPATHER)",     "3"},
                {"63",      "KARAN PRAYAG",             "3"},
                {"64",      "UKHIMATH (GUPTKASHI)",     "3"},
                {"68",      "PAURI-I",                  "3"},
                {"70",      "DEOPRAYAG-II (JAKHOLI)",   "3"},
                {"71",      "DUNDA",                    "3"},
                {"72",      "CHAMOLI",                  "3"},
                {"73",      "PUROLA",                   "3"},
                {"74",      "BHATWARI-I (UTTARKASHI)",  "3"},
                {"75",      "RAJGARHI",                 "3"},
                {"76",      "TEHRI",                    "3"},
                {"77",      "BHATWARI-II (GANGOTRI)",   "3"},
                {"78",      "DEOPRAYAG-I",              "3"},
                {"79",      "PARTAPNAGAR",              "3"},
                {"81",      "JOSHIMATH-II (BADRINATH)", "3"},
                {"82",      "LANSDOWN-II (KOTDWARA)",   "3"},
                {"86",      "LANSDOWN-I",               "3"},
                {"89",      "JOSHIMATH-I",              "3"},
                {"92",      "BUDHANA",                  "1"},
                {"96",      "JANSATH (KHATAULI)",       "1"},
                {"98",      "KAIRANA (SHAMLI)",         "1"}


        };
        // The index stays a string, so numeric use needs a conversion such as Integer.parseInt,
        // which turns "3" into 3.
        return arr;
    }
}
