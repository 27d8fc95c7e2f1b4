/*
 * Supplies a fixed table of 37 code and area-name rows for the 64 series through the one
 * STDInterface method, keeping no state between calls.
 */
package MobileInfo.STD;

/**
 * Class with Std Codes and Area names for the 64 series.
 * 
 */
public class StdData64 implements STDInterface
{
	/**
	 * Builds a new array on every call. This table mixes two third-column values: "12" for codes
	 * "22", "23", "26" to "28" and "31" to "38", and "24" for the rest, as "24" for "BANKA" next
	 * to "12" for "MAHESHPUR RAJ". The rows stay in string order of code, with no rows between
	 * "38" and "51".
	 */
	@Override
	public final String[][] getStdCodes()
	{
		// {@formatter:off}
		String[][]	data={ 	
						    {"1",  "BHAGALPUR", "24"},
						    {"20", "AMARPUR"  , "24"},
						    {"21", "NAUGACHIA", "24"},
						    {"22", "GODDA"    , "12"},
						    {"23", "MAHESHPUR RAJ", "12"}, 
						    {"24", "BANKA", "24"},
						    {"25", "KATORIA", "24"}, 
						    {"26", "RAJMAHAL", "12"}, 
						    {"27", "KATHIKUND", "12"},
						    {"28", "NALA", "12"},
						    {"29", "KAHALGAON", "24"},
						    {"31", "JHARMUNDI", "12"},
						    {"32", "DEOGHAR", "12"},
						    {"33", "JAMTARA", "12"},
						    {"34", "DUMKA", "12"},
						    {"35", "PAKUR", "12"},
						    {"36", "SAHEBGANJ", "12"},
						    {"37", "MAHAGAMA", "12"},
						    {"38", "MADHUPUR", "12"},
						    {"51", "BARSOI", "24"},
						    {"52", "KATIHAR", "24"},
						    {"53", "ARARIA", "24"},
						    {"54", "PURNEA", "24"},
						    {"55", "FORBESGANJ", "24"},
						    {"56", "KISHANGANJ", "24"},
						    {"57", "KORHA", "24"},
						    {"59", "THAKURGANJ", "24"},
						    {"61", "RANIGANJ", "24"},
						    {"62", "DHAMDAHA", "24"}, 
						    {"67", "BANMANKHI", "24"}, 
						    {"71", "BIRPUR", "24"},
						    {"73", "SUPAUL", "24"},
						    {"75", "S.BAKHTIARPUR", "24"},
						    {"76", "MADHEPURA", "24"},
						    {"77", "TRIVENIGANJ", "24"},
						    {"78", "SAHARSA", "24"},
						    {"79", "UDAKISHANGANJ", "24"}
						};
		// {@formatter:on}

		return data;
	}
}
