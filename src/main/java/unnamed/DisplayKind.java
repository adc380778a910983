package unnamed;

import java.util.List;

/** The lines of an attribute block of a script, and what each sets of the attribute's option. */
public enum DisplayKind {
	UNDEFINED, ATTRIBUTE, ATTRIBUT, TYPE, ACCESS, VISIBILITY, EDIT, MIN, MAX;

	/** Sets the option's value of this kind from the first of the values. */
	public void apply(ConfigOption option, List<String> values) {
		// Only the first value counts; an empty list passes null to the setter.
		String value = values.isEmpty() ? null : values.get(0);
		switch (this) {
			case TYPE:
				option.setValueType(value);
				break;
			case ACCESS:
				option.setAccess(value);
				break;
			case VISIBILITY:
				option.setVisibility(value);
				break;
			case EDIT:
				option.setEditMode(value);
				break;
			case MIN:
				option.setMinValue(value);
				break;
			case MAX:
				option.setMaxValue(value);
				break;
			// UNDEFINED, ATTRIBUTE and ATTRIBUT set nothing.
			default:
				break;
		}
	}
}
