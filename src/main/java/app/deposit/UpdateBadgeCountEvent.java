package app.deposit;

/**
 * Marker event with no fields: the unread chat count changed, so the dashboard reloads its badge.
 */
public class UpdateBadgeCountEvent {
}
