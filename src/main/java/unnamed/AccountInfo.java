package unnamed;

/** What is shown of an account: a title and a subtitle. */
public interface AccountInfo {

    String getTitle();

    String getSubtitle();
}
