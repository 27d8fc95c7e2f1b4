/*
 * Supplies a fixed table of 36 code and area-name rows for the 58 series through the one
 * STDInterface method, keeping no state between calls.
 */
package MobileInfo.STD;

/**
 * Class with Std Codes and Area names for the 58 series.
 * 
 */
public class StdData58 implements STDInterface
{
	/**
	 * Builds a new String[][] on every call, so changes a caller makes to the rows do not reach
	 * later calls. Every row carries "1" in its third column. Codes are unique and listed in
	 * string order with gaps, such as no "35", "45" or "56". Names keep their source spelling and
	 * spacing, as "AONLA -I" next to "AONLA-II(RAMNAGAR)", so exact string matching on a name
	 * depends on those spaces.
	 */
	@Override
	public final String[][] getStdCodes()
	{
		// {@formatter:off}
		String[][]	data={ 	
						    {"1",    "BAREILLY","1"},
						    {"21",   "PITAMBERPUR","1"},
						    {"22",   "BAHERI","1"},
						    {"23",   "AONLA -I","1"},
						    {"24",   "AONLA-II(RAMNAGAR)","1"},
						    {"25",   "NAWABGANJ","1"},
						    {"31",   "DATAGANJ","1"},
						    {"32",   "BADAUN","1"},
						    {"33",   "SAHASWAN","1"},
						    {"34",   "BISAULI","1"},
						    {"36",   "GUNNAUR","1"},
						    {"41",   "TILHAR","1"},
						    {"42",   "SHAHJAHANPUR","1"},
						    {"43",   "JALALABAD","1"},
						    {"44",   "POWAYAN","1"},
						    {"50",   "HARDOI-II(BAGHAVLI)","1"},
						    {"51",   "BILGAM-I(MADHOGANJ)","1"},
						    {"52",   "HARDOI-I(HARDOI)","1"},
						    {"53",   "SHAHABAD","1"},
						    {"54",   "SANDILA","1"},
						    {"55",   "BILGRAM-II(SANDI)","1"},
						    {"61",   "MISRIKH-II (AURANGABAD)","1"},
						    {"62",   "SITAPUR","1"},
						    {"63",   "BISWAN","1"},
						    {"64",   "SIDHAULI (MAHMODABAD)","1"},
						    {"65",   "MISRIKH -I(MISRIKH)","1"},
						    {"70",   "KHERI-II (BHIRA)","1"},
						    {"71",   "NIGHASAN-I (PALLIAKALAN)","1"},
						    {"72",   "KHERI-I (KHERI)","1"},
						    {"73",   "NIGHASAN-II(TIKONIA)","1"},
						    {"74",   "NIGHASAN-III (DHAURAHRA)","1"},
						    {"75",   "MOHAMDI-II (MAIGALGANJ)","1"},
						    {"76",   "MOHAMDI-I(MOHAMDI)","1"},
						    {"80",   "PURANPUR","1"},
						    {"81",   "BISALPUR","1"},
						    {"82",   "PILIBHIT","1"}
						};
		// {@formatter:on}

		return data;
	}
}
