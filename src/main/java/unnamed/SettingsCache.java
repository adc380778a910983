package unnamed;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Map;
import java.util.prefs.Preferences;

/** Finds a running instance of the program through the RMI registry, and keeps the session state between runs. */
public class SettingsCache {

    /** A running instance that can be handed the options of a new start. */
    public interface Instance extends Remote {
        boolean open(Map<String, String> options) throws RemoteException;
    }

    /**
     * The class's full name is the registry entry, so every instance binds and looks up the same
     * name.
     */
    private static final String NAME = SettingsCache.class.getName();

    private Instance lookup() throws RemoteException {
        try {
            // Only the registry on the local host's default port is asked. A RemoteException, as
            // when no registry runs, goes to the caller. Only an unbound name gives null.
            Registry registry = LocateRegistry.getRegistry(Registry.REGISTRY_PORT);
            return (Instance) registry.lookup(NAME);
        } catch (NotBoundException e) {
            return null;
        }
    }

    /** Whether another instance of the program is running. */
    public boolean isRunning() throws RemoteException {
        return lookup() != null;
    }

    /** Hands the options to the running instance; true when it took them. */
    public boolean call(Map<String, String> options) throws RemoteException {
        Instance instance = lookup();
        // With no instance the options are not sent and the result is false.
        return instance != null && instance.open(options);
    }

    /** Keeps the session state for the next start. */
    public void store(Map<String, ?> state) {
        // Values are stored as text through String.valueOf, so a null value is stored as the text
        // "null".
        Preferences node = Preferences.userNodeForPackage(SettingsCache.class).node("session");
        state.forEach((key, value) -> node.put(key, String.valueOf(value)));
    }

    /** Writes what was stored. */
    public void close() {
        try {
            // Nothing stored is surely written before this flush. Flushing the package node also
            // writes its session child. A failure is logged at debug level and not thrown.
            Preferences.userNodeForPackage(SettingsCache.class).flush();
        } catch (java.util.prefs.BackingStoreException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
    }
}
