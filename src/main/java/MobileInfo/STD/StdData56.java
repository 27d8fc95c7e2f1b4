/*
 * Supplies a fixed table of 30 code and area-name rows for the 56 series through the one
 * STDInterface method, keeping no state between calls.
 */
package MobileInfo.STD;

/**
 * Class with Std Codes and Area names for the 56 series.
 * 
 */
public class StdData56 implements STDInterface
{
	/**
	 * Builds a new array on every call. Rows are in string order, so "14" comes before "2" and
	 * "48" before "5". The third column is "4" only for codes "40" to "48" and "1" for the rest.
	 * The comma after the last row adds no empty row.
	 */
	@Override
	public final String[][] getStdCodes()
	{
		// {@formatter:off}
		String[][]	data={ 	
							{"12",   "FEROZABAD","1"},
							{"13",   "ACHHNERA","1"},
							{"14",   "JARAR","1"},
							{"2",    "AGRA","1"},
							{"40",   "KAMAN","4"},
							{"41",   "DEEG","4"},
							{"42",   "DHOLPUR","4"},
							{"43",   "NADBAI","4"},
							{"44",   "BHARATPUR","4"},
							{"45",   "RUPBAS","4"},
							{"46",   "BASERI","4"},
							{"47",   "BARI","4"},
							{"48",   "BAYANA","4"},
							{"5",    "MATHURA","1"},
							{"61",   "SADABAD","1"},
							{"62",   "CHHATA (KOSIKALAN)","1"},
							{"63",   "MATH (VRINDAVAN)","1"},
							{"71",   "JASRANA","1"},
							{"72",   "MAINPURI","1"},
							{"73",   "BHOGAON","1"},
							{"76",   "SHIKOHABAD","1"},
							{"77",   "KARHAL","1"},
							{"80",   "BHARTHANA","1"},
							{"81",   "BIDHUNA","1"},
							{"83",   "AURAIYA","1"},
							{"88",   "ETAWAH","1"},
							{"90",   "KAIMGANJ","1"},
							{"91",   "CHHIBRAMAU","1"},
							{"92",   "FARRUKHABAD (FATEGARH)","1"},
							{"94",   "KANNAUJ","1"},
						};
		// {@formatter:on}

		return data;
	}
}
