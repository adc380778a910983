package unnamed;

import java.util.EventObject;

/** Something happened to an entity of a document. */
public class EntityEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Object subject;

    public EntityEvent(Object source, Object subject) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        this.subject = subject;
    }

    /** The entity the event is about. */
    public Object getSubject() {
        return subject;
    }
}
