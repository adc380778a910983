package unnamed;

/** An update of a job, carrying its status effect. */
public class Job2 {

	private final StatusEffect effect;

	public Job2(StatusEffect effect) {
		// The effect is fixed at construction.
		this.effect = effect;
	}

	public StatusEffect getEffect() {
		return effect;
	}
}
