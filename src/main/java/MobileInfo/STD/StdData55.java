/*
 * Supplies a fixed table of 20 code and area-name rows for the 55 series through the one
 * STDInterface method, keeping no state between calls.
 */
package MobileInfo.STD;

/**
 * Class with Std Codes and Area names for the 55 series.
 * 
 */
public class StdData55 implements STDInterface
{
	/**
	 * Builds a new String[][] on every call, so a caller that edits the result changes only its
	 * own copy. Each row is {code, area name, "1"}, with codes unique and listed in string order,
	 * as "1" before "21".
	 */
	@Override
	public final String[][] getStdCodes()
	{
		// {@formatter:off}
		String[][]	data={ 	
		
						    {"1",    "GORAKHPUR","1"},
						    {"21",   "BANSGAON-II (BARHAL GANJ)","1"},
						    {"22",   "PHARENDA-I (COMPIERGANJ)","1"},
						    {"23",   "MAHARAJGANJ","1"},
						    {"24",   "PHARENDA-II  (ANAND NAGAR)","1"},
						    {"25",   "BANSGAON -I(BANSGAON)","1"},
						    {"41",   "DOMARIYAGANJ","1"},
						    {"42",   "BASTI","1"},
						    {"43",   "NAUGARH-II (BARHANI)","1"},
						    {"44",   "NAUGARH-I (TETRIBAZAR)","1"},
						    {"45",   "BANSI","1"},
						    {"46",   "HARRAIYA","1"},
						    {"47",   "KHALILABAD -I","1"},
						    {"48",   "KHALILABAD-II (MEHDAWAL)","1"},
						    {"61",   "SALEMPUR-II (BARHAJ)","1"},
						    {"63",   "CAPTANGANJ-II (KHADDA)","1"},
						    {"64",   "PADRAUNA","1"},
						    {"66",   "SALEMPUR-I (SALEMPUR)","1"},
						    {"67",   "CAPTANGANJ-I (CAPTANGANJ)","1"},
						    {"68",   "DEORIA","1"}
						};
		// {@formatter:on}

		return data;
	}
}
