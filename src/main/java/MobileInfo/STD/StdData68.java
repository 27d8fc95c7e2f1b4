/*
 * Supplies a fixed table of 40 code and area-name rows for the 68 series through the one
 * STDInterface method, keeping no state between calls.
 */
package MobileInfo.STD;

/**
 * Class with Std Codes and Area names for the 68 series.
 * 
 */
public class StdData68 implements STDInterface
{
	/**
	 * Builds a new array on every call, and every row carries "25" in its third column. Only this
	 * table uses "0" as a code. It comes first in string order, before "10". Codes from "40" to
	 * "69" are consecutive except "51". Names keep their source spelling, as both "R.UDAYIGIRI"
	 * and "G.UDAYAGIRI", so a search by name must match each spelling exactly.
	 */
	@Override
	public final String[][] getStdCodes()
	{
		// {@formatter:off}
		String[][]	data={ 
							{"0", "BERHAMPUR", "25"},
							{"10", "KHALIKOTE", "25"},
							{"11", "CHHATRAPUR", "25"},
							{"14", "DIGAPAHANDI", "25"},
							{"15", "PARLAKHEMUNDI", "25"},
							{"16", "MOHANA", "25"},
							{"17", "R.UDAYIGIRI", "25"},
							{"18", "BUGUDA", "25"},
							{"19", "SURADA", "25"},
							{"21", "BHANJANAGAR", "25"},
							{"22", "ASKA", "25"},
							{"40", "TUMUDIBANDHA", "25"},
							{"41", "BOUDH", "25"},
							{"42", "PHULBANI", "25"},
							{"43", "PURUNA KATAK", "25"},
							{"44", "KANTAMAL", "25"},
							{"45", "PHIRINGIA", "25"},
							{"46", "BALIGUDA", "25"},
							{"47", "G.UDAYAGIRI", "25"},
							{"48", "KOTAGARH", "25"},
							{"49", "DARINGBADI", "25"},
							{"50", "KALIMELA", "25"},
							{"52", "KORAPUT", "25"},
							{"53", "SUNABEDA", "25"},
							{"54", "JEYPORE", "25"},
							{"55", "LAXMIPUR", "25"},
							{"56", "RAYAGADA", "25"},
							{"57", "GUNUPUR", "25"},
							{"58", "NOWRANGAPUR", "25"},
							{"59", "MOTU", "25"},
							{"60", "BORIGUMA", "25"},
							{"61", "MALKANGIRI", "25"},
							{"62", "GUDARI", "25"},
							{"63", "BISAM CUTTACK", "25"},
							{"64", "MATHILI", "25"},
							{"65", "KASHIPUR", "25"},
							{"66", "UMERKOTE", "25"},
							{"67", "JHARIGAN", "25"},
							{"68", "NANDAPUR", "25"},
							{"69", "PAPADHANDI", "25"}
						};
		// {@formatter:on}

		return data;
	}
}
