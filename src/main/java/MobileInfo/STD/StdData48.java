/*
 * Supplies a constant table of rows holding a digit string, a place name and a numeric string,
 * built anew on each getStdCodes call.
 */
package MobileInfo.STD;

public class StdData48 implements STDInterface{

	@Override
	public final String[][] getStdCodes() {
		// All third values are 23; string order puts "29" before "3" and "85" before "90", and no
		// key starts another.
		return new String[][] { 
				{ "0", "IRINJALAKUDA", "23" }, { "1", "KOTTAYAM", "23" },
				{ "22", "PALAI", "23" }, { "28", "KANJIRAPALLY", "23" },
				{ "29", "VAIKOM", "23" }, { "3", "MANJERI", "23" },
				{ "4", "ERNAKULAM", "23" }, { "5", "MUVATTUPUZHA", "23" },
				{ "62", "THODUPUZHA", "23" }, { "64", "ADIMALY", "23" },
				{ "65", "MUNNAR", "23" }, { "68", "NEDUMGANDAM", "23" },
				{ "69", "PEERMEDU", "23" }, { "7", "TRICHUR", "23" },
				{ "84", "VADAKKANCHERY", "23" }, { "85", "KUNNAMKULAM", "23" },
				{ "90", "BITRA", "23" }, { "91", "AMINI", "23" },
				{ "92", "MINICOY", "23" }, { "93", "ANDROTH", "23" },
				{ "94", "AGATHY", "23" }, { "95", "KALPENI", "23" },
				{ "96", "KAVARATHY", "23" }, { "97", "KADAMATH", "23" },
				{ "98", "KILTAN", "23" }, { "99", "CHETLAT", "23" } };
	}
}
