/*
 * Lays out a combo box for the quality tier and check boxes for six RenderSettings switches, each
 * starting from the current static value. Every change first writes the new value into
 * RenderSettings and then redraws the controller's scene, if there is one, so the redraw sees the
 * new value.
 */
package unnamed;

import java.util.function.Consumer;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/** The switches and the quality tier of {@link RenderSettings}; each change draws the shown 3-D view again. */
public class RenderSettingsPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final AppContext7 context;

	public RenderSettingsPanel(AppContext7 context) {
		this.context = context;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		JComboBox<QualityLevel> quality = new JComboBox<>(QualityLevel.values());
		quality.setSelectedItem(RenderSettings.getQuality());
		quality.addActionListener(e -> {
			RenderSettings.setQuality((QualityLevel) quality.getSelectedItem());
			redraw();
		});
		add(quality);
		addSwitch("showFps", RenderSettings.showFps, v -> RenderSettings.showFps = v);
		addSwitch("autoRefresh", RenderSettings.autoRefresh, v -> RenderSettings.autoRefresh = v);
		addSwitch("altMode", RenderSettings.altMode, v -> RenderSettings.altMode = v);
		addSwitch("orbitEnabled", RenderSettings.orbitEnabled, v -> RenderSettings.orbitEnabled = v);
		addSwitch("safeBounds", RenderSettings.safeBounds, v -> RenderSettings.safeBounds = v);
		addSwitch("verticalSync", RenderSettings.verticalSync, v -> RenderSettings.verticalSync = v);
	}

	/**
	 * The value only sets the box's initial state; the setter writes the static field back, and
	 * the key also names the I18n label.
	 */
	private void addSwitch(String key, boolean value, Consumer<Boolean> setter) {
		JCheckBox box = new JCheckBox(I18n.get(key), value);
		box.addActionListener(e -> {
			setter.accept(box.isSelected());
			redraw();
		});
		add(box);
	}

	private void redraw() {
		// With no controller or no scene the redraw is skipped, but the new value is already
		// stored.
		Scene2 scene = context.getController() == null ? null : context.getController().getScene();
		if (scene != null) {
			scene.refresh();
		}
	}
}
