package unnamed;

/** The view settings and actions of a 3-D scene view that its toolbar drives. */
public interface SceneView {

	/**
	 * The selected node; the editor, refresh and delete actions below act on the selection.
	 */
	BaseSurface getSelectedNode();

	int getPrimaryMode();

	void setPrimaryMode(int c);

	int getSecondaryMode();

	void setSecondaryMode(int c);

	int getViewKind();

	void setViewKind(int c);

	boolean isShowLabels();

	void setShowLabels(boolean b);

	void setAutoFit(boolean b);

	void setShowAxes(boolean b);

	void setShowHidden(boolean b);

	void setCpEnabled(boolean v);

	void setLocked(boolean v);

	void resetView();

	void refreshAll();

	void addSelectedToEditor();

	void addSelectedToEditorList();

	void refreshSelected();

	void removeSelectedFromEditor();

	void confirmDelete();
}
