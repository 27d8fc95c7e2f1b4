/*
 * Supplies a fixed table of 16 code and area-name rows for the 57 series through the one
 * STDInterface method.
 */
package MobileInfo.STD;

/**
 * Class with Std Codes and Area names for the 57 series.
 * 
 */
public class StdData57 implements STDInterface
{
	/**
	 * Builds a new array on every call. Every row carries "1" in its third column, and codes run
	 * from "1" to "45" in string order with gaps, such as no "37" or "41".
	 */
	@Override
	public final String[][] getStdCodes()
	{
		// {@formatter:off}
		String[][]	data={ 
							{"1",    "ALIGARH","1"},
						    {"21",   "SIKANDRA RAO","1"},
						    {"22",   "HATHRAS","1"},
						    {"23",   "ATRAULI","1"},
						    {"24",   "KHAIR","1"},
						    {"31",   "GARHMUKTESHWAR","1"},
						    {"32",   "BULANDSHAHR","1"},
						    {"33",   "PAHASU","1"},
						    {"34",   "DEBAI","1"},
						    {"35",   "SIKANDRABAD","1"},
						    {"36",   "SIYANA","1"},
						    {"38",   "KHURJA","1"},
						    {"40",   "ALIGANJ (GANJDUNDWARA)","1"},
						    {"42",   "ETAH","1"},
						    {"44",   "KASGANJ","1"},
						    {"45",   "JALESAR","1"}
						};
		// {@formatter:on}

		return data;
	}
}
