package unnamed;

/** How the transparency slider and the propagate box of an element's labels are shown. */
public class LabelOptions {

	/**
	 * Both fields are final, so the options are fixed once made.
	 */
	public final EditState transparency;
	public final EditState propagate;

	public LabelOptions(EditState transparency, EditState propagate) {
		this.transparency = transparency;
		this.propagate = propagate;
	}
}
