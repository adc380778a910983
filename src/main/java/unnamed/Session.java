package unnamed;

/** A user's session with the program's services: the account it is for and until when it holds. */
public class Session {

   private final Account account;
   private final long validUntil;

   public Session(Account account, long validUntil) {
      this.account = account;
      this.validUntil = validUntil;
   }

   public Account getAccount() {
      return account;
   }

   /** Whether the session still holds. */
   public boolean isValid() {
      return System.currentTimeMillis() < validUntil;
   }

   private static Session[] all;

   /** The session in force, or null when there is none. */
   public static Session current() {
      return all == null || all.length == 0 ? null : all[0];
   }

   public static void setAll(Session[] sessions) {
      all = sessions;
   }

   private final Theme theme = new Theme();

   /** The look of the session's views. */
   public Theme getTheme() {
      return theme;
   }
}
