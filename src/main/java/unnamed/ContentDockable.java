package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.util.Path;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

/**
 * Dockable which displays a {@link Session}.
 */
public class ContentDockable extends ClUtil implements ImageEventListener, ContentProvider {

  private static final String defaultText = "";
  private static final String fallbackText = "";
  private static final String backId, forwardId, nextId, titleId;
  private static final String[] temp;

  @Nullable
  private Session content = null;
  @Nullable
  private SimpleSelectableAction filterAction = null;
  private boolean allowed = false;
  SimpleSelectableAction captureAction = null;
  private boolean captured = false;
  private boolean canCapture = false;
  /** Auto-follow action */
  SimpleSelectableAction followAction = null;
  private boolean following = false;
  /** Hide/show the panel */
  SimpleSelectableAction hideAction = null;
  private boolean hidden = true;
  /** Flag to inhibit event triggers when updating state */
  boolean updating = false;
  /** Buttons */
  private SimpleButtonAction nextButton, previousButton;
  /** Document remembered when the content is reloaded */
  private Config savedDocument;
  /** Identifier for window used for settings lookup */
  private String sourceId;

  static {
    // Decode the string table: length-prefixed chunks, each XOR-masked
    String[] table = new String[43];
    int count = 0;
    int[] mask = { 65, 39, 35, 105, 4, 36, 103 };
    String data = "";
    int key = 83;
    int chunk = 25;
    int pos = -1;
    boolean last = false;
    java.util.Arrays.fill( table, "" );
    while ( true ) {
      if ( data.length() == 0 ) { break; }
      pos++;
      char[] chars = data.substring( pos, pos + chunk ).toCharArray();
      for ( int n = 0; n < chars.length; n++ ) {
        chars[n] = (char) ( chars[n] ^ ( key ^ mask[n % 7] ) );
      }
      table[count++] = new String( chars ).intern();
      pos += chunk;
      if ( pos < data.length() ) {
        chunk = data.charAt( pos );
        continue;
      }
      if ( last ) {
        break;
      }
      data = "";
      key = 113;
      chunk = 8;
      pos = -1;
      last = true;
    }
    temp = table;

    backId = temp[3];
    forwardId = temp[21];
    nextId = temp[30];
    titleId = temp[10];
  }

  /**
   * @return content of dockable or null
   */
  @Nullable
  public Session getContent() {
    return content;
  }

  protected boolean hasContent() {
    return getContent() != null;
  }

  public Session getContentView() {
    return getContent();
  }

  public boolean isAllowed() {
    return allowed;
  }

  public boolean isCaptured() {
    return captured;
  }

  public boolean isCanCapture() {
    return canCapture;
  }

  /**
   * Instantiate content dockable.
   */
  public ContentDockable( @NonNull AppContext7 ctx, int uid, String identifier ) {
    super( ctx, new Path( temp[33] + uid ) );
    this.sourceId = identifier;
    this.setLayout( new BorderLayout() );
    initialize();
    DefaultDockActionSource actions = createActionSource();
    addActions( actions );
    setActionOffers( actions );
    setContent( new Session( getContext() ) );
  }

  private void addActions( DefaultDockActionSource actions ) {
    if ( !FeatureFlag.TOUCH_SCREEN.isEnabled() )  {
      addCaptureAction( actions );
      addFilterAction( actions );
      addRefreshButton( actions );
      addLocateButton( actions );
      addActionButton( actions );
      addNavigationButtons( actions );
    }
  }

  /**
   * Create default action source for this window.
   *
   * @return doctype-specific action set.
   */
  @Override
  protected final DefaultDockActionSource createActionSource() {
    return new DefaultDockActionSource( new LocationHint( LocationHint.ACTION_GUARD,
        LocationHint.LEFT_OF_ALL ) );
  }

  /**
   * Reload displayed image.
   * Reloads dataset from current document and redraw.
   */
  public void reloadContent() {
    if ( !hasContent() ) {
      // no content to refresh
      Log.logger.error( temp[15] );
      runOnEdt();
    } else {
      this.savedDocument = getContent().getDocument();
      getContent().setDocument( (Config) null );  // force reload
      open( true );
    }
  }

  /**
   * Set the content in the dockable.
   * Set to null to hide.
   *
   * @param content Session to show or null to reset
   */
  public void setContent( @Nullable Session content ) {
    if ( hasContent() ) {
      // cleanup references
      getContent().detach( this );
    }

    if ( null != content ) {
      content.attach( this );
      add( content );
    }

    this.content = content;

    updateTitle();
    refreshAll();
  }

  /**
   * Update title from dockable content.
   */
  public void updateTitle() {
    if ( !hasContent() ) {
      setTitleText( defaultText );
      return;
    }
    Config document = getContent().getDocument();
    if ( document == null ) {
      setTitleText( getContent().getTitle() + temp[8] );
      return;
    }

    String docName = document.getApplicationName() + temp[42] + document
        .getName();
    // Prefix runtime id if set
    if ( AppContext5.isMultiInstance() ) {
      docName = AppContext5.getRuntime( document ).getId() + temp[1] + docName;
    }
    String title = getContent().getTitle() + temp[11] + docName;

    // Show source id when present
    Object source = document.getProperty( DocumentKeys.SOURCE_ID );
    if ( source != null ) {
      String name = String.valueOf( source );
      title = title + temp[16] + name + ( fallbackText );
    }
    title = title + " " + ( getContent().isActive() ? fallbackText : defaultText );
    setTitleText( title );
  }

  /**
   * Browse view history to previous location.
   */
  private void previousItem() {
    if ( !hasContent() ) {
      return;
    }
    getContent().previous();
  }

  /**
   * Browse view history to next location.
   */
  private void nextItem() {
    if ( !hasContent() ) {
      return;
    }
    getContent().next();
  }

  /**
   * Update action states from the content and its document.
   * Needs to be called after a capture or filter, or change in document.
   */
  public void refreshState() {
    Session content = getContent();
    if ( null == content ) {
      return;
    }
    Config doc = content.getDocument();
    if ( null == doc ) {
      return;
    }
    // Update capture state
    boolean busy = content.isBusy();
    canCapture = doc.supportsCapture( DataScope.BASE ) && !busy;
    captured = isCanCapture() && content.isCaptured();

    if ( null != captureAction ) {
      captureAction.setEnabled( isCanCapture() );
    }

    // Update display state
    if ( null != hideAction ) {
      hidden = !content.isPanelVisible();
    }

    following = content.isFollowing();

    // Update filter state
    allowed = doc.supportsFilter( DataScope.FILTER ) && !busy;
    if ( null != filterAction ) {
      filterAction.setEnabled( isAllowed() );
    }
  }

  /**
   * Redraw UI elements from current state.
   */
  public void refreshAll() {
    updating = true;
    try {
      if ( !FeatureFlag.TOUCH_SCREEN.isEnabled() )  {
        refreshState();
        syncSelection();
      }
      updateTitle();
    } catch ( Exception e ) {
      Log.logger.error( e.getStackTrace() );
    }
    updating = false;
  }

  /**
   * Synchronize selectable action selection status.
   */
  private void syncSelection() {
    if ( null != filterAction ) {
      filterAction.setSelected( isContentFlagged() );
    }
    if ( null != captureAction ) {
      captureAction.setSelected( captured );
    }
    if ( null != hideAction ) {
      // Action state is opposite of visibility
      hideAction.setSelected( !hidden );
    }
    if ( null != followAction ) {
      followAction.setSelected( following );
    }
  }

  /**
   * Add back/forward buttons to select image from document history.
   *
   * @param actions Property Window default actions
   */
  private void addNavigationButtons( @NonNull DefaultDockActionSource actions ) {
    nextButton =
        ActionButtons.add( actions, temp[27], forwardId, 18, ( e -> this.previousItem() ) );
    previousButton =
        ActionButtons.add( actions, temp[28], backId, 18, ( e -> this.nextItem() ) );
  }

  /**
   * Add refresh button.
   *
   * @param actions Property Window default actions
   */
  private void addRefreshButton( @NonNull DefaultDockActionSource actions ) {
    ActionButtons.add( actions, temp[41], temp[36], 18, ( e -> getContent().refresh() ) );
  }

  /**
   * Add locate button to bring corresponding document to front.
   *
   * @param actions Property Window default actions
   */
  private void addLocateButton( @NonNull DefaultDockActionSource actions ) {
    final String path = getContext().getSettings().getString( (Object) temp[17], temp[7] );
    ActionButtons.add( actions, path, temp[39], 18, ( e -> showContent() ) );
  }

  private void showContent() {
    // get from content and trigger action
    Session content = getContent();
    Config doc = null != content ? content.getDocument() : null;
    if ( null != doc ) {
      getContext().showDocument( doc, true, true );
    }
  }

  /**
   * Add filter checkbox.
   *
   * @param actions Property Window default actions
   */
  private void addFilterAction( @NonNull DefaultDockActionSource actions ) {
    filterAction = new SimpleSelectableAction.Check();
    filterAction.setText( Messages.get( temp[25] ) );
    filterAction.setIcon( IconLoader.load( temp[31], temp[38], 18 ) );
    filterAction.setSelectedIcon( IconLoader.load( temp[37], temp[29], 18 ) );

    updating = true;
    filterAction.setSelected( false );
    updating = false;
    filterAction.addSelectableListener( ( action, selected ) -> {
      if ( !updating ) {
        applyFilter( filterAction.isSelected() );
      }
    } );
    actions.add( filterAction );
  }

  /**
   * Apply filter to current image data and update UI.
   *
   * @param filter true to apply, false to undo
   */
  private void applyFilter( boolean filter ) {
    if ( filter && !isAllowed() ) {
      return;
    }

    Session content = getContent();
    if ( content.isBusy() ) {
      refreshAll();
      return;
    }
    DataScope scope = content.getScope();
    if ( null == scope ) {
      Log.logger.error( temp[34] );
      scope = DataScope.BASE;
    }
    DataScope restore = null;
    if ( null != scope ) {
      // Toggle data source
      restore = scope.withFilter( filter );
    }
    refreshAll();

    // Remove previous and select new data
    if ( null != restore ) {
      content.setScope( restore );
    }
  }

  /**
   * Change filter state.
   */
  public void toggleFilter() {
    final DataScope scope = getContent().getScope();
    applyFilter( null == scope || !scope.isFiltered() );
  }

  /**
   * @return true if the content has its flag set
   */
  private boolean isContentFlagged() {
    return content != null && content.isFlagged();
  }

  /**
   * Add checkbox action for image capture.
   *
   * @param actions Property Window default actions
   */
  private void addCaptureAction( @NonNull DefaultDockActionSource actions ) {
    captureAction = new SimpleSelectableAction.Check();
    captureAction.setText( Messages.get( temp[4] ) );
    captureAction.setIcon( IconLoader.load( temp[37], temp[5], 18 ) );
    captureAction.setSelectedIcon( IconLoader.load( temp[37], temp[19], 18 ) );
    captureAction.addSelectableListener( new CaptureActionListener( this ) );
    actions.add( captureAction );
  }

  /**
   * Operate on current image data and refresh UI.
   *
   * @param capture true to apply, false to undo
   */
  public void applyCapture( boolean capture ) {
    if ( capture && !isCanCapture() ) {
      return;
    }

    Session content = getContent();
    if ( content.isBusy() ) {
      refreshAll();
      return;
    }

    // Select restore data reference
    DataScope scope = content.getScope();
    if ( null == scope ) {
      Log.logger.error( temp[12] );
      scope = DataScope.BASE;
    }
    if ( capture && scope.isCaptured() ) {
      return;
    }

    // Toggle data source
    DataScope restore = null;
    if ( null != scope ) {
      restore = scope.toggleCapture();
    }
    refreshAll();

    // Remove previous and select new data
    if ( null != restore ) {
      content.setScope( restore );
    }
  }

  /**
   * Switch between original and captured image data.
   */
  public void toggleCapture() {
    applyCapture( getContent().getScope() != null && !getContent().getScope().isCaptured() );
  }

  /**
   * Add the (auto-follow) action button.
   *
   * @param actions Property Window default actions
   */
  private void addFollowAction( @NonNull DefaultDockActionSource actions ) {
    followAction = new SimpleSelectableAction.Check();
    followAction.setText( Messages.get( temp[26] ) );
    followAction.setIcon( IconLoader.load( temp[37], temp[2], 18 ) );
    followAction.setSelectedIcon( IconLoader.load( temp[37], temp[13], 18 ) );
    followAction.addSelectableListener( new FollowActionListener( this ) );
    actions.add( followAction );
  }

  /**
   * Enable or disable view following.
   *
   * @param enabled auto-follow
   */
  public void setFollowing( boolean enabled ) {
    getContent().setFollowing( enabled );
    refreshAll();
  }

  /**
   * Change view following status.
   */
  public void toggleFollowing() {
    setFollowing( !following );
  }

  /**
   * Add checkbox action to hide the panel of this view.
   *
   * @param actions Property Window default actions
   */
  private void addHideAction( @NonNull DefaultDockActionSource actions ) {
    hideAction = new SimpleSelectableAction.Check();
    hideAction.setText( Messages.get( temp[40] ) );
    hideAction.setIcon( IconLoader.load( temp[37], temp[20], 18 ) );
    hideAction.setSelectedIcon( IconLoader.load( temp[37], temp[35], 18 ) );
    hideAction.addSelectableListener( new HideActionListener( this ) );
    actions.add( hideAction );
  }

  /**
   * Add a simple action button.
   *
   * @param actions container
   */
  private void addActionButton( @NonNull DefaultDockActionSource actions ) {
    final SimpleButtonAction action = new SimpleButtonAction();
    action.setText( Messages.get( temp[22] ) );
    action.setIcon( IconLoader.load( temp[37], temp[23], 18 ) );
    action.addActionListener( this::onAction );
    actions.add( action );
  }

  /**
   * Show or hide the panel.
   *
   * @param status true to hide, false to show
   */
  public void setHidden( boolean status ) {
    this.hidden = status;
    getContent().setPanelVisible( !hidden );
    refreshAll();
  }

  /**
   * Show or hide this view.
   */
  public void toggleHidden() {
    setHidden( !hidden );
  }

  /**
   * Notify content of close action.
   */
  @Override
  public synchronized void close() {
    super.close();
    if ( hasContent() && getContent().isOpen() ) {
      getContent().setOpen( false );
      getContent().release();
    }
  }

  /**
   * Show view and update display.
   */
  @Override
  public void show() {
    open( true );
  }

  /**
   * Unhide the view and adjust to current controller document.
   *
   * @param update if true, the view is updated to document
   */
  public synchronized boolean open( boolean update ) {
    Config document = this.savedDocument;
    if ( null == document && update ) {
      document = AppContext5.getController().getActiveDocument( true );
      if ( null == document ) {
        Log.logger.error( temp[9] );
        return false;
      }
      Log.logger.warn( temp[14] + document
          .getName() );
    }
    super.show();
    getContent().setOpen( true );
    getDockParent().setFrontDockable( dock );
    getContext().perform( ActionType.SHOW_POV_WINDOW, this );
    if ( update ) {
      getContent().setDocument( document );
    }
    return true;
  }

  /**
   * Process event generated by canvas image view.
   */
  @Override
  public void onEvent( final ImageEvent event ) {
    String pauseText = Messages.get( temp[0] );
    String playText = Messages.get( temp[6] );
    switch ( event.getType() ) {
      case EVT_TYPE_IMAGE_OK:
      case EVT_TYPE_FINISHED:
        Session content = getContent();
        if ( null != content ) {
          content.getCanvas().refresh();
          refreshAll();
        }
        break;
      case EVT_TYPE_HISTORY_CHANGE:
        String[] dates = getContent().getPreviousEntries();
        if ( 0 == dates.length ) {
          nextButton.setEnabled( false );
          nextButton.setText( playText );
          nextButton.setTooltip( null );
        } else {
          nextButton.setEnabled( true );
          String text = dates[0];
          nextButton.setText( playText + temp[24] + text );
          nextButton.setTooltip( playText + temp[11] + text );
        }
        String[] revDates = getContent().getNextEntries();
        if ( 0 == revDates.length ) {
          previousButton.setEnabled( false );
          previousButton.setText( pauseText );
          previousButton.setTooltip( null );
        } else {
          previousButton.setEnabled( true );
          String text = revDates[0];
          previousButton.setText( pauseText + temp[11] + text );
          previousButton.setTooltip( pauseText + temp[11] + text );
        }
        break;
    }
  }

  /**
   * Load specified state into view.
   *
   * @param element persistence backend
   * @param task background routine if any
   * @return true when state was loaded successfully
   */
  public boolean loadState( Element element, BackgroundTask task ) {
    Session content = getContent();
    if ( null == content ) {
      // not in use
      return false;
    }
    content.loadState( element, task );
    updateTitle();
    refreshAll();

    if ( content.isOpen() ) {
      open( false );
    } else {
      // hide if window is empty
      runOnEdt();
    }
    return true;
  }

  /**
   * Close dockable using event dispatching thread.
   * Invokes {@link #close()}.
   */
  private void runOnEdt() {
    try {
      if ( SwingUtilities.isEventDispatchThread() ) {
        this.close();
        return;
      }
      // block until closed
      SwingUtilities.invokeAndWait( this::close );
    } catch ( InvocationTargetException e ) {
      Log.logger.error( e.toString() );
    } catch ( InterruptedException ex ) {
      Log.logger.error( ex.toString() );
      Thread.currentThread().interrupt();
    }
  }

  public String getDescription() {
    Session ctrl = getContent();
    if ( null != ctrl && null != ctrl.getDocument() ) {
      final String name = ctrl.getDocument().getName();
      return temp[18] + name + fallbackText;
    }
    return fallbackText;
  }

  @Override
  protected java.nio.file.Path getFilePath() {
    // Get current directory from settings
    java.nio.file.Path dir = null;
    Object path = getContext().getSettings().getValue( getSourceId() + temp[32] );
    if ( null != path ) {
      dir = Paths.get( path.toString() );
    }
    return dir;
  }

  /**
   * Return unique source identifier for view when set.
   *
   * @return source identifier
   */
  private String getSourceId() {
    return this.sourceId;
  }

  @Override
  @Nullable
  public CaptureSource getController() {
    return getContent();
  }

  @Override
  public Component getComponent() {
    return getContentView();
  }
}
