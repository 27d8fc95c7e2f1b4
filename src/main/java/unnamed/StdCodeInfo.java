/*
 * Finds the place and state of an STD code by loading a table class whose name ends in the
 * number's two leading digits, then matching code plus row suffix against the number. Each row
 * holds a suffix, a place name and a decimal index into states. Set phoneNumber, call resolve,
 * then read found, location and state.
 */
package unnamed;

import MobileInfo.STD.STDInterface;

public final class StdCodeInfo {

    public String phoneNumber;
    public String location;
    public String state;
    private String matchedCode;
    public String[] states;
    public boolean found;

    public StdCodeInfo() {
        this.states = new String[]{"New Delhi", "Uttar Pradesh", "Haryana", "Uttarakhand", "Rajasthan", "Punjab", "Himachal Pradesh", "Jammu & Kashmir", "Maharashtra", "Gujarat", "West Bengal", "Andaman & Nicobar", "Jharkhand", "Sikkim", "Arunachal Pradesh", "Assam", "Meghalaya", "Nagaland", "Mizoram", "Tripura", "Manipur", "Andhra Pradesh", "Tamil Nadu", "Kerala", "Bihar", "Odisha", "Madhya Pradesh", "Chhattisgarh", "Karnataka", "Goa"};
        this.found = false;
    }

    public final void resolve() {
        String substring;
        String stateName = "IsStarting";
        this.location = "";
        this.state = "";
        this.found = false;
        // With fewer than two characters, the class name ends in "XX"; if that class is missing,
        // the exception is caught and the fields stay empty.
        if (this.phoneNumber.length() >= 2) {
            substring = this.phoneNumber.substring(0, 2);
        } else {
            substring = "XX";
        }
        // The STD table class is chosen by the number's first two digits
        String stringBuffer2 = new StringBuffer().append("MobileInfo.STD.StdData").append(substring).toString();
        try {
            STDInterface stdData;
            stdData = (STDInterface) Class.forName(stringBuffer2).newInstance();
            String[] defaultEntry = new String[]{"", ""};
            String[] entry = this.findEntry(substring, stdData.getStdCodes(), this.phoneNumber);
            if (this.found) {
                this.location = entry[0];
                // For number "0112345678" with code "01", row {"1","City","0"} matches "011" and
                // sets location "City (011)" and state states[0]. A non-numeric or out-of-range
                // index is caught and clears both fields.
                stateName = states[Integer.parseInt(entry[1])];
            } else if (hasPrefixMatch(substring, stdData.getStdCodes(), this.phoneNumber)) {
                this.location = "IsStarting";
            } else {
                return;
            }
            this.state = stateName;
        } catch (Exception exception) {
            this.location = "";
            this.state = "";
        }
    }

    private static boolean hasPrefixMatch(String code, String[][] table, String tail) {
        try {
            // Unlike the mobile lookup, a single-character input is also checked here.
            if (tail.length() >= 1 && tail.length() <= 4) {
                for (int i = 0; i < table.length; ++i) {
                    if (new StringBuffer().append(code).append(table[i][0]).toString().startsWith(tail)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private String[] findEntry(String code, String[][] table, String tail) {
        String[] entry = new String[]{"", ""};
        try {
            for (int i = 0; i < table.length; ++i) {
                // Only the first row whose full code prefixes the number is tried; later rows are
                // skipped even when the digit check below rejects that row.
                if (tail.startsWith(new StringBuffer().append(code).append(table[i][0]).toString())) {
                    entry[0] = new StringBuffer().append(table[i][1]).append(" (").append(code).append(table[i][0]).append(")").toString();
                    entry[1] = table[i][2];
                    this.matchedCode = new StringBuffer().append(code).append(table[i][0]).toString();
                    // A longer number only counts as found when the next digit is 2, 3, 4 or 6
                    if (this.matchedCode.length() < tail.length()) {
                        char nextDigit = tail.charAt(this.matchedCode.length());
                        if (nextDigit != '2' && nextDigit != '3' && nextDigit != '4' && nextDigit != '6') {
                            break;
                        }
                    }
                    this.found = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }
}
