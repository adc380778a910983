package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Builds offset surfaces from point files with the offset program. */
public class OffsetBuilder {

	/**
	 * Runs the offset program on the point file, writing into {@code targetDirectory}; gives whether it ended
	 * well. The task's progress goes to {@code progressEnd} when it is done.
	 */
	public static boolean build(Path program, Path pointFile, Path targetDirectory, BackgroundTask task, int progressEnd) {
		try {
			// The program expects the target folder to exist already.
			Files.createDirectories(targetDirectory);
			Process process = new ProcessBuilder(program.toString(), pointFile.toString(), targetDirectory.toString())
					.inheritIO().start();
			// Blocks until the program ends. Only exit code 0 counts as success.
			boolean ok = process.waitFor() == 0;
			// The progress is moved on even when the exit code is not 0, but not when an exception
			// occurs.
			task.getProgressModel().setValue(progressEnd);
			return ok;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		} catch (InterruptedException e) {
			// The interrupt flag is set again so callers further up still see the interrupt.
			Thread.currentThread().interrupt();
			return false;
		}
	}

	/** Whether the point lies in one of the {@code include} regions (when there are any) and every {@code exclude} region keeps it. */
	public static boolean accepts(Sample s, java.util.List<filter.Shell> include, java.util.List<filter.Shell> exclude) {
		// Null or empty includes put no limit on the point; it only has to fall inside one of the
		// regions when there are any.
		if (include != null && !include.isEmpty()) {
			boolean inside = false;
			for (filter.Shell shell : include) {
				if (shell.contains(s)) {
					inside = true;
					break;
				}
			}
			if (!inside) {
				return false;
			}
		}
		// One exclude region that doesn't keep the point is enough to reject it.
		if (exclude != null) {
			for (filter.Shell shell : exclude) {
				if (!shell.keeps(s)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The points of the sources (the items of the list that are point sources), in the project's coordinates, that
	 * the regions keep (see {@link #accepts}) and that no cutting tool's item holds, each made by {@code factory}.
	 */
	public static java.util.List<Sample> build(java.util.List<filter.Shell> include, java.util.List<?> items, java.util.List<filter.Shell> exclude,
			AppContext6 project, int mode, boolean visibleOnly, int depth, java.util.List<AbstractTool> cutters, int limit,
			java.util.function.Function<Sample, ? extends Sample> factory, java.util.Map<LinkRegistry, LinkRegistry> links) {
		java.util.List<ShapeSource> sources = new java.util.ArrayList<>();
		for (Object item : items) {
			// Items that are not point sources are skipped.
			if (item instanceof ShapeSource) {
				sources.add((ShapeSource) item);
			}
		}
		return collect(include, exclude, sources, cutters, project, factory, 0.0);
	}

	/** The points of the stage's model that its regions keep, as {@link #build(java.util.List, java.util.List, java.util.List, AppContext6, int, boolean, int, java.util.List, int, java.util.function.Function, java.util.Map)}. */
	public static java.util.List<Sample> build(Stage stage, AppContext6 project, int mode, java.util.List<AbstractTool> cutters, int limit,
			java.util.function.Function<Sample, ? extends Sample> factory, java.util.Map<LinkRegistry, LinkRegistry> links) {
		java.util.List<ShapeSource> sources = new java.util.ArrayList<>();
		if (stage.model() != null && stage.model().shapeSource() != null) {
			sources.add(stage.model().shapeSource());
		}
		// The stage's own test runs after the regions and cutters, on points already in project
		// coordinates.
		java.util.function.Predicate<Sample> kept = stage.samplePredicate(null);
		java.util.List<Sample> result = new java.util.ArrayList<>();
		for (Sample s : collect(null, null, sources, cutters, project, factory, 0.0)) {
			if (kept.test(s)) {
				result.add(s);
			}
		}
		return result;
	}

	/**
	 * The points of the sources that lie in one of the regions and in no cutting tool's item, at most one in each
	 * cube of {@code spacing} (0: all), each made by {@code factory}.
	 */
	public static java.util.List<Sample> collect(java.util.List<filter.Shell> shells, java.util.List<ShapeSource> sources, java.util.List<AbstractTool> cutters,
			AppContext6 project, boolean visibleOnly, int depth, Object filter, int limit, java.util.function.Function<Sample, ? extends Sample> factory,
			java.util.Map<LinkRegistry, LinkRegistry> links, double spacing, int mode) {
		java.util.List<filter.Shell> include = new java.util.ArrayList<>();
		java.util.List<filter.Shell> exclude = new java.util.ArrayList<>();
		// Every shell not in EXCLUDE mode counts as an include region. A null list throws
		// NullPointerException.
		for (filter.Shell shell : shells) {
			(shell.getMode() == selection.ExcludeMode.EXCLUDE ? exclude : include).add(shell);
		}
		return collect(include, exclude, sources, cutters, project, factory, spacing);
	}

	/** The points of the sources within {@code radius} of the centre, as {@link #collect(java.util.List, java.util.List, java.util.List, AppContext6, boolean, int, Object, int, java.util.function.Function, java.util.Map, double, int)}. */
	public static java.util.List<Sample> collectAround(geometry.Point32 center, AppContext6 project, double radius, Object filter,
			java.util.List<ShapeSource> sources, java.util.List<AbstractTool> cutters, boolean visibleOnly, int depth,
			java.util.function.Function<Sample, ? extends Sample> factory, int mode, java.util.Map<LinkRegistry, LinkRegistry> links) {
		Sphere2 ball = new Sphere2(null, project);
		ball.setCenter(center, project, false);
		ball.setRadius(radius, false);
		java.util.List<filter.Shell> include = new java.util.ArrayList<>();
		// The ball is the only include region; exclusions apply only through the cutters.
		include.add(new filter.Shell(ball));
		return collect(include, null, sources, cutters, project, factory, 0.0);
	}

	private static java.util.List<Sample> collect(java.util.List<filter.Shell> include, java.util.List<filter.Shell> exclude, java.util.List<ShapeSource> sources,
			java.util.List<AbstractTool> cutters, AppContext6 project, java.util.function.Function<Sample, ? extends Sample> factory, double spacing) {
		java.util.List<Sample> result = new java.util.ArrayList<>();
		// Keys of the grid cells that already hold a point; used only when spacing > 0.
		java.util.Set<java.util.List<Long>> cells = new java.util.HashSet<>();
		for (ShapeSource source : sources) {
			source.forEachSample(s -> {
				// The tests and the spacing grid work in project coordinates, not in the source's
				// own.
				geometry.Point32 p = Account2.toLocal(s.getPoint(), project);
				Sample local = new Sample(p.x, p.y, p.z, s.color, s.index);
				if (!accepts(local, include, exclude) || isCut(local, cutters)) {
					return;
				}
				// floor, not truncation, so negative values get a cell of their own. With spacing
				// 0.5, the point (1.2, -0.1, 3.0) goes to cell (2, -1, 6); truncation would put
				// -0.1 into cell 0 with the points from 0 to 0.5. The first point to reach a cell
				// wins, so the result depends on the order of sources and samples.
				if (spacing > 0 && !cells.add(java.util.List.of((long) Math.floor(p.x / spacing), (long) Math.floor(p.y / spacing), (long) Math.floor(p.z / spacing)))) {
					return;
				}
				// The factory gets the local copy. Only points that passed every test are built.
				result.add(factory.apply(local));
			});
		}
		return result;
	}

	private static boolean isCut(Sample s, java.util.List<AbstractTool> cutters) {
		if (cutters != null) {
			for (AbstractTool tool : cutters) {
				// A region tool cuts what it doesn't keep; any other tool cuts the points its item
				// contains. Null tools and tools without an item cut nothing.
				if (tool instanceof filter.Shell ? !((filter.Shell) tool).keeps(s)
						: tool != null && tool.getItem() != null && tool.getItem().contains(s.x, s.y, s.z)) {
					return true;
				}
			}
		}
		return false;
	}
}
