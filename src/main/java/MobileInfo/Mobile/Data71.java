/*
 * Supplies a fixed lookup table through the MobileInterface contract, where each row holds three
 * strings: a two-digit code followed by two single-letter values.
 */
package MobileInfo.Mobile;

public class Data71 implements MobileInterface {

    @Override
    public final String[][] getTable() {
        // A new array is built on every call, so a caller that changes the returned rows does not
        // affect later calls.
        final String[][] table = new String[][] {
             {"01","C","R"},
             {"07","E","A"},
             {"08","E","Q"},
             {"10","E","O"},
             {"17","D","U"},
             {"19","D","Q"},
             {"30","D","I"},
             {"40","D","B"},
             {"54","G","K"},
             {"59","G","E"},
             {"63","G","T"},
             {"88","G","N"},
             {"90","B","A"},
             {"91","B","H"},
             {"92","B","C"},
             {"93","B","R"},
             {"94","B","I"},
             {"95","B","N"},
        };
        return table;
    }

}
