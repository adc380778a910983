package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class MessageWindow extends JFrame
{
	private JPanel contentPanel; 
	private JTextPane textPane; 
	
	public static void main(String[] args) 
	{
		EventQueue.invokeLater(new MessageLauncher());
	}

	public MessageWindow() 
	{
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPanel);
		this.textPane = new JTextPane();
		textPane.setContentType(strings[5]);
		textPane.setEditable(false);
		textPane.setOpaque(false);
		contentPanel.add(textPane, strings[0]); 
		JTextArea textArea = new JTextArea();
		contentPanel.add(textArea, strings[3]); 
		JButton b = new JButton(strings[2]);
		b.addActionListener(new CloseAction(this));
		contentPanel.add(b, strings[4]); 
	}
	
	public void showMessage(String message) 
	{
		textPane.setMaximumSize(new Dimension(100, 50));
		textPane.setText(strings[6] + message + strings[1]);
	}
	
	private static final String[] strings;
	static 
	{ // decodes the two packed string tables
		String[] decoded = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0006';
		int position = -1;
		int key = 51;
		boolean lastTable = false;
		java.util.Arrays.fill(decoded, "");
		while (true) 
		{
			if (packedLength == 0) { break; }
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do 
			{
				int mask;
				switch (index % 7) 
				{
					case 0:
						mask = 89;
						break;
					case 1:
						mask = 121;
						break;
					case 2:
						mask = 67;
						break;
					case 3:
						mask = 100;
						break;
					case 4:
						mask = 105;
						break;
					case 5:
						mask = 92;
						break;
					default:
						mask = 124;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) 
			{
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastTable) 
			{
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\t';
			position = -1;
			key = 104;
			lastTable = true;
		}
		strings = decoded;
	}
	
}
