package MobileInfo.STD;

/**
 * Each implementation returns the rows of one two-digit code prefix, taken from the class name
 * suffix, so new rows belong in the class whose number they start with.
 */
public interface STDInterface {
    // Rows of {remaining code digits, exchange name, region index}
    String [] [] getStdCodes();
}
