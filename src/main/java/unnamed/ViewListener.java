package unnamed;

/** Told what happens in the views of a window. */
public interface ViewListener {

	/**
	 * Every implementer must supply all five handlers, since none has a default.
	 */
	void onEventA(ViewEvent event);

	void onEventB(ViewEvent event);

	void onEventC(ViewEvent event);

	void onEventD(ViewEvent event);

	void onEventE(ViewEvent event);
}
