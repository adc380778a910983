/*
 * Builds and moves a red sphere marker for a translate tool. createGroup builds geometry only for
 * POV views: a detachable BranchGroup whose user data is the writable TransformGroup holding the
 * sphere. On EDITION_START, onEditEvent reads a matrix from the event properties under
 * componentKey and writes it into the transform of every group in the inherited groups map. No 2D
 * overlay is drawn.
 */
package unnamed;

import java.awt.Graphics2D;
import java.util.Map;

import geometry.ColorSwatch;
import geometry.Matrix42;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.geometry.Sphere;

public class SphereHandle extends EditElement {

	private static final String componentKey = decode("");

	public SphereHandle(TranslateTool tool) {
		super(tool);
	}
	
	@Override
	protected BranchGroup createGroup(CaptureSource viewer) {
		ViewType type = viewer.getViewType();
		
		switch (type) {
		case POV:
			Sphere sphere;
			BranchGroup group;
			
			group = new BranchGroup();
			// Lets the group be detached from a live scene, which EditTool.removeFromScene does
			// through removeChild.
			group.setCapability(BranchGroup.ALLOW_DETACH);
			
			TransformGroup transform = new TransformGroup();
			// Transform capabilities have to be set before the node goes live, so onEditEvent can
			// later move the sphere.
			transform.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			transform.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			// Stored so onEditEvent can reach the transform without walking the children.
			group.setUserData(transform);
			group.addChild(transform);
			Material m = new Material();
			m.setDiffuseColor(new ColorSwatch(1.0F, 0.0F, 0.0F));
			Appearance a = new Appearance();
			a.setMaterial(m);
			sphere = new Sphere(1, a);
			transform.addChild(sphere);
			
			return group;
		}

		// Other view types get no geometry, and EditTool.addToScene skips null groups.
		return null;
	}
	
	@Override
	protected void onEditEvent(EditEvent event) {
		EditionEvent type = event.getType();
		
		switch (type) {
		case EDITION_START:
			event.consume();

			Matrix42 m = event.getProperties().get(componentKey, Matrix42.class);
			for (Map.Entry<CaptureSource, BranchGroup> e : groups.entrySet()) {
				BranchGroup group = e.getValue();
				TransformGroup transform = (TransformGroup)group.getUserData();
				// Each group gets its own Transform3D built from the same matrix.
				transform.setTransform(new Transform3D(m));
			}

			break;
		}
	}

	@Override
	public boolean drawOverlay(Graphics2D g, ViewType type, CaptureSource srcViewer) {
		return false;
	}

	/**
	 * Decode an encoded string.
	 *
	 * @param s String to decode.
	 * @return The decoded string.
	 */
	private static String decode(String s) {
		char[] charArray = s.toCharArray();
		if (charArray.length == 0) { return ""; }
		int i = 0;
		do {
			charArray[i] = (char)(charArray[i] ^ (101 ^ mask(i)));
			i++;
		} while (i < charArray.length);

		return new String(charArray).intern();
	}

	/**
	 * Get the mask applied to a character of an encoded string.
	 *
	 * @param index Position of the character.
	 * @return The requested value.
	 */
	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 92;
		case 1:
			return 33;
		case 2:
			return 94;
		case 3:
			return 36;
		case 4:
			return 40;
		case 5:
			return 124;
		default:
			return 51;
		}
	}
}
