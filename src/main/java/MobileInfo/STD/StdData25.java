/*
 * Returns, through STDInterface, a constant table of three-string rows that pair a digit code with
 * a place name and a trailing digit string, which is "8" on every row; nothing is stored between
 * calls.
 */
package MobileInfo.STD;

/**
 * State STD Codes
 * MahaRashtra.
 */

public class StdData25 implements STDInterface{

    /**
     * Final override; the whole array is rebuilt on each call, so callers cannot alter what the
     * next call returns.
     */
    @Override
    public final String[][] getStdCodes(){
        // Codes have one or two digits and are ordered as strings, not numbers, so "3" (NASIKCITY)
        // sits between "29" and "50", and "7" sits between "69" and "80". No two-digit code begins
        // with 0, 1, 3 or 7, so no code is a prefix of another.
        return new String[][]{
            {"0","BASSEIN","8"},
            {"1","KALYAN","8"},
            {"20","JAWAHAR","8"},
            {"21","TALASARI","8"},
            {"22","BHIWANDI","8"},
            {"24","MURBAD","8"},
            {"25","PALGHAR","8"},
            {"26","WADA","8"},
            {"27","SHAHAPUR","8"},
            {"28","DAHANU","8"},
            {"29","MOKHADA","8"},
            {"3","NASIKCITY","8"},
            {"50","NIPHAD","8"},
            {"51","SINNAR","8"},
            {"52","NANDGAON","8"},
            {"53","IGATPURI","8"},
            {"54","MALEGAON","8"},
            {"55","SATANA","8"},
            {"56","CHANWAD","8"},
            {"57","DINDORI","8"},
            {"58","PEINT","8"},
            {"59","YEOLA","8"},
            {"60","KUSUMBA","8"},
            {"61","PIMPALNER","8"},
            {"62","DHULE","8"},
            {"63","SHIRPUR","8"},
            {"64","NANDURBAR","8"},
            {"65","SHAHADA","8"},
            {"66","SINDKHEDA","8"},
            {"67","TALODA","8"},
            {"68","SAKRI","8"},
            {"69","NAVAPUR","8"},
            {"7","JALGAON","8"},
            {"80","JAMNER","8"},
            {"82","BHUSAWAL","8"},
            {"83","EDALABAD","8"},
            {"84","RAVER","8"},
            {"85","YAWAL","8"},
            {"86","CHOPDA","8"},
            {"87","AMALNER","8"},
            {"88","ERANDUL","8"},
            {"89","CHALISGAON","8"},
            {"91","MANMAD","8"},
            {"92","KALWAN","8"},
            {"93","SURGENA","8"},
            {"94","TRIMBAK","8"},
            {"95","DHADGAON","8"},
            {"96","PACHORA","8"},
            {"97","PAROLA","8"},
            {"98","UMRANE","8"},

        };
    }
}
