package unnamed;

/** A message whose text is shown as it is. */
public class PlainMessage extends Messages {

    public PlainMessage(String text) {
        super(text);
    }

    @Override
    public String getText() {
        // The text passed in is the key and comes back unchanged.
        return getKey();
    }
}
