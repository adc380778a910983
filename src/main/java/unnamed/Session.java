package unnamed;

/**
 * A user's session with the program's services: the account it is for and until when it holds. Made for a
 * dockable view, it is the 3-D view of the documents shown there, with their history.
 */
public class Session extends CaptureSource {

   private final Account account;
   private final long validUntil;

   public Session(Account account, long validUntil) {
      // A session made for an account has no document.
      super(null);
      this.account = account;
      this.validUntil = validUntil;
   }

   public Account getAccount() {
      return account;
   }

   /** Whether the session still holds. */
   public boolean isValid() {
      // validUntil is in milliseconds since the epoch, as System.currentTimeMillis gives.
      return System.currentTimeMillis() < validUntil;
   }

   private static Session[] all;

   /** The session in force, or null when there is none. */
   public static Session current() {
      // The first session in the array is the one in force; a null or empty array gives null.
      return all == null || all.length == 0 ? null : all[0];
   }

   public static void setAll(Session[] sessions) {
      // The array is kept, not copied.
      all = sessions;
   }

   private final Theme theme = new Theme();

   /** The look of the session's views. */
   public Theme getTheme() {
      return theme;
   }

   private final java.util.List<ImageEventListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
   private final java.util.List<Config> history = new java.util.ArrayList<>();
   /**
    * -1 while the history is empty; otherwise the index of the document shown.
    */
   private int position = -1;
   private Config document;
   private DataScope scope = DataScope.BASE;
   private boolean busy;
   private boolean following;
   private boolean open;

   /** The view of the documents of the context's application. */
   public Session(AppContext7 context) {
      // A view has no account and validUntil 0, so isValid is false for it.
      super(context.getDocument());
      this.account = null;
      this.validUntil = 0;
   }

   /** The document shown, or null. */
   @Override
   public Config getDocument() {
      return document;
   }

   /** Shows the document, which is added to the history after the one shown; null shows none till the next one. */
   public void setDocument(Config document) {
      this.document = document;
      // Only a document that is not already at the position (compared by identity) enters the
      // history.
      if (document != null && (position < 0 || history.get(position) != document)) {
         // Drops the entries ahead of the position: with A, B, C shown, going back to A and then
         // showing D leaves A, D.
         history.subList(position + 1, history.size()).clear();
         history.add(document);
         position = history.size() - 1;
         fire(ImageEvent.Type.EVT_TYPE_HISTORY_CHANGE);
      }
      DataSource<?> source = document == null ? null : document.getSource(true);
      if (source != null) {
         // The layers are loaded by a task, and the view is refreshed again when it ends.
         LayerRenderTask layers = new LayerRenderTask(ResolutionSource.textureLoader, source, LayerType.PRIMARY, System.currentTimeMillis());
         layers.schedule(null, new TaskOptions());
         layers.buildPrimaryTask();
         layers.execute().thenAccept(changed -> refresh());
      }
      // Refreshes at once with what is loaded, without waiting for the layers.
      refresh();
      // IMAGE_OK is fired even for null, after any history event.
      fire(ImageEvent.Type.EVT_TYPE_IMAGE_OK);
   }

   public void attach(ImageEventListener listener) {
      listeners.add(listener);
   }

   public void detach(ImageEventListener listener) {
      listeners.remove(listener);
   }

   private void fire(ImageEvent.Type type) {
      ImageEvent event = new ImageEvent(type);
      for (ImageEventListener listener : listeners) {
         listener.onEvent(event);
      }
   }

   /** The view's title: the name of its project, empty without one. */
   public String getTitle() {
      // Empty rather than null, so a caller can show it as it is.
      return getProjectName() == null ? "" : getProjectName();
   }

   /** Whether the pointer is over the view. */
   public boolean isActive() {
      AppContext3 app = AppContext3.getInstance();
      // Compared by identity with the application's active view; no application means not active.
      return app != null && app.getActiveView() == this;
   }

   /** Shows the document before the one shown in the history. */
   public void previous() {
      go(position - 1);
   }

   /** Shows the document after the one shown in the history. */
   public void next() {
      go(position + 1);
   }

   private void go(int index) {
      // An index out of range does nothing, so previous at the first and next at the last fire no
      // events.
      if (index < 0 || index >= history.size()) {
         return;
      }
      position = index;
      // Sets the field directly, not through setDocument, so the history is left as it is and no
      // layers are loaded.
      document = history.get(index);
      refresh();
      fire(ImageEvent.Type.EVT_TYPE_HISTORY_CHANGE);
      fire(ImageEvent.Type.EVT_TYPE_IMAGE_OK);
   }

   /** The dates of the documents before the one shown, the nearest first. */
   public String[] getPreviousEntries() {
      // The max covers position -1; e.g. position 2 gives the entries at indices 1 and 0.
      String[] entries = new String[Math.max(position, 0)];
      for (int i = 0; i < entries.length; i++) {
         entries[i] = label(history.get(position - 1 - i));
      }
      return entries;
   }

   /** The dates of the documents after the one shown, the nearest first. */
   public String[] getNextEntries() {
      // E.g. position 1 in a history of 4 gives indices 2 and 3; an empty history at -1 gives no
      // entries.
      String[] entries = new String[history.size() - position - 1];
      for (int i = 0; i < entries.length; i++) {
         entries[i] = label(history.get(position + 1 + i));
      }
      return entries;
   }

   private static String label(Config document) {
      java.util.Date date = document.getDate();
      // Uses the default locale's date and time format; documents without a date show their name.
      return date != null ? java.text.DateFormat.getDateTimeInstance().format(date) : String.valueOf(document.getName());
   }

   /** Whether the view works on its data and waits. */
   public boolean isBusy() {
      return busy;
   }

   /** Whether the view shows the captured data. */
   public boolean isCaptured() {
      return scope.isCaptured();
   }

   /** Whether the view shows the filtered data. */
   public boolean isFlagged() {
      return scope.isFiltered();
   }

   public DataScope getScope() {
      return scope;
   }

   /** Shows the data of the scope. */
   public void setScope(DataScope scope) {
      // busy is true only while the scope changes and the view refreshes, and it is cleared even
      // if refresh throws.
      busy = true;
      try {
         this.scope = scope;
         refresh();
      } finally {
         busy = false;
      }
      // Fired after busy is cleared, and not at all if refresh threw.
      fire(ImageEvent.Type.EVT_TYPE_FINISHED);
   }

   public boolean isPanelVisible() {
      return canvas.isVisible();
   }

   /** Shows or hides the drawing of the view. */
   public void setPanelVisible(boolean visible) {
      canvas.setVisible(visible);
   }

   /** Whether the view follows the document made active. */
   public boolean isFollowing() {
      return following;
   }

   public void setFollowing(boolean following) {
      this.following = following;
   }

   /** Draws the view again. */
   public void refresh() {
      canvas.refresh();
   }

   /** Whether the view's window is open. */
   public boolean isOpen() {
      return open;
   }

   public void setOpen(boolean open) {
      this.open = open;
   }

   /** Lets go of the view's listeners; it is no longer a view to capture. */
   public void release() {
      listeners.clear();
      // Taken off the list of capture sources, so Selection.update no longer repaints it.
      getSources().remove(this);
   }

   /** Takes the state of the view kept in the element: open, following, panel shown, scope. */
   public void loadState(org.w3c.dom.Element element, BackgroundTask task) {
      // parseBoolean is true only for "true", ignoring case; any other value, or no attribute,
      // gives false.
      open = Boolean.parseBoolean(element.getAttribute("open"));
      following = Boolean.parseBoolean(element.getAttribute("following"));
      // panelVisible and scope change only when present, so a state without them keeps the current
      // values.
      if (element.hasAttribute("panelVisible")) {
         setPanelVisible(Boolean.parseBoolean(element.getAttribute("panelVisible")));
      }
      if (element.hasAttribute("scope")) {
         // valueOf throws IllegalArgumentException for an unknown scope name; setScope also fires
         // FINISHED.
         setScope(DataScope.valueOf(element.getAttribute("scope")));
      }
   }
}
