/*
 * Supplies a fixed table of 33 code and area-name rows for the 62 series through the one
 * STDInterface method, keeping no state between calls.
 */
package MobileInfo.STD;

/**
 * Class with Std Codes and Area names for the 62 series.
 * 
 */
public class StdData62 implements STDInterface
{
	/**
	 * Builds a new String[][] on every call, so a caller can change the result without affecting
	 * later calls. Every row carries "24" in its third column. Codes are unique, listed in string
	 * order from "1" to "79", with no codes in the 30s or 60s.
	 */
	@Override
	public final String[][] getStdCodes()
	{
		// {@formatter:off}
		String[][]	data={ 	
							{"1"  ,"MUZAFFARPUR", "24"},
							{"22" ,"SHEOHAR", "24"},
							{"23" ,"MOTIPUR", "24"},
							{"24" ,"HAJIPUR", "24"},
							{"26" ,"SITAMARHI", "24"},
							{"27" ,"MAHUA", "24"},
							{"28" ,"PUPRI", "24"},
							{"29" ,"BIDUPUR", "24"},
							{"42" ,"BENIPUR", "24"},
							{"43" ,"BEGUSARAI", "24"},
							{"44" ,"KHAGARIA", "24"},
							{"45" ,"GOGRI", "24"},
							{"46" ,"JAINAGAR", "24"},
							{"47" ,"SINGHWARA", "24"},
							{"50" ,"DHAKA", "24"},
							{"51" ,"BAGAHA", "24"},
							{"52" ,"MOTIHARI", "24"},
							{"53" ,"NARKATIAGANJ", "24"},
							{"54" ,"BETTIAH", "24"},
							{"55" ,"RAXAUL", "24"},
							{"56" ,"RAMNAGAR", "24"},
							{"57" ,"BARACHAKIA", "24"},
							{"58" ,"ARERAJ", "24"},
							{"59" ,"PAKRIDAYAL", "24"},
							{"71" ,"BENIPATTI", "24"},
							{"72" ,"DARBHANGA", "24"},
							{"73" ,"JHANJHARPUR", "24"},
							{"74" ,"SAMASTIPUR", "24"},
							{"75" ,"ROSERA", "24"},
							{"76" ,"MADHUBANI", "24"},
							{"77" ,"PHULPARAS", "24"},
							{"78" ,"DALSINGHSARAI", "24"},
							{"79" ,"BARAUNI", "24"}
						};
		// {@formatter:on}

		return data;
	}
}
