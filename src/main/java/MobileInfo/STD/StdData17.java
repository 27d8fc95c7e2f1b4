/*
 * Hands out a fixed exchange table in the STDInterface row layout, mixing region indices 6, 2 and
 * 5. Two rows, 02 NAHAN and 04 PAONTA, keep a leading zero that a numeric type would drop. With no
 * row 0, a run such as 03 has no prefix here. The single digits 1, 2, 5 and 7 cover AMBALA,
 * CHANDIGARH, PATIALA and SHIMLA.
 */
package MobileInfo.STD;

public class StdData17 implements STDInterface {
    @Override
    public final String[] [] getStdCodes() {
        // Each call builds a new array, so callers may modify the result without changing later
        // calls.
        String [] [] arr = {

                {"02",  "NAHAN",            "6"},
                {"04",  "PAONTA",            "6"},
                {"1",   "AMBALA",            "2"},
                {"2",   "CHANDIGARH",        "5"},

                {"31",   "BARARA",           "2"},
                {"32",   "JAGADHARI",        "2"},
                {"33",   "KALKA",            "2"},
                {"34",   "NARAINGARH",       "2"},
                {"35",   "CHHACHHRAULI",     "2"},
                {"41",   "PEHOWA",           "2"},
                {"43",   "CHEEKA",           "2"},
                {"44",   "KURUKSHETRA",      "2"},
                {"45",   "NILOKHERI",        "2"},
                {"46",   "KAITHAL",          "2"},
                {"48",   "GHARAUNDA",        "2"},
                {"49",   "ASSANDH",          "2"},
                {"5",    "PATIALA",          "5"},
                {"62",   "RAJPURA",          "5"},
                {"63",   "SARHIND",          "5"},
                {"64",   "SAMANA",           "5"},
                {"65",   "NABHA",            "5"},
                {"7",    "SHIMLA",           "6"},
                {"81",   "ROHRU",            "6"},
                {"82",   "RAMPUR BUSHAHAR",  "6"},
                {"83",   "THEOG",            "6"},
                {"85",   "POOH",             "6"},
                {"86",   "KALPA",            "6"},
                {"92",   "SOLAN",            "6"},
                {"95",   "NALAGARH",         "6"},
                {"96",   "ARKI",             "6"},
                {"99",   "RAJGARH",          "6"}

        };
        return arr;
    }
}
