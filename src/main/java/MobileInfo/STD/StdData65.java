/*
 * Supplies the largest table in this set, 61 code and area-name rows for the 65 series, through
 * the one STDInterface method, keeping no state between calls.
 */
package MobileInfo.STD;

/**
 * Class with Std Codes and Area names for the 65 series.
 * 
 */
public class StdData65 implements STDInterface
{
	/**
	 * Builds a new String[][] on every call, so changes a caller makes to the rows do not reach
	 * later calls. Every row carries "12" in its third column. Codes are unique and in string
	 * order, so the single-digit "7" for "JAMSHEDPUR" comes after "69" and before "81". Codes from
	 * "22" to "69" are consecutive except "37", "52" and "55". Names are not unique: "CHAINPUR"
	 * appears under both "35" and "86", so a search by name returns one code or two, depending on
	 * whether it stops at the first match.
	 */
	@Override
	public final String[][] getStdCodes()
	{
		// {@formatter:off}
		String[][]	data={ 	
						    {"1",  "RANCHI", "12"},
						    {"22", "MURI", "12"},
						    {"23", "GHAGHRA", "12"},
						    {"24", "GUMLA", "12"},
						    {"25", "SIMDEGA", "12"},
						    {"26", "LOHARDAGA", "12"},
						    {"27", "KOLEBIRA", "12"},
						    {"28", "KHUNTI", "12"},
						    {"29", "ITKI", "12"},
						    {"30", "BUNDU", "12"},
						    {"31", "MANDAR", "12"},
						    {"32", "GIRIDIH", "12"},
						    {"33", "BASIA", "12"},
						    {"34", "JHUMARITALAIYA", "12"},
						    {"35", "CHAINPUR", "12"},
						    {"36", "PALKOT", "12"},
						    {"38", "TORPA", "12"},
						    {"39", "BOLWA", "12"},
						    {"40", "GOVINDPUR", "12"},
						    {"41", "CHATRA", "12"},
						    {"42", "BOKARO", "12"},
						    {"43", "BARHI", "12"},
						    {"44", "GOMIA", "12"},
						    {"45", "MANDU", "12"},
						    {"46", "HAZARIBAGH", "12"},
						    {"47", "CHAVPARAN", "12"},
						    {"48", "ICHAK", "12"},
						    {"49", "BERMO", "12"},
						    {"50", "HUNTERGANJ", "12"},
						    {"51", "BARKAGAON", "12"},
						    {"53", "RAMGARH", "12"},
						    {"54", "RAJDHANWAR", "12"},
						    {"56", "TISRI", "12"},
						    {"57", "BAGODAR", "12"},
						    {"58", "DUMRI(ISRIBAZAR)", "12"},
						    {"59", "SIMARIA", "12"},
						    {"60", "PATAN", "12"},
						    {"61", "GARHWA", "12"},
						    {"62", "DALTONGANJ", "12"},
						    {"63", "BHAWANATHPUR", "12"},
						    {"64", "NAGARUTARI", "12"},
						    {"65", "LATEHAR", "12"},
						    {"66", "JAPLA", "12"},
						    {"67", "BARWADIH", "12"},
						    {"68", "BALUMATH", "12"},
						    {"69", "GARU", "12"},
						    {"7",  "JAMSHEDPUR", "12"},
						    {"81", "BHANDARIA", "12"},
						    {"82", "CHAIBASA", "12"},
						    {"83", "KHARSAWA", "12"},
						    {"84", "BISHRAMPUR", "12"},
						    {"85", "GHATSILA", "12"},
						    {"86", "CHAINPUR", "12"},
						    {"87", "CHAKARDHARPUR", "12"},
						    {"88", "JAGARNATHPUR", "12"},
						    {"89", "JHINKPANI", "12"},
						    {"91", "CHANDIL", "12"},
						    {"93", "MANOHARPUR", "12"},
						    {"94", "BAHARAGORA", "12"},
						    {"96", "NOAMUNDI", "12"},
						    {"97", "SARAIKELA (ADITYAPUR)", "12"}
						};
		// {@formatter:on}

		return data;
	}
}
