/*
 * Hands out a fixed exchange table in the STDInterface row layout, every row carrying region index
 * 8. The single-digit rows are 0 HATKANGALE (ICHALKARANJI), 1 KOLHAPUR, 3 SANGLI and 9
 * KHADAKWASALA; the rest use two digits. Rows run in text order and none begins another, so any
 * run starting with 9, such as 95, has KHADAKWASALA as its only prefix here.
 */
package MobileInfo.STD;

public class StdData23 implements STDInterface {
    /**
     * Final, so a subclass cannot replace the returned table.
     */
    @Override
    public final String[] [] getStdCodes() {
        // A fresh array is built per call, so changes a caller makes never affect later calls.
        // Gaps show where no prefix exists: with no row 4, 40 and 48 find nothing while 41 to 47
        // match. Likewise 60, 61, 70 and 80 have no row.
        String [] [] arr = {

                {"0",   "HATKANGALE (ICHALKARANJI)",    "8"},
                {"1",   "KOLHAPUR",                     "8"},
                {"20",  "CHANDGAD",                     "8"},
                {"21",  "RADHANAGAR",                   "8"},
                {"22",  "SHIROL (JALSINGPUR)",          "8"},
                {"23",  "AJARA",                        "8"},
                {"24",  "BHUDARGAD (GARGOTI)",          "8"},
                {"25",  "KAGAL (MURGUD)",               "8"},
                {"26",  "GAGANBAVADA",                  "8"},
                {"27",  "GADHINGLAJ",                   "8"},
                {"28",  "PANHALA",                      "8"},
                {"29",  "SHAHUWADI (MALAKAPUR)",        "8"},
                {"3",   "SANGLI",                       "8"},
                {"41",  "KAVATHEMANKAL",                "8"},
                {"42",  "ISLAMPUR",                     "8"},
                {"43",  "ATPADI",                       "8"},
                {"44",  "JATH",                         "8"},
                {"45",  "SHIRALA",                      "8"},
                {"46",  "TASGAON",                      "8"},
                {"47",  "VITA",                         "8"},
                {"50",  "MADANGAD",                     "8"},
                {"51",  "LANGA",                        "8"},
                {"52",  "RATNAGIRI",                    "8"},
                {"53",  "RAJAPUR",                      "8"},
                {"54",  "SANGANESHWAR (DEORUKH)",       "8"},
                {"55",  "CHIPLUN",                      "8"},
                {"56",  "KHED",                         "8"},
                {"57",  "MALGUND",                      "8"},
                {"58",  "DAPOLI",                       "8"},
                {"59",  "GUHAGAR",                      "8"},
                {"62",  "KUDAL",                        "8"},
                {"63",  "SAWANTWADI",                   "8"},
                {"64",  "DEOGAD",                       "8"},
                {"65",  "MALWAN",                       "8"},
                {"66",  "VENGURLA",                     "8"},
                {"67",  "KANKAVALI",                    "8"},
                {"71",  "WATHAR",                       "8"},
                {"72",  "PATAN",                        "8"},
                {"73",  "MAHASWAD",                     "8"},
                {"75",  "PUSEGAON",                     "8"},
                {"78",  "MEDHA",                        "8"},
                {"81",  "AHMEDPUR",                     "8"},
                {"82",  "LATUR",                        "8"},
                {"83",  "AUSA",                         "8"},
                {"84",  "NILANGA",                      "8"},
                {"85",  "UDGIR",                        "8"},
                {"9",   "KHADAKWASALA",                 "8"}

        };
        // Many names carry a bracketed part, as in KAGAL (MURGUD), so a match on names needs the
        // whole string. The region index is a string and needs a conversion before numeric use.
        return arr;
    }
}
