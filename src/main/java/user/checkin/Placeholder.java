/*
 * Empty class whose shared instance is kept in INSTANCE; it has no fields or methods of its own.
 */
package user.checkin;

public final class Placeholder {
    public static final Placeholder INSTANCE = new Placeholder();
}
