package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The program's services, by type. */
public final class AppRegistry {

   private static final AppRegistry instance = new AppRegistry();

   /**
    * One service per type; registering a type again replaces the earlier service.
    */
   private final Map<Class<?>, Object> services = new HashMap<>();

   public static AppRegistry getInstance() {
      return instance;
   }

   public <T> void register(Class<T> type, T service) {
      services.put(type, service);
   }

   /** The service of the type, or null when none is registered. */
   public <T> T getService(Class<T> type) {
      // Null for an unregistered type, since casting null gives null.
      return type.cast(services.get(type));
   }
}
