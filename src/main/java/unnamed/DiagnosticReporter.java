package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

public class DiagnosticReporter {
   private AppContext context = null;
   public static final String baseUrl;
   private static Status status;
   private static String platformName;
   private static String platformVersion;
   public PropertyBag settings;
   private static final String[] strings;

   public static Status getStatus() {
      return status;
   }

   public DiagnosticReporter(AppContext context) {
      this.context = context;
      this.settings = new PropertyBag();
   }

   public static boolean isReady(Session session) {
      if ( session == null ) {
         return false;
      }

      if ( session.isValid() ) {
         return true;
      }

      if ( AccountUtils.find(session, false) != null ) {
         return true;
      }

      return false;
   }

   boolean sendDiagnosticReport() {
      Account account = AppRegistry.getInstance().getService(Account.class);
      String userId = account.getUserId();
      String subject = strings[17];
      try {
         String appVersion = "";

         String str = "";
         str = str + strings[20] + account.getUserName()
            + strings[5]
            + "\n";
         str = str + strings[13] + BuildInfo.getVersionText()
            + strings[8] + BuildInfo.getBuildDate()
            + "\n";
         str = str + "\n";
         str = str + strings[2];
         str = str + strings[0] + account.getPlan()
            + "\n";
         str = str + strings[15] + account.getStatusText(true)
            + "\n";
         str = str + strings[12] + account.getRegion()
            + "\n";
         str = str + strings[3] + account.getServerName()
            + "\n";
         str = str + strings[18] + account.getClientVersion()
            + "\n";
         str = str + strings[23] + account.getSessionCount()
            + "\n";
         str = str + strings[19] + account.getUserName()
            + strings[4] + String.valueOf(account.getUserNumber())
            + "\n";
         str = str + strings[7] + account.getDeviceName()
            + strings[14] + account.getDeviceId()
            + "\n";
         str = str + strings[6] + this.context.getReportInfo()
            + "\n";
         str = str + strings[11] + status.getCode()
            + "\n";
         str = str + strings[1];
         str = str + "\n";
         str = str + strings[21];
         str = str + "\n";

         openBrowser(userId, subject, str);
         return true;
      } catch (Exception e) {
         Log.logger.error(strings[10] + e.getMessage());
         return false;
      }
   }

   public static boolean openBrowser(String to, String subject, String body) throws IOException, URISyntaxException {
      String url = String.format(strings[24], to, urlEncode(subject), urlEncode(body));

      Desktop desktop = null;
      if (Desktop.isDesktopSupported()) {
         desktop = Desktop.getDesktop();
      }

      if (desktop == null || !desktop.isSupported(Desktop.Action.BROWSE))
         return false;

      Desktop.getDesktop().browse(new URI(url));
      return true;
   }

   private static final String urlEncode(String str) {
      try {
         return URLEncoder.encode(str, strings[9]).replace("", strings[16]); //$NON-NLS-1$
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e);
      }
   }

   static {
      strings = decryptStrings();
      baseUrl = strings[22];
      platformName = ""; //$NON-NLS-1$
      platformVersion = ""; //$NON-NLS-1$
      status = Status.UNDEFINED;
   }

   // Decodes the string table from two encoded blocks, each with its own key.
   private static final String[] decryptStrings() {
      String[] strings = new String[25];
      int index = 0;

      String data0 = ""; //$NON-NLS-1$
      char keychar = '\u000f';
      int cipherkey = 87;
      int stringpart = 0;
      int stringlength = data0.length();
      int offset = -1;
      java.util.Arrays.fill(strings, "");
      while (true)
      {
         if (stringlength == 0) { break; }
         offset += 1;

         char[] chars = data0.substring(offset, offset + keychar).toCharArray();
         int i = 0;
         do
         {
            chars[i] ^= (char) (cipherkey ^ ((i % 7 == 0) ? 84 : (i % 7 == 1) ? 4 : (i % 7 == 2) ? 54 : (i % 7 == 3) ? 14 : (i % 7 == 4) ? 8 : (i % 7 == 5) ? 125 : 58));
            ++i;
         }
         while (i < chars.length);

         strings[index++] = new String(chars).intern();

         offset += keychar;
         if (offset < stringlength)
         {
            keychar = data0.charAt(offset);
         }
         else if (stringpart == 0)
         {
            data0 = ""; //$NON-NLS-1$
            stringlength = data0.length();
            keychar = '\u000f';
            cipherkey = 117;
            offset = -1;
            stringpart = 1;
         }
         else {
            break;
         }
      }

      return strings;
   }
}
