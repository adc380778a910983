package unnamed;

import geometry.Point32;

import javax.swing.JOptionPane;

class CheckTask extends BackgroundTask {
	CheckTask(PanelModel model, Point32 context, AppContext6 options) {
		super(model);

		this.context = context;
		this.options = options;
	}

	@Override
	public Integer doInBackground() {
		super.doInBackground();

		int n = 0;
		getProgressModel().setValue(n);

		PanelModel panel = getPanel();
		PanelModel.setMessage(panel, Messages.format(messages[0]), 0.0);

		if (panel != null)
			panel.setBusy(true);

		result = PropertyLoader.load(context, options);

		boolean success = (result != null ? result.getBoolean(messages[2], false) : false);
		String message = (result != null ? result.getString(messages[3], "") : "");

		if (!success)
			JOptionPane.showMessageDialog(Document2.getInstance().getFrame(),
			                              message,
			                              message,
			                              JOptionPane.INFORMATION_MESSAGE);

		Log.logger.debug(messages[1]);

		n = Math.min(100, 100);
		getProgressModel().setValue(n);

		PanelModel.complete(panel);

		return null;
	}

	@Override
	public void cleanup() {
	}

	public PropertyBag getResult() {
		return this.result;
	}

	private final Point32 context;
	private final AppContext6 options;

	private PropertyBag result;

	// Decodes the packed string table.
	static {
		final String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u000f';
		int offset = -1;
		int seed = 89;
		boolean lastPart = false;
		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (packedLength == 0) { break; }
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 22;
					break;
				case 1:
					mask = 113;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 117;
					break;
				case 4:
					mask = 45;
					break;
				case 5:
					mask = 65;
					break;
				default:
					mask = 27;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPart)
				break;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u000b';
			offset = -1;
			seed = 27;
			lastPart = true;
		}
		messages = decoded;
	}

	private static final String[] messages;
}
