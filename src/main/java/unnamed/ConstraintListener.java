package unnamed;

import java.util.function.Consumer;

/** Hands the fits of a {@link ConstraintSolver} to the sphere drawn, and fits it again when the handle's axes change. */
public class ConstraintListener implements TransformHandleListener {

	private final Sphere2 item;
	private final Consumer<Double> onSize;
	private final Consumer<CuboidSolid> onShape;
	/**
	 * The solver sets this before each sizeChanged call, so it belongs to the latest fit.
	 */
	private double value;

	public ConstraintListener(Sphere2 item, Consumer<Double> onSize, Consumer<CuboidSolid> onShape) {
		this.item = item;
		this.onSize = onSize;
		this.onShape = onShape;
	}

	/** The change of the radius the last fit gave. */
	public double getValue() {
		return value;
	}

	/**
	 * Package-private, so only classes of this package, such as the solver, set it.
	 */
	void setValue(double value) {
		this.value = value;
	}

	void sizeChanged(double radius) {
		onSize.accept(radius);
	}

	void shapeChanged(CuboidSolid box) {
		onShape.accept(box);
	}

	@Override
	public void transformHandleChanged(TransformHandleEvent event) {
		// Every handle event starts a new fit, whatever changed.
		item.attachConstraints(false);
	}
}
