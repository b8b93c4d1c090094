/*
 * Mutable pair of double fields, x and y, both zero until set.
 */
package anticheat;

public final class Coordinates
{
    public double x;
    public double y;
    
    public Coordinates() {
    }
}
