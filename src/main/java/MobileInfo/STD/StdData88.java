/*
 * Provides a constant table of code, place name and the numeric string "21", which getStdCodes
 * returns as a new array on each call.
 */
package MobileInfo.STD;

public class StdData88 implements STDInterface{
    
    /**
     * Final; takes no input and never returns null.
     */
    @Override
    public final String[][] getStdCodes()  
        {
           // Rows are in String order, so "3" (RAJAHMUNDRI) and "4" (KAKINADA) follow "29" and
           // come before "52". Neither single digit begins any other code in the table.
           return new String[][]
           
           {
                    {"11", "POLAVARAM", "21"},
                    {"12", "ELURU", "21"},
                    {"13", "KOVVUR (NIDADAVOLU)", "21"},
                    {"14", "NARSAPUR (PALAKOLE)", "21"},
                    {"16", "BHIMAVARAM", "21"},
                    {"18", "TADEPALLIGUDEM", "21"},
                    {"19", "TANUKU", "21"},
                    {"21", "JANGAREDDYGUDEM", "21"},
                    {"23", "CHINTALAPUDI", "21"},
                    {"29", "BHIMADOLE", "21"},
                    {"3", "RAJAHMUNDRI", "21"},
                    {"4", "KAKINADA", "21"},
                    {"52", "PEDDAPURAM", "21"},
                    {"54", "TUNI", "21"},
                    {"55", "MANDAPETA (RAVULAPALEM)", "21"},
                    {"56", "AMALAPURAM", "21"},
                    {"57", "RAMACHANDRAPURAM", "21"},
                    {"62", "RAZOLE", "21"},
                    {"63", "CHAVITIDIBBALU", "21"},
                    {"64", "RAMPACHODAVARAM", "21"},
                    {"65", "YELAVARAM", "21"},
                    {"68", "YELESWARAM", "21"},
                    {"69", "PITHAPURAM", "21"}
           };
        }
   
   
}
