/*
 * Notification panel contract that maps the generic reporter calls onto its own methods: a view
 * state picks a view mode, a click dismisses, a refresh runs onAction, and the button is the main
 * button.
 */
package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

/** A notification panel about a document, shown over the window or in the list. */
public interface ActionPanel extends ErrorReporter {

	@Override
	void setTitle(String title);

	String getTitle();

	@Override
	void setIndex(int index);

	@Override
	int getIndex();

	Notification getNotificationType();

	Component setViewMode(ViewMode mode);

	void onAction();

	AbstractButton getMainButton();

	@Override
	List<String> getItems();

	void onEvent(String first, String second);

	void updateTitle(String title);

	void dismiss();

	HelpInfo getExtra();

	default void handleUpdate(String title) {
		setTitle(title);
	}

	@Override
	default Component getViewFor(ViewState state) {
		// LIST gives LIST; every other state, null included, gives HOVER.
		return setViewMode(state == ViewState.LIST ? ViewMode.LIST : ViewMode.HOVER);
	}

	@Override
	default AbstractButton getButton() {
		return getMainButton();
	}

	@Override
	default void onClick() {
		dismiss();
	}

	@Override
	default void refresh() {
		onAction();
	}
}
