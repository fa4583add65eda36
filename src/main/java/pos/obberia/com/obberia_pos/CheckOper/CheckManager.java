/*
 * Declares a class with no members, so only Java's implicit no-argument constructor exists.
 */
package pos.obberia.com.obberia_pos.CheckOper;

public class CheckManager {
}
