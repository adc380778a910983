package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jogamp.java3d.BranchGroup;

/**
 * Base class for 3D editing tools.
 */
public abstract class EditTool {

	/** All available transform types. */
	public static final TransformType[] translateAndRotate = new TransformType[] { TransformType.TRANSLATE,
			TransformType.ROTATE };

	/** Transform type for rotation only tools. */
	public static final TransformType[] rotateOnly = new TransformType[] { TransformType.ROTATE };

	/** Transform type for translation only tools. */
	public static final TransformType[] translateOnly = new TransformType[] { TransformType.TRANSLATE };

	/** Empty list of transform types. */
	public static final TransformType[] noTransform = new TransformType[] { };

	/** Transform type modified by this object. */
	private TransformType type;

	/** Object notified when edition is updated. */
	private EditListener listener;

	/** A list of elements modified by this object. */
	private final ArrayList<EditElement> elements = new ArrayList<>();

	/** Current edition. */
	private PropertyBag edition;

	/** Tool panel. */
	protected Component component;

	/** Tool instances by transform type. */
	private static final Map<TransformType, EditTool> instances;

	/** Property key under which the tool is stored in a new edition. */
	private static final String editionName = decode("");

	/**
	 * Check if the given type represents a modifiable transform.
	 * 
	 * @param type Type to check.
	 * @return The result of the operation.
	 */
	public static boolean isTransformType(TransformType type) {
		return (type == TransformType.TRANSLATE) || (type == TransformType.ROTATE);
	}

	/**
	 * Get the transform type used.
	 * 
	 * @return The requested value.
	 */
	public TransformType getType() {
		return type;
	}
			
	/**
	 * Add an element.
	 * 
	 * @param element Element to add.
	 */
	protected void addElement(EditElement element) {
		if (!elements.contains(element)) {
			elements.add(element);
			if (listener != null)
				listener.elementAdded(element);
		}
	}
	
	/**
	 * Remove an element.
	 * 
	 * @param element Element to remove.
	 */
	protected void removeElement(EditElement element) {
		elements.remove(element);
		if (listener != null)
			listener.elementRemoved(element);
	}
	
	/**
	 * Get registered listener.
	 * 
	 * @return The requested value.
	 */
	public EditListener getListener() {
		return listener;
	}
	
	/**
	 * Set a listener for edition changes and notify new elements.
	 * 
	 * @param listener Listener to set or <code>null</code> to clear.
	 * @param createEdition <code>true</code> to create a new edition.
	 */
	public void setListener(EditListener listener, boolean createEdition) {
		EditListener currentListener = this.listener;
		this.listener = listener;
		if (createEdition)
			createEdition();
		
		for (EditElement element : elements) {
			if (currentListener != null)
				currentListener.elementRemoved(element);

			if (listener != null)
				listener.elementAdded(element);
		}
		
		if (currentListener != null)
			currentListener.onEdition(EditionEvent.EDITION_END);
		
		PropertyBag edition = new PropertyBag();
		edition.put(editionName, this);
		if (listener != null)
			listener.onEditionState(EditionEvent.EDITION_START, edition);
	}
	
	/**
	 * Set a listener for edition changes and notify new elements.
	 * 
	 * @param listener Listener to set or <code>null</code> to clear.
	 */
	public void setListener(EditListener listener) {
		setListener(listener, true);
	}
	
	/**
	 * Get current edition.
	 * 
	 * @return The requested value.
	 */
	public PropertyBag getEdition() {
		return edition;
	}
	
	/**
	 * Create a new edition for this object.
	 */
	public void createEdition() {
		edition = new PropertyBag();
	}
	
	/**
	 * Class constructor.
	 * 
	 * @param type Transform type used for each edition tool.
	 * @param listener Edition listener to set.
	 */
	public EditTool(TransformType type, EditListener listener) {
		this.type = type;
		this.listener = listener;
		edition = new PropertyBag();
	}
	
	/**
	 * Abstract method used to create this object dashboard.
	 * 
	 * @return The requested object.
	 */
	protected abstract Component createComponent();
	
	/**
	 * Get object component.
	 * 
	 * @return The requested value.
	 */
	public Component getComponent() {
		if (component == null)
			component = createComponent();
		
		return component;
	}
	
	/**
	 * Notify this object listener of an edition event.
	 * 
	 * @param event Event that triggered this callback.
	 * @param edition Properties that describe the object state after event occur.
	 */
	public void notifyListener(TransformType event, PropertyBag edition) {
		if (listener != null) {
			listener.onTransform(event, edition);
		}
	}
	
	/**
	 * Get the instance for the given transform type.
	 * 
	 * @param type Transform type to request.
	 * @return The requested value.
	 */
	public static EditTool getInstance(TransformType type) {
		return instances.get(type);
	}
	
	/**
	 * Add the elements of this tool to the given 3D object.
	 * 
	 * @param viewer Viewer to which the elements are added.
	 */
	public void addToScene(CaptureSource viewer) {
		for (EditElement element : elements) {
			BranchGroup group = element.getGroup(viewer);
			if ((group != null) && (viewer.getScene().getRoot().indexOfChild(group) == -1))
				viewer.getScene().getRoot().addChild(group);
		}
	}
	
	/**
	 * Remove the elements of this tool from the given 3D object.
	 * 
	 * @param viewer Viewer from which the elements are removed.
	 */
	public void removeFromScene(CaptureSource viewer) {
		for (EditElement element : elements) {
			BranchGroup group = element.getGroup(viewer);
			if (viewer.getScene().getRoot().indexOfChild(group) != -1)
				viewer.getScene().getRoot().removeChild(group);
		}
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
			charArray[i] = (char)(charArray[i] ^ (121 ^ mask(i)));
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
			return 39;
		case 1:
			return 44;
		case 2:
			return 26;
		case 3:
			return 90;
		case 4:
			return 40;
		case 5:
			return 86;
		default:
			return 115;
		}
	}

	static {
		instances = new HashMap<TransformType, EditTool>();
		instances.put(TransformType.TRANSLATE, new TranslateTool(null));
	}
}
