/*
 * Hands out a fixed exchange table in the STDInterface row layout, mixing region indices 2, 5 and
 * 6. Rows run in text order with single-digit entries 0, 1, 3, 4 and 6, and no digit string begins
 * another. So a run like 62 has only PATHANKOT as its prefix, and 92 maps to KANGRA (DHARAMSALA).
 */
package MobileInfo.STD;

public class StdData18 implements STDInterface {
    /**
     * Final, so a subclass cannot replace this table.
     */
    @Override
    public final String[][] getStdCodes() {
        // A new array is built per call, so the caller owns the result. Neighbouring rows can
        // differ in region, as 0 PANIPAT 2, 1 JALANDHAR 5 and 4 KARNAL 2 show, so the index must
        // be read from the matched row.
        String[][] arr =
        {
                {"0",       "PANIPAT",              "2"},
                {"1",       "JALANDHAR",            "5"},
                {"21",      "NAKODAR",              "5"},
                {"22",      "KAPURTHALA",           "5"},
                {"23",      "NAWANSHAHAR",          "5"},
                {"24",      "PHAGWARA",             "5"},
                {"26",      "PHILLAUR",             "5"},
                {"28",      "SULTANPUR LODHI",      "5"},
                {"3",       "AMRITSAR",             "5"},
                {"4",       "KARNAL",               "2"},
                {"51",      "PATTI",                "5"},
                {"52",      "TARAN TARAN",          "5"},
                {"53",      "RAYYA",                "5"},
                {"58",      "AJNALA",               "5"},
                {"59",      "GOINDWAL",             "5"},
                {"6",       "PATHANKOT",            "5"},
                {"70",      "JUGIAL",               "5"},
                {"71",      "BATALA",               "5"},
                {"72",      "QUADIAN",              "5"},
                {"74",      "GURDASPUR",            "5"},
                {"75",      "DINANAGAR",            "5"},
                {"81",      "ROPAR",                "5"},
                {"82",      "HOSHIARPUR",           "5"},
                {"83",      "DASUA",                "5"},
                {"84",      "GARHASHANKER",         "5"},
                {"85",      "BALACHAUR",            "5"},
                {"86",      "TANDA URMAR",          "5"},
                {"87",      "NANGAL",               "5"},
                {"92",      "KANGRA (DHARAMSALA)",  "6"},
                {"93",      "NURPUR",               "6"},
                {"94",      "PALAMPUR",             "6"},
                {"95",      "BHARMOUR",             "6"},
                {"96",      "CHURAH(TISSA)",        "6"},
                {"97",      "PANGI(KILLAR)",        "6"},
                {"99",      "CHAMBA",               "6"}
        };
        return arr;
    }
}
