package unnamed;

/** Features that can be switched on. */
public enum FeatureFlag {
	DebugMode, TOUCH_SCREEN, view3D, MSCREATOR, SMART_ONLY, POCFeatures, SafeMode, EVAL, ProtectedProjectReading, DEMOL_EDIT, ExportFormat_STEP, Sharing2All, PLATINE_DETECTION, MY4D_EXTENDED, DEMOL_VIEW, CloudSegmentation, ObjectConstruction, AutoDetection, RFTAG, VolumeObjectCreation, ImportAutoload;

	/**
	 * Constants are single instances, so a flag is one program-wide setting, off at start.
	 */
	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * getValue and isActive give the same as isEnabled.
	 */
	public boolean getValue() {
		return enabled;
	}

	public boolean isActive() {
		return enabled;
	}

	public String getLabel() {
		return name();
	}

	public String getName() {
		return name();
	}

	/** The feature's description in the current language. */
	public String getDescription() {
		// The constant's name is the message key, so renaming a flag loses its description.
		return I18n.get(name());
	}

	/** Whether the feature is a file export format. */
	public boolean isExportable() {
		// Of the flags here, only ExportFormat_STEP.
		return name().startsWith("ExportFormat_");
	}

	/** True if one of the flags is switched on. */
	public static boolean check(FeatureFlag... flags) {
		// No flags given gives false.
		for (FeatureFlag flag : flags) {
			if (flag.isEnabled())
				return true;
		}
		return false;
	}

	/** True if one of the flags is switched on. */
	public static boolean anyEnabled(FeatureFlag... flags) {
		return check(flags);
	}
}
