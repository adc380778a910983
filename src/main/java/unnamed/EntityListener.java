/*
 * Callbacks for changes to a document's entities, one method per kind of change. Each receives an
 * EntityEvent carrying the event source and the affected entity as its subject. An implementing
 * class must supply every method, since the interface declares no defaults.
 */
package unnamed;

/** Listens to the entities of a document. */
public interface EntityListener {

    void entityRemoved(EntityEvent e);

    void entityMarkedForDelete(EntityEvent e);

    void entityUnmarkedForDelete(EntityEvent e);

    void entityDeleted(EntityEvent e);

    void entityCopied(EntityEvent e);

    void schemeChanged(EntityEvent e);

    void focusChanged(EntityEvent e);

    void entityAdded(EntityEvent e);

    void visibilityChanged(EntityEvent e);

    void metadataChanged(EntityEvent e);

    void entitySelected(EntityEvent e);

    void entityDeselected(EntityEvent e);

    void entityUpdated(EntityEvent e);

    void entityExpanded(EntityEvent e);

    void entityCollapsed(EntityEvent e);

    void entityRestored(EntityEvent e);

    void imageResized(EntityEvent e);

    void imageReplaced(EntityEvent e);

    void entityRenamed(EntityEvent e);

    void documentCreated(EntityEvent e);
}
