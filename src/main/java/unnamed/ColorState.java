package unnamed;

import java.awt.Color;

/** The colours and the effect of the 3-D display as the user last chose them. */
public class ColorState {

	/**
	 * Before the user chooses, the colours are this blue and white.
	 */
	private Color primaryColor = new Color(0, 102, 255);
	private Color secondaryColor = Color.WHITE;
	private PresetParams preset;
	private ModelParams model;
	/**
	 * The effect settings start at 0, and inverted at false.
	 */
	private int amount, radius, steps, threshold, scale;
	private boolean inverted;

	public Color getPrimaryColor() {
		return primaryColor;
	}

	public Color getSecondaryColor() {
		return secondaryColor;
	}

	/**
	 * Both colours are set together; neither is checked for null.
	 */
	public void setColors(Color primary, Color secondary) {
		primaryColor = primary;
		secondaryColor = secondary;
	}

	public PresetParams getPreset() {
		return preset;
	}

	public void setPreset(PresetParams preset) {
		this.preset = preset;
	}

	public ModelParams getModel() {
		return model;
	}

	public void setModel(ModelParams model) {
		this.model = model;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setInverted(boolean inverted) {
		this.inverted = inverted;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	/** Whether the colour tab shows the first palette; null to follow the session's theme. */
	public Boolean value;
}
