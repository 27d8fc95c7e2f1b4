/*
 * Hands out a fixed exchange table in the row layout STDInterface declares, mixing region indices
 * 1 and 2 in one list. Its digit strings have one or two characters, run in text order, and none
 * is the start of another. So a digit run such as 374 has only the row 37 (SARDHANA) as a prefix.
 */
package MobileInfo.STD;

public class StdData12 implements STDInterface {
    /**
     * Marked final, so a subclass cannot replace this table with another.
     */
    @Override
    public final String[] [] getStdCodes() {
        // A fresh array is built on every call, so a caller that edits the returned array or one
        // of its rows leaves the next call's result unchanged.
        String [] [] arr = {

                {"0",           "GHAZIABAD+DADRI",  "1"},
                {"1",           "MEERUT",           "1"},
                {"2",           "HAPUR",            "1"},
                {"32",          "MODINAGAR",        "1"},
                {"33",          "MAWANA",           "1"},
                {"34",          "BAGHPAT-II",       "1"},
                {"37",          "SARDHANA",         "1"},
                {"4",           "GURGAON",          "2"},
                {"50",          "CHARKHIDADRI",     "2"},
                {"51",          "JHAJJAR",          "2"},
                {"52",          "LOHARU",           "2"},
                {"53",          "TOSHAM",           "2"},
                {"54",          "BAWANIKHERA",      "2"},
                {"55",          "SIWANI",           "2"},
                {"57",          "MEHAM",            "2"},
                {"58",          "KALANAUR",         "2"},
                {"59",          "KOSLI",            "2"},
                {"62",          "ROHTAK",           "2"},
                {"63",          "GOHANA",           "2"},
                {"67",          "NUH",              "2"},
                {"68",          "FEROJPUR JHIRKA",  "2"},
                {"74",          "REWARI",           "2"},
                {"75",          "PALWAL",           "2"},
                {"76",          "BAHADURGARH",      "2"},
                {"81",          "JATUSANA",         "2"},
                {"82",          "NARNAUL",          "2"},
                {"84",          "BAWAL",            "2"},
                {"85",          "MOHINDERGARH",     "2"},
                {"9",           "FARIDABAD",        "2"}
        };
        return arr;
    }
}
