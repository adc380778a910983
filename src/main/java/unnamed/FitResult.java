package unnamed;

/** The result of a fit of a sphere: centre x, y, z and radius, the root mean square of the residuals, and the number of points. */
public class FitResult {

	private final double[] result;
	private final double rms;
	private final int count;

	public FitResult(double[] result, double rms, int count) {
		this.result = result;
		this.rms = rms;
		this.count = count;
	}

	/** Centre x, y, z and radius. */
	public double[] getResult() {
		return result;
	}

	public double getRms() {
		return rms;
	}

	public int getCount() {
		return count;
	}
}
