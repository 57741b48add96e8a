/*
 * Empty marker posted on the default EventBus when a server reply's macid differs from this
 * device's.
 */
package app.deposit;

public class DeviceMismatchEvent {
}
