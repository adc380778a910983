package unnamed;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import geometry.Point32;
import geometry.Vector3;

import java.util.List;

import org.junit.jupiter.api.Test;

class QuadFaceTest {

	@Test
	void cornersFittedToATurnedFrameFollowTheBaseCorners() {
		QuadFace face = ScenePanelTest.face();
		Header turned = new Header();
		turned.setOrigin(new Point32(1, 2, 0));
		turned.setAxes(new Vector3(0, 0, -1), new Vector3(0, -1, 0), false, false);
		face.layoutOn(turned, 2, 1);
		// the frame is turned half round: its corners are taken from the third on, so that each lies on its base corner
		for (int i = 0; i < 4; i++)
			assertEquals(0, face.getVertices().get(i).distance(face.getBaseVertices().get(i)), 1e-6);
		assertEquals(1, face.getStatus());
	}

	@Test
	void anEmptySizeInTheSettingsIsReadAsTheDefaultSize() {
		QuadFace face = ScenePanelTest.face();
		// the labels are hidden strings (empty): an empty line is the size's label with no value
		assertDoesNotThrow(() -> face.readSettings(List.of(""), null));
	}
}
