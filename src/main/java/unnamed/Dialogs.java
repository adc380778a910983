package unnamed;

import java.nio.file.Path;

/** The application's dialogs, by their number: 1 chooses the folder of the import. */
public class Dialogs {

	private final AppContext2 settings;
	private final int number;

	public Dialogs(AppContext2 settings) {
		this(settings, 0);
	}

	private Dialogs(AppContext2 settings, int number) {
		this.settings = settings;
		this.number = number;
	}

	/** The dialog of the number. */
	public Dialogs create(int number) {
		return new Dialogs(settings, number);
	}

	/** Shows the dialog; the folder chosen in dialog 1 is kept in the settings. */
	public void open() {
		// Only dialog 1 shows anything; 0, the default, and other numbers do nothing.
		if (number != 1)
			return;
		Path chosen = FileChooserDialog.chooseFile("Import folder", settings.getImportPath(), null);
		// A null choice keeps the stored import path.
		if (chosen != null)
			settings.setImportPath(chosen);
	}
}
