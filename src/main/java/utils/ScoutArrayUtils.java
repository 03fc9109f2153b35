/*
 * Declares a utility class whose body has no fields or methods.
 */
package utils;

public class ScoutArrayUtils {
}
