/*
 * Builds notification panels for a stored document according to an action kind, each wired to the
 * controller's notification area and document store. The static create method makes a one-off
 * factory bound to a controller and calls build, which maps the kind to one of several private
 * builders; some kinds reuse a builder and then change its title, description or tooltip. The
 * notification builders copy name, status and description from the document, hide the buttons they
 * don't use, and attach listeners that act on the document by applying an ActionResult, deleting
 * its file or opening a submission dialog, and most of them then remove the panel. Panel text
 * comes from the static string table, which is filled once when the class loads.
 */
package unnamed;

import annotations.NonNull;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Files;

public class ActionPanelFactory {

	/**
	 * The builders read this table by fixed index, so the number of entries and their order must
	 * match every index used below.
	 */
	private static final String[] strings;
	/**
	 * Source of the notification area, document store and frame; every panel and listener reaches
	 * the application through it.
	 */
	@NonNull
	private final AppContext3 controller;

	static {
		// Decodes the string table; after the first chunk, each chunk is preceded by a character holding its length
		final String[] decoded = new String[21];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 24;
		int key = 37;
		boolean secondBlock = false;
		int position = -1;
		// Prefilling every slot means an index that no chunk reaches holds a String rather than
		// null.
		java.util.Arrays.fill(decoded, "");
		while (true) {
			// A zero length ends the loop before any substring call, so no chunk is read and the
			// prefilled entries stay as they are.
			if (length == 0) { break; }
			position++;
			final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				// Each character is XORed with key ^ mask, where mask repeats with a period of
				// seven positions through the chunk.
				switch (index % 7) {
					case 0:
						mask = 89;
						break;
					case 1:
						mask = 20;
						break;
					case 2:
						mask = 18;
						break;
					case 3:
						mask = 107;
						break;
					case 4:
						mask = 55;
						break;
					case 5:
						mask = 89;
						break;
					default:
						mask = 20;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning makes equal entries share one instance; count keeps running across both
			// sources, so entries from the second follow those from the first.
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			// position now points at the length character of the next chunk, and the increment at
			// the top of the loop steps past it; e.g. a first chunk of 24 covers 0..23, its
			// successor's length sits at 24, and that chunk starts at 25.
			if (position < length) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			// After the second source is used up the loop exits; otherwise it switches to the
			// second source with its own first length and key, and resets position to -1 so its
			// first chunk starts at 0.
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			encoded = "";
			length = encoded.length();
			chunkLength = 34;
			key = 51;
			position = -1;
		}
		strings = decoded;
	}

	/**
	 * May return null, as build does for some kinds and modes, so callers must check the result.
	 */
	public static ErrorReporter create(final AppContext3 controller, final ActionKind kind, final StoredDocument document) {
		return new ActionPanelFactory(controller).build(kind, document);
	}

	private ActionPanelFactory(@NonNull final AppContext3 controller) {
		this.controller = controller;
	}

	/**
	 * Reads the mode once. SHARE and SHARE_WITH_VALIDATION can leave the switch by break and reach
	 * the tail, which returns a buildValidation panel when the mode is 0 and null otherwise; e.g.
	 * SHARE_WITH_VALIDATION with mode 3 yields null. An unhandled kind is logged and yields null.
	 */
	public ErrorReporter build(final ActionKind kind, final StoredDocument document) {
		final int mode = AppConfig.getMode();
		switch (kind) {
			case VALIDATION: {
				return this.buildDeletion(document);
			}
			case MODIFICATION: {
				return this.buildModification(document);
			}
			case CREATION: {
				return this.buildValidation(document);
			}
			case ASK_FOR_VALIDATION: {
				return this.buildConfirmation(document);
			}
			case SHARE: {
				// With mode 0 this falls through to the shared tail, where the mode check passes.
				if (mode == 0) {
					break;
				}
				return null;
			}
			case SHARE_WITH_VALIDATION: {
				break;
			}
			case DELETION: {
				return this.buildShare(document);
			}
			case REFUSAL: {
				return this.buildRefusal(document);
			}
			case REFUSAL_IS_SENT: {
				return this.buildNotice(document);
			}
			// Reuses the share panel and replaces only its title.
			case FINALIZE_VALIDATION: {
				final NotificationPanel panel = this.buildShare(document);
				panel.setTitle(ActionPanelFactory.strings[11]);
				return panel;
			}
			// Replaces the document description set by buildShare with the status plus a table
			// suffix, and replaces the first button's tooltip as well.
			case FINALIZE_REFUSAL: {
				final NotificationPanel panel = this.buildShare(document);
				panel.setTitle(ActionPanelFactory.strings[13]);
				panel.setDescription(document.getStatus() + ActionPanelFactory.strings[10]);
				panel.setFirstToolTip(ActionPanelFactory.strings[5]);
				return panel;
			}
			default: {
				Log.logger.error(ActionPanelFactory.strings[17]);
				return null;
			}
		}
		// Only SHARE with mode 0 or SHARE_WITH_VALIDATION arrive here; for SHARE the mode is
		// already 0, so only SHARE_WITH_VALIDATION can take this null branch.
		if (mode != 0) {
			return null;
		}
		return this.buildValidation(document);
	}

	/**
	 * Plain message panel with the document name between two table strings; no buttons or
	 * listeners are attached here.
	 */
	private MessagePanel buildNotice(final StoredDocument document) {
		final MessagePanel panel = new MessagePanel(this.controller.getNotificationArea());
		final String name = document.getName();
		panel.setText2(ActionPanelFactory.strings[15] + name + ActionPanelFactory.strings[6]);
		return panel;
	}

	/**
	 * Only the third button stays visible; it opens a submission dialog for the document, discards
	 * the result, and leaves the panel in the notification area.
	 */
	private NotificationPanel buildConfirmation(final StoredDocument document) {
		final String title = ActionPanelFactory.strings[0];
		final String name = document.getName();
		final String status = document.getStatus();
		final String description = document.getDescription();
		final NotificationPanel panel = new NotificationPanel(this.controller.getNotificationArea());
		panel.setTitle(title);
		panel.setSubtitle(name);
		panel.setStatus(status);
		panel.getSecondButton().setVisible(false);
		panel.getFirstButton().setVisible(false);
		panel.addThirdActionListener(event -> new SubmissionDialog(this.controller.getFrame(), AppContext.getInstance(), document, true).showAndGetResult());
		panel.setDescription(description);
		return panel;
	}

	/**
	 * The first button's listener comes from ShareHandler, which is given a callback that removes
	 * this panel, so removal is left to that handler rather than done here.
	 */
	private NotificationPanel buildRefusal(final StoredDocument document) {
		final String documentName = document.getName();
		final String title = ActionPanelFactory.strings[8] + documentName;
		final String name = document.getName();
		final String status = document.getStatus();
		final String description = document.getDescription();
		final NotificationPanel panel = new NotificationPanel(this.controller.getNotificationArea());
		panel.setTitle(title);
		panel.setSubtitle(name);
		panel.setStatus(status);
		panel.getSecondButton().setVisible(false);
		panel.setDescription(description);
		panel.addFirstActionListener(ShareHandler.createListener(document, this.controller, () -> this.controller.getNotificationArea().removeNotification(panel, true)));
		panel.setFirstToolTip(ActionPanelFactory.strings[20]);
		panel.getSecondButton().setVisible(false);
		panel.getThirdButton().setVisible(false);
		return panel;
	}

	/**
	 * Title is a formatted table pattern with the document name as its argument. Only the third
	 * button is shown, and it deletes the document's file.
	 */
	private NotificationPanel buildDeletion(final StoredDocument document) {
		final String title = Messages.format(ActionPanelFactory.strings[12], document.getName());
		final String name = document.getName();
		final String status = document.getStatus();
		final String description = document.getDescription();
		final NotificationPanel panel = new NotificationPanel(this.controller.getNotificationArea());
		panel.setTitle(title);
		panel.setSubtitle(name);
		panel.setStatus(status);
		panel.getSecondButton().setVisible(false);
		panel.getFirstButton().setVisible(false);
		panel.setDescription(description);
		panel.addThirdActionListener(event -> {
			try {
				// An IOException is logged and swallowed, so the store refresh and panel removal
				// below run even when the file could not be deleted.
				Files.delete(document.getPath());
			} catch (final IOException e) {
				if (Log.logger != null) {
					Log.logger.error(ActionPanelFactory.strings[7] + document.getPathName() + "\n" + e.toString());
				}
			}
			// Refreshing after the delete attempt lets the store pick up the file's current state
			// before the panel goes away.
			this.controller.getDocumentStore().refresh();
			this.controller.getNotificationArea().removeNotification(panel, true);
			return;
		});
		panel.setThirdToolTip(Messages.format(ActionPanelFactory.strings[1], new Object[0]));
		panel.getSecondButton().setVisible(false);
		panel.getFirstButton().setVisible(false);
		return panel;
	}

	/**
	 * Offers two choices on the same document: the first button applies SUBSCRIBE, the second
	 * IGNORE, and each then removes the panel; the third button is hidden.
	 */
	private NotificationPanel buildValidation(@NonNull final StoredDocument document) {
		final String title = Messages.format(ActionPanelFactory.strings[4], new Object[0]);
		final String name = document.getName();
		final String status = document.getStatus();
		final String description = document.getDescription();
		final NotificationPanel panel = new NotificationPanel(this.controller.getNotificationArea());
		panel.setTitle(title);
		panel.setSubtitle(name);
		panel.setStatus(status);
		final ActionListener ignoreListener = event -> {
			this.controller.getDocumentStore().apply(document, ActionResult.IGNORE);
			this.controller.getNotificationArea().removeNotification(panel, true);
			return;
		};
		panel.setSecondToolTip(Messages.format(ActionPanelFactory.strings[18], new Object[0]));
		panel.addSecondActionListener(ignoreListener);
		final ActionListener subscribeListener = event -> {
			this.controller.getDocumentStore().apply(document, ActionResult.SUBSCRIBE);
			this.controller.getNotificationArea().removeNotification(panel, true);
			return;
		};
		panel.setFirstToolTip(Messages.format(ActionPanelFactory.strings[19], new Object[0]));
		panel.addFirstActionListener(subscribeListener);
		panel.setDescription(description);
		panel.getThirdButton().setVisible(false);
		return panel;
	}

	/**
	 * The tooltip is set on the whole panel rather than on one button. The second button only
	 * closes the panel and leaves the store untouched, while the first applies UPDATE before
	 * closing.
	 */
	private NotificationPanel buildModification(final StoredDocument document) {
		final String title = Messages.format(ActionPanelFactory.strings[16], new Object[0]);
		final String name = document.getName();
		final String status = document.getStatus();
		final String description = document.getDescription();
		final NotificationPanel panel = new NotificationPanel(this.controller.getNotificationArea());
		panel.setTitle(title);
		panel.setSubtitle(name);
		panel.setStatus(status);
		panel.setToolTipText(Messages.format(ActionPanelFactory.strings[3], new Object[0]));
		final ActionListener actionListener = event -> this.controller.getNotificationArea().removeNotification(panel, true);
		panel.addSecondActionListener(actionListener);
		panel.addFirstActionListener(event -> {
			this.controller.getDocumentStore().apply(document, ActionResult.UPDATE);
			this.controller.getNotificationArea().removeNotification(panel, true);
			return;
		});
		panel.getThirdButton().setVisible(false);
		panel.setDescription(description);
		return panel;
	}

	/**
	 * Shared by DELETION and both FINALIZE kinds, which may overwrite its text afterwards. The
	 * second button only closes the panel; the first applies IGNORE to the document and then
	 * closes it.
	 */
	private NotificationPanel buildShare(@NonNull final StoredDocument document) {
		final String title = Messages.format(ActionPanelFactory.strings[9], new Object[0]);
		final String name = document.getName();
		final String status = document.getStatus();
		final String description = document.getDescription();
		final NotificationPanel panel = new NotificationPanel(this.controller.getNotificationArea());
		panel.setTitle(title);
		panel.setSubtitle(name);
		panel.setStatus(status);
		final ActionListener closeListener = event -> this.controller.getNotificationArea().removeNotification(panel, true);
		panel.setSecondToolTip(Messages.format(ActionPanelFactory.strings[14], new Object[0]));
		panel.addSecondActionListener(closeListener);
		final ActionListener ignoreListener = event -> {
			this.controller.getDocumentStore().apply(document, ActionResult.IGNORE);
			this.controller.getNotificationArea().removeNotification(panel, true);
			return;
		};
		panel.setFirstToolTip(Messages.format(ActionPanelFactory.strings[2], new Object[0]));
		panel.addFirstActionListener(ignoreListener);
		panel.setDescription(description);
		panel.getThirdButton().setVisible(false);
		return panel;
	}
}
