package unnamed;

/** What a notification asks of the user or tells about a stored document. */
public enum ActionKind {
	ASK_FOR_VALIDATION, VALIDATION, REFUSAL, MODIFICATION, CREATION, SHARE, SHARE_WITH_VALIDATION, DELETION,
	REFUSAL_IS_SENT, FINALIZE_VALIDATION, FINALIZE_REFUSAL
}
