package unnamed;

import java.util.function.Predicate;

/** A condition block of a script: the nodes below it apply where its predicate holds. */
public class Matcher2 extends BaseNode {

	public final ConditionType type;
	private Predicate<Context2> predicate;

	public Matcher2(BaseNode parent, Predicate<Context2> predicate, ConditionType type) {
		super(parent);
		// A null predicate becomes one that always holds, so enter never tests null.
		this.predicate = predicate != null ? predicate : context -> true;
		this.type = type;
	}

	public Predicate<Context2> predicate() {
		return predicate;
	}

	/** Makes the predicate the block's condition. */
	public void addPredicate(Predicate<Context2> predicate) {
		// Replaces the current condition instead of combining with it.
		this.predicate = predicate;
	}

	/** Enters the block when there is no context or its predicate holds for it. */
	@Override
	protected boolean enter(java.util.function.Consumer<BaseNode> action, Context2 context) {
		// A null context skips the test; visit runs only when the test passes.
		return (context == null || predicate.test(context)) && visit(action, context);
	}

	@Override
	public ActionResult createChild(BaseNode parent, int level) {
		return ActionResult.FAIL;
	}

	@Override
	protected boolean canEdit(Context context) {
		return false;
	}

	@Override
	public BaseNode newInstance() {
		// The copy shares this block's predicate, its type and its parent.
		return new Matcher2(getParent(), predicate, type);
	}
}
