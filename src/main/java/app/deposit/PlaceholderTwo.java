/*
 * Declares a public class whose body is empty, with no members.
 */
package app.deposit;

public class PlaceholderTwo {
}
