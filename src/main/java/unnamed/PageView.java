package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import geometry.Point32;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.text.html.HTMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A PageView shows an entity either in a {@link Scene2} or in a {@link LinkEditorPane}. Which of the two is
 * used is determined by the entity.
 *
 * <p>Each PageView can be enabled or disabled.
 *
 * <p>PageViews implement EntityListener and listen to entity events.</p>
 *
 * <p>PageViews can be serialized (session restore).</p>
 */
public class PageView implements EntityListener
{
	// Properties
	private boolean enabled = false;
	@NonNull private Document2 document;
	@Nullable private EntityContext entity;

	// Views
	@NonNull private LinkEditorPane linkPane = null;
	@NonNull private Scene2 scenePane = null;
	@Nullable private JComponent component = null; // current content shown

	@Nullable private URL url;

	/**
	 * Listens to the entity: when its image path changes the scene shows the entity again.
	 */
	private Observer observer = this::onUpdate;

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return this.enabled;
	}

	@NonNull
	public Document2 getDocument()
	{
		return this.document;
	}

	@Nullable
	public EntityContext getEntity()
	{
		return this.entity;
	}

	/**
	 * Show the current entity in the scene again.
	 */
	private void onUpdate(Observable observable, Object arg)
	{
		this.scenePane.showEntity(this.entity,
			null, null);
	}

	@Nullable
	public JComponent getComponent()
	{
		return this.component;
	}

	/**
	 * Return the url associated with this view.
	 */
	@NonNull
	public String getUrlString()
	{
		return this.url == null ? "" : this.url.toString();
	}

	/**
	 * Set the url associated with this view.
	 */
	protected void setUrl(@Nullable URL url)
	{
		this.url = url;
	}

	public boolean isSceneShown()
	{
		return this.component instanceof Scene2;
	}

	public boolean isLinkPaneShown()
	{
		return this.component instanceof LinkEditorPane;
	}

	@NonNull
	public Scene2 getScene()
	{
		return this.scenePane;
	}

	@NonNull
	public LinkEditorPane getLinkPane()
	{
		return this.linkPane;
	}

	/**
	 * Reload the current entity into the link pane.
	 */
	public void reload()
	{
		this.load(true);
	}

	/**
	 * Construct new Page View with its link pane and scene.
	 *
	 * @param url       url associated with this view
	 * @param document  document that this pageview belongs to
	 */
	public PageView(@Nullable URL url, @NonNull Document2 document)
	{
		this.document = Objects.requireNonNull(document, strings[28]);

		this.url = url;

		// The link pane.
		this.linkPane = new LinkEditorPane(this);
		this.linkPane.setDoubleBuffered(true);

		// The scene graph.
		this.scenePane = new Scene2(this.document, ScanMode.AUTOMATIC, "");
		this.scenePane.setLabel(strings[26]);
		this.scenePane.setCategory(strings[17]);

		// Register the scene with the document.
		this.document.addContextAware((ContextAware) this.scenePane);
		this.document.addScene(this.scenePane);

		// Reset the camera.
		this.scenePane.getCamera().reset();
		this.scenePane.setActive(true);

		this.scenePane.setMinimumSize(new Dimension(20, 20));
	}

	/**
	 * Show an entity of the account. If the account does not own the given entity, the account's root entity
	 * (or its only child) is shown instead. Entities with a scene are shown in the scene, all others are
	 * loaded into the link pane.
	 *
	 * <p>
	 * If entity is already on display (as determined by reference) we do not re-show it, rather we go to the 
	 * specified focus point if provided.
	 * </p>
	 *
	 * @param account
	 * @param site
	 * @param focus    optional point to place focus at
	 */
	public void show(@Nullable Account2 account, @Nullable EntityContext site, @Nullable Point32 focus)
	{
		if (account == null)
		{
			Log.logger.warn(strings[14]);
			return;
		}

		// Do not show same entity as we're already on display
		if (this.entity == site)
		{
			if (focus != null)
				this.getScene().focusOn(focus, (Account2) null, -1.0);
			
			return;
		}

		// Remove observers
		if (this.entity != null)
			this.entity.removeObserver(PropertyKey.IMAGE_PATH, this.observer);

		// Set current entity
		if (AppContext5.owns(account, site))
		{
			this.entity = site;
		}
		else
		{
			this.entity = null;
		}

		// No entity; use the root, or its only child if it has exactly one
		if (this.entity == null)
		{
			AccountUtils view = account.getView();
			EntityContext page = view.getRoot();
			if (page.getChildren().size() == 1)
				page = page.getChildren().get(0);
			this.entity = page;
		}
		if (this.entity == null)
		{
			Log.logger.error(strings[6]);
			return;
		}

		// Set pane
		if (this.entity.hasScene())
		{
			this.scenePane.showEntity(this.entity, focus, null);
			this.component = this.scenePane;
			this.getScene().setSelectedIndex(-1);
		}
		else
		{
			this.load(false);
		}

		// Attach handler last so we know entity was already loaded
		if (this.entity != null)
			this.entity.addObserver(PropertyKey.IMAGE_PATH, this.observer);
	}

	/**
	 * Load the current entity's file into the link pane; forget the entity if that fails.
	 */
	private boolean load(boolean reloaded)
	{
		if (CollectionUtil.isEmpty(this.entity.getFileName()))
			return false;
		boolean success = this.load(this.entity.getDirectory().resolve(this.entity.getFileName()), reloaded);
		if (success == false)
			this.entity = null;
		return success;
	}

	/**
	 * Load a file into the link pane and show the link pane.
	 *
	 * @param path target file to load
	 * @param reloaded true if the file may be the page already shown
	 */
	private boolean load(Path path, boolean reloaded)
	{
		this.component = this.getLinkPane();

		File file = path.toFile();
		if (file.exists() == false || file.isDirectory())
		{
			return false;
		}

		try
		{
			URI base = file.toURI();
			if (reloaded && this.getLinkPane().getPage() != null && base.equals(this.getLinkPane().getPage().toURI()) == true)
			{
				// Same page: clear the document property before reading it again
				HTMLDocument doc = (HTMLDocument) this.getLinkPane().getDocument();
				doc.putProperty(strings[24], null);
			}
			try (BufferedReader reader
				= new BufferedReader(new InputStreamReader(new FileInputStream(file), strings[15])))
			{
				this.getLinkPane().read(reader, base.toURL());
				this.getLinkPane().setHoverIndex(-1);
				this.getLinkPane().revalidate();
				return true;
			}
			catch (IOException ex)
			{
				Log.logger.error(Log.describe(ex));
			}

			return false;
		}
		catch (Exception ex)
		{
			Log.logger.error(Log.describe(ex));
			return false;
		}
	}

	/**
	 * Load path into the link pane without an entity. 
	 */
	public boolean load(Path path)
	{
		this.entity = null;
		return this.load(path, true);
	}
	
	/**
	 * Display an entity on this page view. The display is handed to the document as an action.
	 *
	 * @param entity entity to show, or null to use the current account's root
	 * @param sample optional focus point
	 * @param owner
	 * @param newPage
	 * @return false if there is no entity to display
	 */
	public boolean display(@Nullable EntityContext entity,
		@Nullable Point32 sample, @Nullable Account2 owner, boolean newPage)
	{
		EntityContext page = resolve(entity);
		if (page == null)
		{
			Log.logger.error(strings[2]);
			return false;
		}

		DisplayTask update = new DisplayTask(this, page, page.getViewState(), newPage,
			sample, owner);
		getDocument().submit(ActionType.APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL, update);
		return true;
	}

	/**
	 * Return entity to display, or the root entity of the current account if none is given.
	 *
	 * @param entity entity to use, if null the root of the current account is used
	 * @return entity, or null if there is no current account or root
	 */
	public static EntityContext resolve(@Nullable EntityContext entity)
	{
		// Page exists
		if (entity != null)
		{
			return entity;
		}

		// No current account
		Account2 doc = AppContext5.getInstance().getCurrentAccount();
		if (doc == null)
		{
			Log.logger.info(strings[5]);
			return null;
		}
		
		AccountUtils view = doc.getView();
		if (view == null || view.getRoot() == null)
		{
			// No root entity to show
			Log.logger.error(strings[18]);
			return null;
		}
		
		EntityContext root = view.getRoot();
		if (FeatureFlag.TOUCH_SCREEN.isEnabled())
		{
			root = root.getTouchRoot();
		}
		return root;
	}

	/**
	 * Revalidate and repaint the shown component, if any.
	 */
	public void refreshView()
	{
		if (this.getComponent() == null)
			return;
		this.getComponent().revalidate();
		this.getComponent().repaint();
	}

	/**
	 * If given entity is the entity shown in the scene, clear the scene.
	 */
	private void clearIfCurrent(EntityContext entity)
	{
		if (this.scenePane == null)
			return;

		EntityContext current = this.scenePane.getEntity();
		if (current == entity)
		{
			this.scenePane.clearEntity();
		}
	}

	//
	// EntityListener
	//

	@Override
	public void entityRemoved(EntityEvent e)
	{
		this.clearIfCurrent((EntityContext) e.getSubject());
	}

	@Override
	public void entityMarkedForDelete(EntityEvent e)
	{
		this.clearIfCurrent((EntityContext) e.getSubject());
	}

	@Override
	public void entityUnmarkedForDelete(EntityEvent e)
	{
		EntityContext current = (EntityContext) e.getSubject();
		this.clearIfCurrent(current);
	}

	@Override
	public void entityDeleted(EntityEvent e)
	{
		this.clearIfCurrent((EntityContext) e.getSubject());
	}

	@Override
	public void entityCopied(EntityEvent e)
	{
		this.clearIfCurrent((EntityContext) e.getSubject());
	}

	@Override
	public void schemeChanged(EntityEvent e)
	{
	}

	@Override
	public void focusChanged(EntityEvent e)
	{
	}

	@Override
	public void entityAdded(EntityEvent e)
	{

	}

	@Override
	public void visibilityChanged(EntityEvent e)
	{
	}
	
	@Override
	public void metadataChanged(EntityEvent e)
	{
	}
	
	@Override
	public void entitySelected(EntityEvent e)
	{
		
	}
	
	@Override
	public void entityDeselected(EntityEvent e)
	{
		
	}

	@Override
	public void entityUpdated(EntityEvent e)
	{

	}

	@Override
	public void entityExpanded(EntityEvent e)
	{
	}

	@Override
	public void entityCollapsed(EntityEvent e)
	{
	}

	@Override
	public void entityRestored(EntityEvent e)
	{
		
	}
	
	@Override
	public void imageResized(EntityEvent e)
	{
	}

	@Override
	public void imageReplaced(EntityEvent e)
	{
	}
	
	@Override
	public void entityRenamed(EntityEvent e)
	{
	}

	@Override
	public void documentCreated(EntityEvent e)
	{
	}

	/**
	 * Session restore. Render the page view.
	 *
	 * @param element the element where the configuration state is saved
	 */
	public void restore(Element element)
	{
		if (element == null)
			return;

		String name = TransformReader.readValue(element, strings[1]);
		String enabled = TransformReader.readValue(element, strings[0]);

		PropertyBag bag = new PropertyBag();
		bag.put(strings[13], this);

		EntityContext site = AppContext5.getInstance().readEntity(element);
		if (site != null)
		{
			this.display(site, null, null, true);
			if (strings[22].equals(name))
			{
				if (this.getScene() instanceof Scene2)
				{
					float zoom = Float.parseFloat(TransformReader.readValue(element, strings[10]));
					
					String position = TransformReader.readValue(element, strings[12]);
					String[] xyz = position.split(" ");
					double x = Double.parseDouble(xyz[0].trim());
					double y = Double.parseDouble(xyz[1].trim());
					double y2 = Double.parseDouble(xyz[2].trim());
					
					this.getScene().setView(
						new Point32(x, y, y2),
						(Account2) null, zoom);
				}
			}
		}

		// Restore last URL request
		String url = TransformReader.readValue(element, strings[27]);
		if (url != null)
		{
			this.document.loadUrl(url, true);
		}

		// Set enabled
		this.setEnabled(enabled.equals(strings[19]));
	}

	/**
	 * writes configuration state of the page view to a given XML element.
	 *
	 * @param doc the document used to create the elements
	 * @param parent the parent element
	 */
	public void write(Document doc, Element parent)
	{
		Element node = doc.createElement(strings[3]);
		parent.appendChild(node);

		// Store the entity
		EntityContext entity = this.entity;
		AppContext5.getInstance().writeEntity(node, entity);

		String enabled;
		
		if (isEnabled() == true)
		{
			enabled = strings[4];
		}
		else
		{
			enabled = strings[16];
		}
		Element enabledElement = doc.createElement(strings[21]);
		enabledElement.appendChild(doc.createTextNode(enabled));
		node.appendChild(enabledElement);

		// Save which pane is shown
		String name; 
		
		if (this.getComponent() instanceof Scene2)
		{
			name = strings[23];
		}
		else
		{
			name = strings[9];
		}

		Element nameElement = doc.createElement(strings[11]);
		nameElement.appendChild(doc.createTextNode(name));
		node.appendChild(nameElement);

		// Save zoom and camera position
		if (this.getComponent() instanceof Scene2)
		{
			Scene2 scene = (Scene2) this.getComponent();
			float zoom = Math.round(scene.getZoom() * 1000.0) / 1000.0f;
			Point32 position = scene.getCamera().getPosition(null);
			float x = Math.round(position.x * 1000.0) / 1000.0f;
			float y = Math.round(position.y * 1000.0) / 1000.0f;
			float z = Math.round(position.z * 1000.0) / 1000.0f;

			Element zoomElement = doc.createElement(strings[25]);
			zoomElement.appendChild(doc.createTextNode(String.valueOf(zoom)));
			node.appendChild(zoomElement);
			Element positionElement = doc.createElement(strings[7]);
			positionElement.appendChild(
				doc.createTextNode(
					String.valueOf(x) + " " + String.valueOf(y) + " " + String.valueOf(z)));
			node.appendChild(positionElement);
		}

		// Save last url
		String url = this.document.getLastUrl();
		if (url != null && url.equals("") == false)
		{
			Element requestElement = doc.createElement(strings[8]);
			requestElement.appendChild(doc.createTextNode(String.valueOf(url)));
			node.appendChild(requestElement);
		}
	}

	@NonNull
	public String getTitle()
	{
		EntityContext e = this.getEntity();
		String title;

		if (e != null)
		{
			title = e.getName();
			if (AppContext5.isMultiAccount())
			{
				Account2 user = AppContext5.getAccountOf(e);
				return String.format(strings[20], user.getName(), title);
			}
		}
		else
		{
			title = "";
		}

		return title;
	}


	
	// String table, decoded when the class is loaded
	private static final String[] strings;
	
	static
	{
		String[] decoded = new String[29];
		int count = 0;
		int[] masks = {34, 33, 42, 36, 83, 51, 15};
		String source = "";
		int key = 18;
		int pieceLength = 6;
		int pos = 0;
		java.util.Arrays.fill(decoded, "");
		while (true)
		{
			if (source.length() == 0) { break; }
			char[] chars = source.substring(pos, pos + pieceLength).toCharArray();
			int index = 0;
			do
			{
				chars[index] ^= key ^ masks[index % 7];
			}
			while (++index < chars.length);
			decoded[count++] = new String(chars).intern();

			// Each further piece is preceded by its length
			pos += pieceLength;
			if (pos < source.length())
			{
				pieceLength = source.charAt(pos);
				pos++;
			}
			else if (key == 18)
			{
				source = "";
				key = 96;
				pieceLength = 14;
				pos = 0;
			}
			else
			{
				break;
			}
		}
		strings = decoded;
	}

	/** The view's own scene. */
	public Scene2 getMainScene()
	{
		return this.scenePane;
	}
}
