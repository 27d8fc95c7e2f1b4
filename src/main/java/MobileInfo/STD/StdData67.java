/*
 * Supplies a fixed table of 43 code and area-name rows for the 67 series through the one
 * STDInterface method, keeping no state between calls.
 */
package MobileInfo.STD;

/**
 * Class with Std Codes and Area names for the 67 series.
 * 
 */
public class StdData67 implements STDInterface
{
	/**
	 * Builds a new String[][] on every call, so a caller can change the result without affecting
	 * later calls. Every row carries "25" in its third column. Codes are unique and in string
	 * order, so "4" for "BHUBANESHWAR" comes after "35" and before "52". Some names contain
	 * spaces, as "JAJPUR ROAD" and "JAJPUR TOWN", which are two separate rows with codes "26" and
	 * "28", so an exact match on a name must keep the space.
	 */
	@Override
	public final String[][] getStdCodes()
	{
		// {@formatter:off}
	 	String[][]	data={  
	 						{"1", "CUTTACK", "25"},
						    {"21", "NARSINGHPUR", "25"},
						    {"22", "PARDIP", "25"},
						    {"23", "ATHGARH", "25"},
						    {"24", "JAGATSINGHPUR", "25"},
						    {"25", "DHANMANDAL", "25"},
						    {"26", "JAJPUR ROAD", "25"},
						    {"27", "KENDRAPARA", "25"},
						    {"28", "JAJPUR TOWN", "25"},
						    {"29", "PATTAMUNDAI", "25"},
						    {"31", "ANANDAPUR", "25"},
						    {"32", "HINDOL", "25"},
						    {"33", "GHATGAON", "25"},
						    {"35", "TELKOI", "25"},
						    {"4", "BHUBANESHWAR", "25"},
						    {"52", "PURI", "25"},
						    {"53", "NAYAGARH", "25"},
						    {"55", "KHURDA", "25"},
						    {"56", "BALUGAON", "25"},
						    {"57", "DASPALLA", "25"},
						    {"58", "NIMAPARA", "25"},
						    {"60", "TALCHER", "25"},
						    {"61", "CHHENDIPADA", "25"},
						    {"62", "DHENKANAL", "25"},
						    {"63", "ATHMALLIK", "25"},
						    {"64", "ANUGUL", "25"},
						    {"65", "PALLA HARA", "25"},
						    {"66", "KEONJHAR", "25"},
						    {"67", "BARBIL", "25"},
						    {"68", "PARAJANG", "25"},
						    {"69", "KAMAKHYANAGAR", "25"},
						    {"81", "BASTA", "25"},
						    {"82", "BALASORE", "25"},
						    {"84", "BHADRAK", "25"},
						    {"86", "CHANDBALI", "25"},
						    {"88", "SORO", "25"},
						    {"91", "BANGIRIPOSI", "25"},
						    {"92", "BARIPADA", "25"},
						    {"93", "BETANATI", "25"},
						    {"94", "RAIRANGPUR", "25"},
						    {"95", "UDALA", "25"},
						    {"96", "KARANJIA", "25"},
						    {"97", "JASHIPUR", "25"}
	                   };
		//{@formatter:on}
		
		return data;
	}
}
