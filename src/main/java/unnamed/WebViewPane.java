package unnamed;

import com.sun.javafx.runtime.VersionInfo;
import com.sun.javafx.webkit.WebConsoleListener;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Scene;
import javafx.scene.layout.Region;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JFrame;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.apache.logging.log4j.Logger;

/**
 * JavaFX WebView component.
 * This Region can be displayed in a Swing window via {@code javafx.embed.swing.JFXPanel}.
 */
public class WebViewPane extends Region {

    private final WebView webView = new WebView();

    private final WebEngine webEngine = webView.getEngine();

    private static final Path indexPath;

    private ReportUploader jsBridge;

    private static boolean ready;

    private static String pendingLocale;

    private static final String[] STRINGS;

    static {
        // string table: two encoded blocks of length-prefixed chunks
        String[] table = new String[75];
        java.util.Arrays.fill(table, "");
        int count = decodeBlock(table, 0, "", '\u000b', 121);
        decodeBlock(table, count, "", '\r', 105);
        STRINGS = table;
        indexPath = Paths.get(STRINGS[59], STRINGS[38], STRINGS[63], STRINGS[52]);
    }

    private static int decodeBlock(String[] table, int count, String data, int chunkLength, int key) {
        int pos = 0;
        while (true) {
            if (data.length() == 0) { return count; }
            table[count++] = decodeChunk(data.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos >= data.length()) {
                return count;
            }
            // the next chunk's length is stored in the char before it
            chunkLength = data.charAt(pos);
            pos++;
        }
    }

    private static String decodeChunk(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 109;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 120;
                    break;
                case 4:
                    mask = 39;
                    break;
                case 5:
                    mask = 15;
                    break;
                default:
                    mask = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public WebViewPane() {
        Log.logger.info(STRINGS[31], indexPath);
        webEngine.getLoadWorker().stateProperty()
                .addListener((o, oldS, s) -> onLoadStateChanged(o, oldS, s));
        WebConsoleListener.setDefaultListener((webView, m, line, id) -> {
            Log.logger.info(STRINGS[30],
                    id.replaceFirst(STRINGS[67], ""), line, m);
        });
        webEngine.load(toFileUri(indexPath.toString()));
        Log.logger.info(STRINGS[25], webEngine.getUserAgent());
        Log.logger.info(STRINGS[45], VersionInfo.getVersion());
        Log.logger.info(STRINGS[62], VersionInfo.getRuntimeVersion());
        getChildren().add(webView);
    }

    private static String toFileUri(String fileName) {
        return Paths.get(AppContext.getInstance().getInstallDir())
                .resolve(fileName).toUri().toString();
    }

    @Override
    protected void layoutChildren(){
        double w = getWidth();
        double h = getHeight();
        layoutInArea(webView, 0, 0, w, h, 0, HPos.CENTER, VPos.CENTER);
    }

    @Override
    protected double computePrefWidth(double height) {
        return 750;
    }

    @Override
    protected double computePrefHeight(double width) {
        return 500;
    }

    private HashMap<String, String> buildPageParams() {
        String userName = AppContext.getInstance().getUserName();
        String appVersion = BuildInfo.getVersionText();
        String osName = AppContext.getInstance().platform();
        HashMap<String, String> params = new HashMap<>();
        params.put(STRINGS[50], userName);
        params.put(STRINGS[34], appVersion);
        params.put(STRINGS[47], Messages.get(STRINGS[43]));
        params.put(STRINGS[23], Messages.get(STRINGS[19]));
        params.put(STRINGS[54], Messages.get(STRINGS[41]));
        params.put(STRINGS[4], Messages.get(STRINGS[10]));
        params.put(STRINGS[64], osName);
        params.put(STRINGS[24], Messages.get(STRINGS[40]));
        params.put(STRINGS[3], Messages.get(STRINGS[16]));
        params.put(STRINGS[33], Messages.get(STRINGS[17]));
        params.put(STRINGS[35], Messages.get(STRINGS[28]));
        params.put(STRINGS[58], Messages.get(STRINGS[29]));
        params.put(STRINGS[73], Messages.get(STRINGS[56]));
        params.put(STRINGS[68], Messages.get(STRINGS[69]));
        params.put(STRINGS[27], Messages.get(STRINGS[57]));
        params.put(STRINGS[0], Messages.get(STRINGS[14]));
        params.put(STRINGS[42], Messages.get(STRINGS[32]));
        params.put(STRINGS[49], Messages.get(STRINGS[71]));
        params.put(STRINGS[20], Messages.get(STRINGS[5]));
        params.put(STRINGS[48], Messages.get(STRINGS[39]));
        params.put(STRINGS[1], Messages.get(STRINGS[6]));
        params.put(STRINGS[65], Messages.get(STRINGS[13]));
        params.put(STRINGS[15], Messages.get(STRINGS[66]));
        params.put(STRINGS[2], Messages.get(STRINGS[51]));
        return params;
    }

    public static void openLocalizedPage() {
        String lang = Messages.locale().getLanguage();
        URI uri = DesktopOpener.buildUri(STRINGS[9] + lang + STRINGS[37], true);
        DesktopOpener.open(uri);
    }

    public static void closeWindow() {
        WindowManager.window().windowClosing(null);
    }

    public static void createWindow() {
        // sets up the jframe, constructs WebViewPane in JavaFX thread.
        JFrame frame = WindowManager.create();
        frame.setLocationRelativeTo(Document2.getInstance().getComponent());
        Log.logger.info(STRINGS[46]);
        // This panel is necessary when the WebViewPane is placed inside a swing window.
        JFXPanel contentPanel = new JFXPanel();
        frame.add(contentPanel);

        Platform.runLater(() -> {
            Log.logger.info(STRINGS[22]);
            WebViewPane webViewPane = new WebViewPane();
            contentPanel.setScene(new Scene(webViewPane, 750,500));
        });
        Platform.setImplicitExit(false);
    }

    public static boolean isReady() {
        return ready;
    }

    private void onLoadStateChanged(ObservableValue o, Worker.State oldState, Worker.State state) {
        Boolean indexIsLoaded = new File(webEngine.getLocation()).getName().equals(WebViewPane.indexPath.getFileName().toString());
        if (Boolean.FALSE.equals(indexIsLoaded))
            return;

        if (Worker.State.SUCCEEDED == state) {
            Log.logger.info(STRINGS[12]);
            JSObject window = (JSObject) webEngine.executeScript(STRINGS[53]);
            JSObject doc = (JSObject) webEngine.executeScript(STRINGS[72]);
            try {
                Log.logger.info(STRINGS[36]);
                buildPageParams().entrySet().forEach(item -> {
                    doc.call(STRINGS[21], item.getKey(), item.getValue());
                });
                String[] radioGroupNames = { Messages.get(STRINGS[8]), Messages.get(STRINGS[7])};
                doc.call(STRINGS[44], STRINGS[11], radioGroupNames,1);
                String[] importanceLevelValues = { Messages.get(STRINGS[55]),
                                Messages.get(STRINGS[61]),
                                Messages.get(STRINGS[60]),
                                Messages.get(STRINGS[74]) };
                doc.call(STRINGS[70], STRINGS[26], importanceLevelValues,2);

                //регистрация java объекта для использования внутри javaScript
                jsBridge = new ReportUploader();
                window.setMember(STRINGS[18], jsBridge);
                ready = true;
            } catch (IOException | JSException e) {
                Log.logger.error(e.getMessage());
            }
        }
    }
}
