package unnamed;

/** Opens files and addresses with the desktop's programs. */
public class DesktopOpener {
}
