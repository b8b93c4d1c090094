/*
 * Declares an empty final class with no fields or methods.
 */
package app.notify;

public final class Marker
{
}
