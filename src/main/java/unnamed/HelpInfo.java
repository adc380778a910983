package unnamed;

/** Notes that go with a saved or reported model. */
public class HelpInfo {
}
