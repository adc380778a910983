package unnamed;

/** The result of a fit of a sphere: centre x, y, z and radius. */
public class FitResult {

	private final double[] result;

	public FitResult(double[] result) {
		this.result = result;
	}

	/** Centre x, y, z and radius. */
	public double[] getResult() {
		return result;
	}
}
