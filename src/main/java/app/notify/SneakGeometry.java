/*
 * Holds twelve static doubles; eleven are public and non-final, so other classes may reassign
 * them, while private value10 keeps its default 0.0.
 */
package app.notify;

public final class SneakGeometry
{
  public static double value1 = 1.29990;
  public static double value2 = 1.55;
  public static double value3 = 2.14760;
  public static double value4 = 1.24668;
  public static double value5 = 0.6;
  public static double value6 = 0.5;
  public static double value7 = 2.175;
  public static double value8 = 2.2;
  public static double value9 = 0.52;
  private static double value10;
  public static double value11 = 1.8;
  public static double value12 = 1.35;
}
