/*
 * Supplies a fixed table of 27 code and area-name rows for the 61 series through the one
 * STDInterface method, keeping no state between calls.
 */
package MobileInfo.STD;

/**
 * Class with Std Codes and Area names for the 61 series.
 * 
 */
public class StdData61 implements STDInterface
{
	/**
	 * Builds a new array on every call, and every row carries "24" in its third column. Codes are
	 * unique and in string order, so "15" is followed by "2" and then "32". "MAHARAJGANJ" also
	 * appears in the 55 table. Extra spaces and tabs between elements are only source layout and
	 * are not part of any value.
	 */
	@Override
	public final String[][] getStdCodes()
	{
		// {@formatter:off}
		String[][]	data={ 	
							{"11",  "HILSA", "24"},
							{"12",  "BIHARSHARIF","24"},
							{"14",  "JAHANABAD", "24"},
							{"15",  "DANAPUR", "24"},
							{"2",   "PATNA",	"24"},
							{"32",  "BARH", "24"},
							{"35",  "BIKRAM", "24"},
							{"50",  "HATHUA", "24"},
							{"51",  "SIDHAWALIA", "24"}, 
							{"52",  "CHAPRA", "24"}, 
							{"53",  "MAHARAJGANJ", "24"}, 
							{"54",  "SIWAN", "24"}, 
							{"55",  "EKMA", "24"}, 
							{"56",  "GOPALGANJ", "24"}, 
							{"57",  "MAIRWA", "24"}, 
							{"58",  "SONEPUR", "24"}, 
							{"59",  "MARHAURAH (MASRAKH)", "24"}, 
							{"80",  "ADHAURA", "24"},
							{"81",  "PIRO", "24"},
							{"82",  "ARRAH", "24"},
							{"83",  "BUXAR", "24"},
							{"84",  "SASARAM", "24"},
							{"85",  "BIKRAMGANJ", "24"},
							{"86",  "AURANGABAD", "24"},
							{"87",  "MOHANIA", "24"},
							{"88",  "ROHTAS", "24"},
							{"89",  "BHABHUA", "24"}
						};
		// {@formatter:on}

		return data;
	}
}
