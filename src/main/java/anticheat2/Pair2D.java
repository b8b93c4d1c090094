/*
 * Mutable holder of two public doubles, with no methods or checks.
 */
package anticheat2;

public final class Pair2D
{
	public double first;
	public double second;
}
