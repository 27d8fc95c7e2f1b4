/*
 * Supplies a fixed table of 37 code and area-name rows for the 66 series through the one
 * STDInterface method, keeping no state between calls.
 */
package MobileInfo.STD;

/**
 * Class with Std Codes and Area names for the 66 series.
 * 
 */
public class StdData66 implements STDInterface
{
	/**
	 * Builds a new array on every call, and every row carries "25" in its third column. Codes are
	 * unique and in string order, so the single-digit "3" for "SAMBALPUR" comes after "26" and
	 * before "40". Names can include a second spelling in parentheses, as "BALANGIR (BOLANGIR)",
	 * and initials such as "T.RAMPUR" and "M.RAMPUR" mark two separate rows.
	 */
	@Override
	public final String[][] getStdCodes()
	{
		// {@formatter:off}
		String[][]	data={  
							{"1", "ROURKELA", "25"},
							{"21", "HEMGIRI", "25"},
							{"22", "SUNDERGARH", "25"},
							{"24", "RAJGANGPUR", "25"},
							{"25", "LAHUNIPARA", "25"},
							{"26", "BANAIGARH", "25"},
							{"3", "SAMBALPUR", "25"},
							{"40", "BAGDIHI", "25"},
							{"41", "DEODGARH", "25"},
							{"42", "KUCHINDA", "25"},
							{"43", "BARKOT", "25"},
							{"44", "RAIRAKHOL", "25"},
							{"45", "JHARSUGUDA", "25"},
							{"46", "BARGARH", "25"},
							{"47", "NAKTIDEUL", "25"},
							{"49", "JAMANKIRA", "25"},
							{"51", "BIRMAHARAJPUR", "25"},
							{"52", "BALANGIR (BOLANGIR)", "25"},
							{"53", "DUNGURIPALI", "25"},
							{"54", "SONAPUR", "25"},
							{"55", "TITLAGARH", "25"},
							{"57", "KANTABHANJI", "25"},
							{"58", "PATNAGARH", "25"},
							{"70", "BHAWANIPATNA", "25"},
							{"71", "RAJKHARIAR", "25"},
							{"72", "DHARAMGARH", "25"},
							{"73", "JAYAPATNA", "25"},
							{"75", "T.RAMPUR", "25"},
							{"76", "M.RAMPUR", "25"},
							{"77", "NARLAROAD", "25"},
							{"78", "NOWPARATAN", "25"},
							{"79", "KOMANA", "25"},
							{"81", "JUJUMURA", "25"},
							{"82", "ATTABIRA", "25"},
							{"83", "PADMAPUR", "25"},
							{"84", "PAIKAMAL", "25"},
							{"85", "SOHELA", "25"}
						};
		// {@formatter:on}

		return data;
	}
}
