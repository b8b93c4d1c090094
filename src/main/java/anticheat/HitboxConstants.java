/*
 * Holds public static double sizes used as a shared table, plus a private scale field left at
 * zero. Because none of them is final, a change made anywhere applies to every reader.
 */
package anticheat;

public final class HitboxConstants {
	public static double 
	crouchHeight = 1.2999,
	standHeight = 1.55, 
	bodyWidth = 2.1476,
	eyeOffset = 1.24668,
	hitboxRadius =          .6,
	halfWidth = .5,
	legLength =           2.175,
	armSpan =           2.2,
	swimOffset =          .52;
	private static double scale;	
	public static double 
	swimHeight = 1.8,
	headRadius = 1.35;
}
