package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Who may open a project: the licence folders it is bound to and its users. */
public class ProjectSecurity {

    private final List<Path> licenceDirs = new ArrayList<>();
    private final List<String> users = new ArrayList<>();

    public void addLicenceDir(Path dir) {
        // Kept absolute and normalized so allows compares like with like, e.g. "a/../b" and "b"
        // match.
        licenceDirs.add(dir.toAbsolutePath().normalize());
    }

    public void addUser(String user) {
        users.add(user);
    }

    /** Whether the project may be opened with the licences of the given folder. */
    public boolean allows(String licenceDir) {
        Path dir = Paths.get(licenceDir).toAbsolutePath().normalize();
        // The folder must exist; with no bound folders, any existing folder is allowed.
        return Files.isDirectory(dir) && (licenceDirs.isEmpty() || licenceDirs.contains(dir));
    }

    public List<String> getUsers() {
        return users;
    }
}
