/*
 * Runs the worker in the calling thread over three bands and expects only the band within both the
 * probability and width limits to be marked exported, with the progress bar left at 100 and
 * determinate.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Point3;

class BulkRunWorkerTest {

	private static ArcShape band(Document3 group, double probability, float halfWidth) {
		ArcShape band = new ArcShape("b", group, List.of(new Point3(0, 0, 0), new Point3(1, 0, 0)), false, halfWidth);
		band.setProbability(probability);
		group.addItem(band);
		return band;
	}

	@Test
	void marksTheBandsWithinThresholdAndWidths() {
		Document3 group = new Document3("g");
		ArcShape kept = band(group, 0.9, 0.5f);
		ArcShape unlikely = band(group, 0.2, 0.5f);
		ArcShape wide = band(group, 0.9, 3f);
		PanelModel panel = new PanelModel();

		// doInBackground is called directly rather than through execute; with 0.5, 0.1 and 1.0 the
		// test expects probability 0.9 with half width 0.5 kept, and probability 0.2 and half
		// width 3 dropped.
		new BulkRunWorker(panel, group, 0.5f, 0.1, 1.0).doInBackground();

		assertTrue(kept.isExported());
		assertFalse(unlikely.isExported());
		assertFalse(wide.isExported());
		assertEquals(100, panel.getProgressBar().getValue());
		assertFalse(panel.getProgressBar().isIndeterminate());
	}
}
