/*
 * Supplies a fixed table of 22 code and area-name rows for the 59 series through the one
 * STDInterface method.
 */
package MobileInfo.STD;

/**
 * Class with Std Codes and Area names for the 59 series.
 * 
 */
public class StdData59 implements STDInterface
{
	/**
	 * Builds a new array on every call. String order puts "49" before "5" and "5" before "60". The
	 * third column is "3" for codes "42" to "49" and "61" to "67" and "1" for the rest. "SHAHABAD"
	 * also appears in the 58 table, so a name can appear in more than one series.
	 */
	@Override
	public final String[][] getStdCodes()
	{
		// {@formatter:off}
		String[][]	data={ 	
						    {"1",    "MORADABAD","1"},
						    {"21",   "BILARI","1"},
						    {"22",   "AMROHA","1"},
						    {"23",   "SAMBHAL","1"},
						    {"24",   "HASANPUR","1"},
						    {"42",   "NAINITAL","3"},
						    {"43",   "KHATIMA","3"},
						    {"44",   "KICHHA-I (RUDRAPUR)","3"},
						    {"45",   "HALDWANI-II (CHORGALIAN)","3"},
						    {"46",   "HALDWANI-I","3"},
						    {"47",   "KASHIPUR","3"},
						    {"48",   "KHATIMA-II (SITARGANJ)","3"},
						    {"49",   "KICHHA-II (BAZPUR)","3"},
						    {"5",    "RAMPUR","1"},
						    {"60",   "SHAHABAD","1"},
						    {"61",   "MUNSIARI","3"},
						    {"62",   "ALMORA","3"},
						    {"63",   "BAGESHWAR","3"},
						    {"64",   "PITHORAGARH","3"},
						    {"65",   "CHAMPAWAT","3"},
						    {"66",   "RANIKHET","3"},
						    {"67",   "DHARCHULA","3"}
						};
		// {@formatter:on}

		return data;
	}
}
