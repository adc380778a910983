package unnamed;

/** What is recorded of an XML file: its sizes and how it is written back. */
public class XmlFileState {

	/** Whether a copy of the previous file is kept when it is written again. */
	public boolean streamMode;
	/** Suffix of the kept copy's name. */
	public String streamOption;
	/** Size of the XML content written last, in bytes. */
	public long contentSize;
	/** Size of the file, in bytes. */
	public long fileSize;
}
