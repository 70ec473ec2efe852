/*
 * Splits one X12 interchange into several, one per transaction set. Each output repeats the ISA
 * and IEA envelope and the GS and GE group around a single ST to SE transaction. The segment
 * terminator is read from the fixed ISA layout, and segments are found by their leading
 * identifier.
 */
package com.selnoren.corporation.component.x12splitter.processors;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class X12SplitterUtil {
	protected static final transient Log logger = LogFactory.getLog(X12SplitterUtil.class);
	public static final String ISA = "ISA";
	public static final String IEA = "IEA";
	public static final String GS = "GS";
	public static final String GE = "GE";
	public static final String ST = "ST";
	public static final String SE = "SE";
	
	public static List<String> splitX12(String x12) {
		List<String> list = new LinkedList();

		// A missing ISA is only logged; the code goes on, and input shorter than 106 characters
		// throws StringIndexOutOfBoundsException at the substring.
		if(!x12.startsWith(ISA)) {
			logger.error("Input source is invalid.");
		}
		
		// The segment terminator follows the fixed-length ISA segment
		String segmentTerminator = x12.substring(105, 106);
		logger.debug("segmentTerminator is: " + segmentTerminator);

		// Quoting treats the terminator literally, even a regex metacharacter; a line break after
		// it goes with it. String.split drops trailing empty strings, so a final terminator leaves
		// IEA as the last element.
		String[] segmentArray = x12.split(Pattern.quote(segmentTerminator) + "\\r?\\n?");
		logger.debug("length of segmentArray is: " + segmentArray.length);
		
		String isa = segmentArray[0] + segmentTerminator;
		String iea = segmentArray[segmentArray.length - 1] + segmentTerminator;
		
		// Only the segments between ISA and IEA are scanned. In main's sample the ST segments are
		// found at indexes 2, 8, 15 and 21, giving four outputs.
		for(int j = 1; j < segmentArray.length - 1; j++) {
			if (segmentArray[j].startsWith(ST)) {
				logger.debug("find ST!");
				// Searches back to the nearest GS, which is the group that holds this ST. For the
				// second ST in main's sample this finds the first GS. If none is found, only the
				// terminator is added.
				String gs = searchGSSegment(segmentArray, j) + segmentTerminator;
				
				StringBuffer buffer = new StringBuffer();
				buffer.append(isa);
				buffer.append(gs);
				
				// Copies from ST through the first SE inclusive. Without an SE, it copies every
				// segment up to IEA.
				for(int k = j; k < segmentArray.length - 1; k++) {
					buffer.append(segmentArray[k] + segmentTerminator);
					if(segmentArray[k].startsWith(SE))
						break;
				}
				// Finds the first GE after this ST, which closes the group found above; if none is
				// found, only the terminator is added.
				String ge = searchGESegment(segmentArray, j, segmentArray.length - 1) + segmentTerminator;
				buffer.append(ge);

				buffer.append(iea);

				list.add(buffer.toString());
			}
		}
		logger.debug("list.size() is: " + list.size());
		return list;
	}

	/**
	 * Walks backward from start, including start itself, and returns "" when no element starts
	 * with GS.
	 */
	private static String searchGSSegment(String[] segmentArray, int start) {
		for(int i = start; i >= 0; i--) {
			if(segmentArray[i].startsWith(GS)) {
				return segmentArray[i];
			}
		}
		return "";
	}

	/**
	 * Checks start up to end, excluding end, and returns "" when no element starts with GE.
	 */
	private static String searchGESegment(String[] segmentArray, int start, int end) {
		for(int i = start; i < end; i++) {
			if(segmentArray[i].startsWith(GE)) {
				return segmentArray[i];
			}
		}
		return "";
	}
	
	/**
	 * Prints the count and then each piece produced from a sample interchange that has two groups,
	 * each holding two transactions.
	 */
	public static void main(String[] args) {
		
		String x12 = "ISA*00*          *00*          *ZZ*A1STORES       *ZZ*LEXINGTON      *020115*0900*U*00400*000000005*0*T*>~GS*11111111~ST*aaaaaaaa~!!!!!!!!!!!~!!!!!!!!!!!~!!!!!!!!!!!~!!!!!!!!!!!~SE*aaaaaaaa~ST*bbbbbbbb~@@@@@@@@@@@~@@@@@@@@@@@~SE*bbbbbbbb~GE*11111111~GS*22222222~ST*cccccccc~###########~###########~###########~SE*cccccccc~ST*dddddddd~$$$$$$$$$$$~$$$$$$$$$$$~$$$$$$$$$$$~$$$$$$$$$$$~SE*dddddddd~GE*22222222~IEA*1*000000005~";
		
		List list = X12SplitterUtil.splitX12(x12);
		
		for(int i = 0; i < list.size(); i++) {
			System.out.println(list.size());
			System.out.println(list.get(i));
			System.out.println();
			System.out.println();
		}
	}
}
