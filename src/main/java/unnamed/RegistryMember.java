package unnamed;

/** A node that the node registry holds. */
public interface RegistryMember {
}
