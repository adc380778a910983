package unnamed;

import annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceUrls {

    private static final String defaultResource;
    private static   String basePath;
    private static final String classpathPrefix;
    private static final String fileExtension;
    private static final String userDirectory;
    private static final String manifestName;
    private static final String protocolFile;
    private static final String fallbackPath;
    private static final String logoPath;
    private static final String indexPage;

    public static String getBasePath() {
        return basePath;
    }

    public static void setBasePath(String basePath) {
        ResourceUrls.basePath = basePath;
    }

    /**
     * Returns the URL for the current logo icon.
     *
     * @return the logo URL for the active document
     */
    public static URL getLogoUrl() {
        Document2 doc = Document2.current();
        if (doc == null) {
            return toUrl(messages[25]);
        }
        return doc.isTemplate() ? toUrl(messages[35]) : toUrl(messages[27]);
    }

    public static Icon getLogoIcon() {
        return  new ImageIcon(getLogoUrl());
    }

    public static URL getThemeUrl(boolean dark) {
        Document2 doc = Document2.current();
        if (doc != null && doc.isTemplate()) {
            return dark ? toUrl(messages[7]) : toUrl(messages[10]);
        } else {
            return dark ? toUrl(messages[16]) : toUrl(messages[24]);
        }
    }

    public static Icon getThemeIcon(boolean dark) {
        return new ImageIcon(getThemeUrl(dark));
    }

    public static URL getDefaultUrl() {
        return toUrl(messages[14]);
    }

    /**
     * Gets the icon for the default URL.
     *
     * @return the icon loaded from {@link #getDefaultUrl()}
     */
    public static Icon getDefaultIcon() {
        return new ImageIcon(getDefaultUrl());
    }

    public static final String getIndexName() {
        return  messages[22];
    }

    public static Class<ResourceUrls> getOwnerClass() {
        return ResourceUrls.class;
    }

    public static URL resolveUrl(String path, String name) {
        return toUrl(path+name);
    }

    @Nullable
    public static URL findResourceUrl(String path) {
        if (path == null) return null;

        if(DebugFlags.isDebug()){
           if(path.contains(messages[29])){
               Log.logger.error(messages[6]+path);
           }
        }

        if (path.startsWith("")){
                path=path.substring(1);
        }

        return  getOwnerClass().getClassLoader().getResource(path);
    }

    @Nullable
    public static URL toUrl(String path){
        if (path == null) return null;
        Path p1 = Paths.get(path);
        if (p1.toFile().exists()) {
            try{
                return p1.toUri().toURL();
            } catch (MalformedURLException ignored) {
                Log.logError(ignored,messages[28]);
            }
        }
        /* Fall back to the class loader under the base path. */
        return findResourceUrl(basePath + path);
    }

    @Nullable
    public static URL pathToUrl (Path path) {
        return toUrl(PathUtils.toPathString(path));
    }

    @Nullable
    public static URL findResourceUrl(Path path) {
        return findResourceUrl(PathUtils.toPathString(path));
    }

    @Deprecated
    public static URL getUrl(String path) {
        return locateUrl(path, true);
    }

    @Deprecated
    public static URL locateUrl(String path, boolean log) {
        boolean logUser = isVerbose();

        URL res = toUrl(path);

        search:
        {
            if (res != null) {
                res = checkCanonicalUrl(basePath, path, res, log);
                if (logUser) {
                    break search;
                }
            }
            try {
                if (path != null) {
                    res = new File(path).toURI().toURL();
                }
            } catch (MalformedURLException ex) {
                Log.logger.debug(Log.stackTrace(ex));
            }
            if (null != res) {
                if (!messages[0].equals(res.getProtocol())) {
                    break search;
                }
                res = checkCanonicalUrl(basePath, path, res, true);
                if (logUser) {
                    break search;
                }
            }
            res = getBaseResourceUrl();
            if (log) {
                if (path != null) {
                    Log.logger.error(messages[18] + basePath + path);
                }
                if (path == null || !logUser) {
                    Log.logger.error(messages[23]+ basePath);
                }
            }
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            int i = 0;
            // when not verbose the first frame is printed before the bound is checked
            boolean checkBound = logUser;
            while (!checkBound || i < stack.length) {
                String name = stack[i].toString();
                String short_name = name;

                if (-1 < name.indexOf("")) {
                    short_name = name.substring(name.indexOf(""), name.length());
                }
                if (Log.logger != null) {
                    Log.logger.log(Log.level, messages[13] + short_name);
                    if (!logUser) {
                        System.err.println(messages[2] + short_name);
                    }
                } else {
                    System.err.println(messages[2] + short_name);
                }
                i++;
                checkBound = true;
            }
        }
        if (ArrayUtils.getCache() == null) {
            setQuietMode(!logUser);
        }
        return res;
    }

    @Deprecated
    private static URL checkCanonicalUrl(String basePath, String path, URL res, boolean warn) {
        try {
            File ff = new File(res.getFile());
            File canonical = new File(res.getFile()).getCanonicalFile();
            if (ff.getName().equals(canonical.getName())) {
                return res;
            }
            if (warn) {
                Log.logger.error(messages[19] + basePath + path + messages[31] + canonical.getName());
            }
            res = getOwnerClass().getClassLoader().getResource(basePath + messages[17]);
        } catch (IOException e) {
            if (warn) {
                Log.logger.error(messages[5]+basePath+path+messages[1]+e.getMessage());
            }
            res = getOwnerClass().getClassLoader().getResource(basePath+ messages[22]);
        }
        return res;
    }

    /** The help page shipped with the program, or null. */
    public static URL getHelpUrl() {
        return toUrl("/help.html");
    }

    /** The licence page shipped with the program, or null. */
    public static URL getLicenceUrl() {
        return toUrl("/licence.html");
    }

    public static URL getBaseResourceUrl() {
        return getOwnerClass().getClassLoader().getResource(basePath + messages[22]);
    }

    @Deprecated
    public static URL resolveFileUrl(String path) {
        boolean log = isVerbose();

        URL res = null;
        try {
            if (path != null) {
                res = new File(path).toURI().toURL();
            }
        } catch (MalformedURLException ex) {
            Log.logger.debug(Log.stackTrace(ex));
        }
        if (null != res) {
            if (!messages[34].equals(res.getProtocol())) {
                return res;
            }
            try {
                File ff = new File(res.getFile());
                File canonical = new File(res.getFile()).getCanonicalFile();
                if (! ff.getName().equals(canonical.getName())) {
                    Log.logger.error(messages[11]+path+messages[20]+canonical.getName());
                    res=toUrl(basePath + messages[22]);
                }
                return res;
            } catch (IOException e) {
                Log.logger.error(messages[21]+path+messages[30]+e.getMessage());
                res = toUrl(basePath+messages[22]);
                if (log) {
                    return res;
                }
                ArrayUtils.reset(new ArrayUtils[5]);
            }
        }
        res = toUrl(basePath + messages[22]);
        if (path != null) {
            Log.logger.error(messages[32]+basePath+path);
        }
        return res;
    }

    private static boolean quietMode;

    public static void setQuietMode(boolean quiet) {
        ResourceUrls.quietMode = quiet;
    }
    public static boolean isQuietMode() {return quietMode;}

    public static boolean isVerbose(){
        return !isQuietMode();
    }

    private static final String[] messages;

    static {
        String[] decoded = new String[37];
        int count = 0;
        ResourceUrls.setQuietMode(false);
        // strings are stored as length-prefixed, xor-encoded chunks in two blobs
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        int key = 57;
        boolean lastBlob = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (blobLength == 0) { break; }
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 101;
                        break;
                    case 2:
                        mask = 44;
                        break;
                    case 3:
                        mask = 79;
                        break;
                    case 4:
                        mask = 17;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 69;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            lastBlob = true;
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0018';
            pos = -1;
            key = 100;
        }
        messages = decoded;
        basePath = messages[4];
        logoPath = messages[33];
        defaultResource = messages [15];
        classpathPrefix = messages[9];
        fileExtension = messages[8];
        userDirectory = messages[3];
        manifestName = messages [12];
        protocolFile = messages[26];
        fallbackPath = messages[36];
        indexPage = messages[22];
    }
}// End ResourceUrls Class.
