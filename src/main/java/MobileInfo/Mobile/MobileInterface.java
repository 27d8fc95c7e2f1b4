package MobileInfo.Mobile;

/**
 * all dataXXX interface
 */
public interface MobileInterface {

    /**
     * this function return mobile data table
     *
     * @return string[][] table
     */
    public abstract String[][] getTable();
}
