/*
 * Finds the operator and circle of a mobile number by loading, through reflection, a table class
 * whose name ends in the number's two leading digits, then matching the rest of the number against
 * its rows. Each row holds a digit suffix, an operator letter and a circle letter; the letters
 * index the operators and circles arrays counting from 'A'. Callers set phoneNumber, call resolve,
 * then read found, operator and circle.
 */
package unnamed;

import MobileInfo.Mobile.MobileInterface;

public final class MobileNumberInfo {

    public String operator;
    public String circle;
    public String phoneNumber;
    public boolean found;
    private String[] circles;
    private String[] operators;

    public MobileNumberInfo() {
        this.found = false;
        this.circles = new String[]{"MADHYA PRADESH & CHHATISGARH", "WEST BENGAL", "ASSAM", "KOLKATA", "BIHAR & JHARKHAND", "NORTH EAST", "JAMMU & KASHMIR", "UTTAR PRADESH (E)", "ODISHA", "PUNJAB", "TAMILNADU", "DELHI", "KERALA", "ANDHRA PRADESH", "RAJASTHAN", "HARYANA", "GUJARAT", "UTTAR PRADESH (W) & UTTARAKHAND", "HIMACHAL PRADESH", "KARNATAKA", "MAHARASHTRA", "MUMBAI", "CHENNAI", "MH/GJ/AP/MP/KL/HR/UP(W)", "N.A"};
        this.operators = new String[]{"RELIANCE JIO", "AIRTEL", "IDEA", "VODAFONE", "RELIANCE", "AIRCEL", "UNINOR", "TATA DOCOMO", "VIDEOCON TELECOM", "BSNL", "LOOP MOBILE", "MTS", "MTNL", "TATA TELESERVICES", "STEL", "TATA INDICOM", "ETISALAT", "PING MOBILE (QUADRANT)"};
    }

    public final void resolve() {
        String operatorName = "IsStarting";
        this.found = false;
        this.circle = "";
        this.operator = "";
        // phoneNumber must be non-null because this check is outside the try; with fewer than two
        // digits, every output stays cleared.
        if (this.phoneNumber.length() >= 2) {
            String substring = this.phoneNumber.substring(0, 2);
            // The data table class is chosen by the number's first two digits
            String stringBuffer = new StringBuffer().append("MobileInfo.Mobile.Data").append(substring).toString();
            try {
                MobileInterface mobileData;
                mobileData = (MobileInterface) Class.forName(stringBuffer).newInstance();
                String defaultEntry[] = new String[]{"", ""};
                String[] entry = this.findEntry(substring, mobileData.getTable(), this.phoneNumber);
                if (this.found) {
                    // Letter 'A' selects index 0: a matching row {"45","B","T"} for "9845..."
                    // gives operators[1] and circles[19]. A letter beyond either array throws, and
                    // the catch clears both fields.
                    this.circle = circles[entry[0].charAt(0) - 'A'];
                    operatorName = operators[entry[1].charAt(0) - 'A'];
                } else if (hasPrefixMatch(substring, mobileData.getTable(), this.phoneNumber)) {
                    this.circle = "IsStarting";
                } else {
                    return;
                }
                this.operator = operatorName;
            } catch (Exception exception) {
                this.circle = "";
                this.operator = "";
            }
        }
    }

    private static boolean hasPrefixMatch(String code, String[][] table, String tail) {
        try {
            if (tail.length() >= 2 && tail.length() <= 4) {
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
                // Rows are tried in table order, and the first whose code plus suffix prefixes the
                // number wins, so a shorter suffix listed earlier hides longer ones.
                if (tail.startsWith(new StringBuffer().append(code).append(table[i][0]).toString())) {
                    entry[0] = table[i][2];
                    entry[1] = table[i][1];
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
