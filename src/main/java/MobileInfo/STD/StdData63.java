/*
 * Supplies a fixed table of 20 code and area-name rows for the 63 series through the one
 * STDInterface method.
 */
package MobileInfo.STD;

/**
 * Class with Std Codes and Area names for the 63 series.
 * 
 */
public class StdData63 implements STDInterface
{
	/**
	 * Builds a new array on every call. Every row carries "24" in its third column. Codes are
	 * unique and in string order, with gaps such as "29", "33" to "35" and "43".
	 */
	@Override
	public final String[][] getStdCodes()
	{
		// {@formatter:off}
		String[][]	data={ 	
							{"1" , "GAYA","24"},
							{"22" , "WAZIRGANJ","24"},
							{"23" , "DUMRAON","24"},
							{"24" , "NAWADA","24"},
							{"25" , "PAKRIBARWAN","24"},
							{"26" , "SHERGHATI","24"},
							{"27" , "RAFIGANJ","24"},
							{"28" , "DAUDNAGAR","24"},
							{"31" , "IMAMGANJ","24"},
							{"32" , "NABINAGAR","24"},
							{"36" , "RAJAULI","24"},
							{"37" , "ARWAL","24"},
							{"41" , "SEIKHPURA","24"},
							{"42" , "H.KHARAGPUR","24"},
							{"44" , "MONGHYR","24"},
							{"45" , "JAMUI","24"},
							{"46" , "LAKHISARAI","24"},
							{"47" , "CHAKAI","24"},
							{"48" , "MALLEHPUR","24"},
							{"49" , "JHAJHA","24"}
						};
		// {@formatter:on}

		return data;
	}
}
