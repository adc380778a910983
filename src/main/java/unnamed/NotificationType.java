package unnamed;

/** The kind of a document notification. */
public enum NotificationType implements Notification {
	SUBSCRIPTIONNOTIFICATION
}
