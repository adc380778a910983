package unnamed;

import filter.Shell;
import geometry.Matrix42;
import selection.ExcludeMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** A point-cloud model seen through a transform, with the shells that isolate or exclude parts of it. */
public class Stage implements SearchTarget {

	private Material2 mesh;
	private Matrix42 transform;
	private final boolean enabled;
	private String name;
	private final List<Shell> masks = new ArrayList<>();

	public Stage(Material2 mesh, Matrix42 transform, boolean enabled, String name) {
		this.mesh = mesh;
		this.transform = transform;
		this.enabled = enabled;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Adds a shell of the item to the stage's masks. */
	public void add(Item item, AppContext6 project, ExcludeMode mode) {
		masks.add(new Shell(item, mode));
	}

	public List<Shell> getMasks() {
		return masks;
	}

	/** The test of the samples the stage keeps: those every mask keeps, and the filter too when given. */
	public Predicate<Sample> samplePredicate(Predicate<Sample> filter) {
		List<Shell> shells = new ArrayList<>(masks);
		return sample -> {
			for (Shell shell : shells) {
				if (!shell.keeps(sample)) {
					return false;
				}
			}
			return filter == null || filter.test(sample);
		};
	}

	private final List<AbstractTool> tools = new ArrayList<>();

	@Override
	public Material2 model() {
		return mesh;
	}

	/** The tools whose items cut points away. */
	@Override
	public List<AbstractTool> tools() {
		return tools;
	}

	/** The model the stage works on. */
	public Material2 getRoot() {
		return mesh;
	}

	/** As {@link #tools()}. */
	public List<AbstractTool> getShapes() {
		return tools;
	}

	/** Takes the item's shells off the stage's masks. */
	public void remove(Item item) {
		masks.removeIf(shell -> shell.getShape() == item);
	}
}
