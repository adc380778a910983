package unnamed;

/** The state of a task or of the program's connection. */
public enum Status {
   UNDEFINED,
   PENDING,
   ONGOING,
   DONE_SUCCESS,
   DONE_FAIL,
   ABORT;

   /** The state as a number. */
   public int getCode() {
      // The code is the ordinal, so reordering or inserting constants changes every later code.
      return ordinal();
   }
}
