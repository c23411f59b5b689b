/*
 * Holds a fixed array of five integer identifiers as a shared constant.
 */
package app.common;

public final class ResourceIds {

	public static final int[] resIds={2130968639, 
		2130968640, 
		2130968641, 
		2130968642, 
		2130968643};
	
}
