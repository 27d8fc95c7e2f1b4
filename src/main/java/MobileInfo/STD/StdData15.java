/*
 * Hands out a fixed exchange table in the STDInterface row layout, all rows with region index 4.
 * The first nine digit strings, 01 to 09, carry a leading zero that survives only because the
 * digits are strings. Read as numbers, 01 would become 1 and collide with BIKANER(S). Rows run in
 * text order, so 09 sorts before 1, and no digit string begins another.
 */
package MobileInfo.STD;

public class StdData15 implements STDInterface {
    /**
     * Final, so no subclass can alter the table it returns.
     */
    @Override
    public final String[] [] getStdCodes() {
        // A new array is created per call, so callers own the result and may change it freely. The
        // single-digit rows are 1 BIKANER(S) and 4 SRIGANGANAGAR. There is no row 0 or 5, so a run
        // like 53 or 58 has no prefix here, while 01 to 09 each need both digits to match.
        String [] [] arr = {

                {"01",  "SRIKARANPUR",              "4"},
                {"02",  "NOHAR(W) (JEDASAR)",       "4"},
                {"03",  "SADULSHAHAR",              "4"},
                {"04",  "BHADRA",                   "4"},
                {"05",  "PADAMPUR",                 "4"},
                {"06",  "ANUPGARH(W)  (GHARSANA)",  "4"},
                {"07",  "RAISINGHNAGAR",            "4"},
                {"08",  "SURATGARH(N) (GOLUWALA)",  "4"},
                {"09",  "SURATGARH(S)",             "4"},
                {"1",   "BIKANER(S)",               "4"},
                {"20",  "BIKANER(N) (CHHATARGARH)", "4"},
                {"21",  "BIKANER(C)(JAIMALSAR)",    "4"},
                {"22",  "BIKANER(E) (JAMSAR)",      "4"},
                {"23",  "BIKANER(W) (POOGAL)",      "4"},
                {"26",  "LUNKARANSAR-II (MAHAJAN)", "4"},
                {"27",  "LUNKARANSAR-III(RAJASARB)", "4"},
                {"28",  "LUNKARANSAR-IV",           "4"},
                {"29",  "LUNKARANSAR-I(KANHOLI)",   "4"},
                {"31",  "NOKHA (E)",                "4"},
                {"32",  "NOKHA(W) (NATHUSAR)",      "4"},
                {"33",  "KOLAYAT-I(GODDO)",         "4"},
                {"34",  "KOLAYAT-II",               "4"},
                {"35",  "KOLAYAT-III(BAJJU)",        "4"},
                {"36",  "KOLAYAT-IV(DAITRA)",       "4"},
                {"37",  "NOHAR(C)   (RAWATSAR)",    "4"},
                {"39",  "TIBBI",                    "4"},
                {"4",   "SRIGANGANAGAR",            "4"},
                {"52",  "HANUMANGARH",              "4"},
                {"55",  "NOHAR(E)",                 "4"},
                {"59",  "RAJGARH",                  "4"},
                {"60",  "SUJANGARH(C) (BIDASAR)",   "4"},
                {"61",  "TARANAGAR",                "4"},
                {"62",  "CHURU",                    "4"},
                {"63",  "SARDARSHAHAR(N)-JAITSISAR","4"},
                {"64",  "SARDARSHAHAR (S)",         "4"},
                {"65",  "SRIDUNGARGARH(N)-DUNGARGARH",  "4"},
                {"66",  "SRIDUNGARGARH(S) (SUDSAR)","4"},
                {"67",  "RATANGARH",                "4"},
                {"68",  "SUJANGARH(E)",             "4"},
                {"69",  "SUJANGARH(W) (LALGARH)",   "4"},
                {"70",  "LAXMANGARH(W)  (NECHWA)",  "4"},
                {"71",  "FATEHPUR",                 "4"},
                {"72",  "SIKAR",                    "4"},
                {"73",  "LAXMANGARH(E)",            "4"},
                {"74",  "NEEM KA THANA",            "4"},
                {"75",  "SRIMADHOPUR",              "4"},
                {"76",  "DANTARAMGARH(E) (SHYAMJI)","4"},
                {"77",  "DANTARAMGARH(W)",          "4"},
                {"80",  "DEEDWANA",                 "4"},
                {"81",  "LADNUN",                   "4"},
                {"82",  "NAGAUR(N)",                "4"},
                {"83",  "JAYAL",                    "4"},
                {"84",  "NAGAUR(E) (MUNDWA MARWAR)","4"},
                {"85",  "NAGAUR(W) (KHINWSAR)",     "4"},
                {"86",  "NAWA (KUCHAMANCITY)",      "4"},
                {"87",  "DEGANA",                   "4"},
                {"88",  "PARBATSAR(N) (MAKRANA)",    "4"},
                {"89",  "PARBATSAR(S)",             "4"},
                {"90",  "MERTA(E)  (MERTA-CITY)",   "4"},
                {"91",  "MERTA(W)  (GOTAN)",        "4"},
                {"92",  "JHUNJHUNU (S)",            "4"},
                {"93",  "KHETRI",                   "4"},
                {"94",  "UDAIPURWATI",              "4"},
                {"95",  "JHUNJHUNU (N) (BISSAU)",   "4"},
                {"96",  "CHIRAWA",                  "4"}


        };
        // Several names hold runs of two or three spaces, such as NOHAR(C)   (RAWATSAR), so an
        // exact comparison on names must keep those spaces. The region index is text and needs a
        // conversion like Integer.parseInt before numeric use.
        return arr;
    }
}
