package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The instances of the program known in the output folder, under the licences of the licence folder. */
public class TariffCatalog {

    /**
     * Instances are read from here by configure; register may add entries rooted anywhere.
     */
    private final String outputDir;
    private final String licenceDir;
    private final List<InstanceEntry> instances = new ArrayList<>();

    public TariffCatalog(String outputDir, String licenceDir) {
        this.outputDir = outputDir;
        this.licenceDir = licenceDir;
    }

    /** Reads the instance folders found in the output folder. */
    public void configure(AppContext2 context) {
        // Reconfiguring drops every entry, including the ones made by register.
        instances.clear();
        // listFiles gives null when the folder is missing or cannot be read, and the list then
        // stays empty.
        java.io.File[] dirs = Paths.get(outputDir).toFile().listFiles(java.io.File::isDirectory);
        if (dirs != null)
            for (java.io.File dir : dirs)
                instances.add(new InstanceEntry(dir.getName(), dir.toPath()));
    }

    public String getLicenceDir() {
        return licenceDir;
    }

    /** The instance of the given name that holds the account's project, or null. */
    public InstanceEntry findInstance(String name, Account account) {
        // The first match in the order of adding wins. An entry bound to no account matches any
        // account.
        for (InstanceEntry entry : instances)
            if (entry.getName().equals(name)
                    && (entry.getAccountId() == null || entry.getAccountId().equals(account.getId())))
                return entry;
        return null;
    }

    /** Registers the account under the named instance, rooted in the given folder. */
    public InstanceEntry register(Account account, boolean replace, String name, Path root) {
        // With replace a new entry is always added, even beside one of the same name, which
        // findInstance keeps returning first.
        InstanceEntry entry = replace ? null : findInstance(name, account);
        if (entry == null) {
            entry = new InstanceEntry(name, root);
            instances.add(entry);
        }
        // An entry that was found is bound again, now to this account.
        entry.bind(account.getId());
        return entry;
    }

    /** The instances sorted by name. */
    public List<InstanceEntry> getSortedTariffs() {
        // Sorting a copy keeps the order of adding, which findInstance depends on.
        List<InstanceEntry> sorted = new ArrayList<>(instances);
        sorted.sort(Comparator.comparing(InstanceEntry::getName));
        return sorted;
    }

    /**
     * Set only by findTariff, and null when nothing was found there.
     */
    private InstanceEntry selected;

    /** The instance bound to the given id that holds the account's project, or null. */
    public InstanceEntry findTariff(String id, Account account) {
        selected = findInstance(id, account);
        return selected;
    }

    /** Whether an instance was found for the running program. */
    public boolean isSelected() {
        return selected != null;
    }

    private String code;

    /** The code of the project in use: the one set, else the selected instance's name. */
    public String getCode() {
        // A code that was set wins over the selection. This is empty when neither exists.
        return code != null ? code : selected == null ? "" : selected.getName();
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return selected == null ? "" : String.valueOf(selected.getRootPath());
    }

    /** The folder name of the account's project inside the output folder. */
    public String resolveFolder(Account account) {
        return account == null ? "" : account.getName();
    }

    /** The known instances. */
    public List<InstanceEntry> getProjects() {
        // This is the live list, so changes to it change the catalog.
        return instances;
    }

    /** The instance of the account's project under the current code, made when missing. */
    public InstanceEntry getOrCreateTariff(AppContext2 context, Account account) {
        if (account == null)
            return null;
        // An entry already bound to the account is returned whatever its name. Unbound entries
        // never match here.
        for (InstanceEntry entry : instances)
            if (account.getId().equals(entry.getAccountId()))
                return entry;
        // The account's name is used when the code is empty. Replace makes this always a new
        // entry.
        return register(account, true, getCode().isEmpty() ? account.getName() : getCode(), account.getPath());
    }

    /** Whether the account's project lies in the workspace or under the project root. */
    public static boolean matches(String workspace, String projectRoot, Account account) {
        Path path = account.getPath();
        // Path.startsWith compares whole name elements, so /a/bc does not lie under /a/b.
        return (workspace != null && path.startsWith(Paths.get(workspace)))
                || (projectRoot != null && path.startsWith(Paths.get(projectRoot)));
    }
}
