package unnamed;

/** A surveyed item made of other items. */
public interface GroupItem extends Item2 {
}
