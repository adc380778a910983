/*
 * Holds the settings of one patch mode: a fixed mode plus a type, two colours, five float values
 * and two byte levels, each read and written through plain accessors with no range checks. New
 * settings start as white over black, with scale, blend, mode level and strength at 1 and the
 * other values at 0. The copy constructor carries every field over, so a copy can then be edited
 * apart from its source.
 */
package d;

import java.awt.Color;

import core.PatchMode;

/**
 * Settings of one patch mode: the type (0 off, 1 fixed, 2 scaled, 3 replace), its colours and values.
 */
public class PatchSettings {
	/**
	 * Final and set only by the constructors, so the mode of a settings object never changes;
	 * there is no setter for it.
	 */
	private final PatchMode mode;
	private byte type;
	private Color primaryColor = Color.WHITE;
	private Color secondaryColor = Color.BLACK;
	private float firstValue;
	private float secondValue;
	private float offset;
	private float scale = 1f;
	private float blend = 1f;
	private byte modeLevel = 1;
	private byte strength = 1;

	/** The default settings of the mode. */
	public PatchSettings(PatchMode mode) {
		this.mode = mode;
	}

	/** A copy of the settings. */
	public PatchSettings(PatchSettings other) {
		// Each field is copied one by one; the two Color fields end up referring to the same Color
		// objects as the source rather than to new ones.
		this.mode = other.mode;
		this.type = other.type;
		this.primaryColor = other.primaryColor;
		this.secondaryColor = other.secondaryColor;
		this.firstValue = other.firstValue;
		this.secondValue = other.secondValue;
		this.offset = other.offset;
		this.scale = other.scale;
		this.blend = other.blend;
		this.modeLevel = other.modeLevel;
		this.strength = other.strength;
	}

	public PatchMode getMode() {
		return mode;
	}

	public byte getType() {
		return type;
	}

	/**
	 * The value is stored as given; nothing here keeps it within the four types the class comment
	 * lists.
	 */
	public void setType(byte type) {
		this.type = type;
	}

	public Color getPrimaryColor() {
		return primaryColor;
	}

	public void setPrimaryColor(Color primaryColor) {
		this.primaryColor = primaryColor;
	}

	public Color getSecondaryColor() {
		return secondaryColor;
	}

	public void setSecondaryColor(Color secondaryColor) {
		this.secondaryColor = secondaryColor;
	}

	public float getFirstValue() {
		return firstValue;
	}

	public void setFirstValue(float firstValue) {
		this.firstValue = firstValue;
	}

	public float getSecondValue() {
		return secondValue;
	}

	public void setSecondValue(float secondValue) {
		this.secondValue = secondValue;
	}

	public float getOffset() {
		return offset;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getBlend() {
		return blend;
	}

	public void setBlend(float blend) {
		this.blend = blend;
	}

	public byte getModeLevel() {
		return modeLevel;
	}

	public void setModeLevel(byte modeLevel) {
		this.modeLevel = modeLevel;
	}

	/**
	 * Reads the stored byte as unsigned, so strength spans 0 to 255 although the field is a signed
	 * byte: setStrength((byte) 200) stores -56, and this returns 200. getModeLevel, by contrast,
	 * returns its byte signed.
	 */
	public int getStrength() {
		return Byte.toUnsignedInt(strength);
	}

	public void setStrength(byte strength) {
		this.strength = strength;
	}
}
