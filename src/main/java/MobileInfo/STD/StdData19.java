/*
 * Hands out a fixed exchange table in the STDInterface row layout, with region indices 6 and 7.
 * The rows 00 and 02 through 09 keep a leading zero that holds only because the digits are
 * strings; read as numbers, 00 would collapse to 0 and the rest would lose their zero. Text order
 * is what puts 09 before 1. Apart from 1 JAMMU and 4 SRINAGAR, every digit string has two
 * characters, and none begins another.
 */
package MobileInfo.STD;

public class StdData19 implements STDInterface {
    /**
     * Final, so a subclass keeps this exact table.
     */
    @Override
    public final String[] [] getStdCodes() {
        // A new array is made on every call, so edits by a caller never reach later calls. The
        // region 6 rows are not contiguous: 70 to 78 (DEHRA GOPIPUR to BILASPUR) carry 6, between
        // 65 POONCH and 80 NOBRA, which carry 7. So the region has to be taken from the matched
        // row.
        String [] [] arr = {

                {"00",   "LAHUL(KEYLONG)",          "6"},
                {"02",   "KULLU",                   "6"},
                {"03",   "BANJAR",                  "6"},
                {"04",  "NIRMAND",                  "6"},
                {"05",  "MANDI",                    "6"},
                {"06",  "SPITI(KAZA)",              "6"},
                {"07",  "SUNDERNAGAR",              "6"},
                {"08",  "JOGINDERNAGAR",            "6"},
                {"09",  "UDAIPUR",                  "6"},
                {"1",    "JAMMU",                   "7"},
                {"21",  "BASHOLI",                  "7"},
                {"22",  "KATHUA",                   "7"},
                {"23",  "SAMBA",                    "7"},
                {"24",  "AKHNOOR",                  "7"},
                {"31",  "KULGAM",                   "7"},
                {"32",  "ANANTNAG",                 "7"},
                {"33",  "PULWAMA",                  "7"},
                {"36",  "PAHALGAM",                 "7"},
                {"4",   "SRINAGAR",                 "7"},
                {"51",  "BADGAM",                   "7"},
                {"52",  "BARAMULLA",                "7"},
                {"54",  "SOPORE",                   "7"},
                {"55",  "KUPWARA",                  "7"},
                {"56",  "URI",                      "7"},
                {"57",  "BANDIPUR",                 "7"},
                {"58",  "KARNAH",                   "7"},
                {"60",  "NOWSHERA",                 "7"},
                {"62",  "RAJOURI",                  "7"},
                {"64",  "KALAKOT",                  "7"},
                {"65",  "POONCH",                   "7"},
                {"70",  "DEHRA GOPIPUR",            "6"},
                {"72",  "HAMIRPUR",                 "6"},
                {"75",  "UNA",                      "6"},
                {"76",  "AMB",                      "6"},
                {"78",  "BILASPUR",                 "6"},
                {"80",  "NOBRA",                    "7"},
                {"81",  "NYOMA",                    "7"},
                {"82",  "LEH",                      "7"},
                {"83",  "ZANASKAR",                 "7"},
                {"85",  "KARGIL",                   "7"},
                {"90",   "RAMNAGAR",                "7"},
                {"91",   "REASI",                   "7"},
                {"92",   "UDHAMPUR",                "7"},
                {"95",   "KISHTWAR",                "7"},
                {"96",   "DODA",                    "7"},
                {"97",   "BEDARWAH",                "7"},
                {"98",   "RAMBAN",                  "7"},
                {"99",   "MAHORE",                  "7"}
        };
        // Runs with no prefix here include 01, 25 and 59, since no row 0, 2 or 5 stands alone and
        // none of those two-digit rows exists.
        return arr;
    }
}
