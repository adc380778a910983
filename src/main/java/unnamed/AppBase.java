package unnamed;

/**
 * Base of a program start: creates the application, runs it and hands the result on.
 */
public abstract class AppBase {

    /**
     * Starts the program with the given launcher.
     */
    protected static void launch(AppBase launcher, String[] args) {
        // The three steps run in order on the calling thread. An exception in one skips the later
        // ones.
        Document2 app = launcher.createApp(args);
        ExitCode result = launcher.run(app, args);
        launcher.handleResult(result);
    }

    protected abstract Document2 createApp(String[] args);

    protected abstract ExitCode run(Document2 app, String[] args);

    protected abstract void handleResult(ExitCode result);
}
