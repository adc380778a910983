package unnamed;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;

public class NodeDialogs {
    public static void detach(Project project, Budget budget) {
        TreeNode4 node = project.nodeOf(budget);
        project.remove(node, true);
    }
    private static final String[] strings;
    public static void openEditor(MainFrame4 frame, Budget budget) {
        Project project = frame.getProject();
        if (project.findReferences(budget, true, true).size() > 0) {
            new JOptionPane();
            JOptionPane.showMessageDialog(frame, strings[12], strings[11], 1);
            return;
        }

        RecordEditorFrame editor = new RecordEditorFrame(project, budget);
        editor.setVisible(true);
        editor.pack();
    }
    public static void openViewer(Project project, Budget budget) {
        DetailDialog dialog = new DetailDialog(project, budget);
        dialog.setVisible(true);
        dialog.pack();
    }
    public static void confirmDelete(MainFrame4 frame, Budget budget) {
        Project project = frame.getProject();
        if (project.findReferences(budget, true, false).size() > 0) {
            new JOptionPane();
            JOptionPane.showMessageDialog(frame, strings[13], strings[14], 1);
            return;
        }

        if (JOptionPane.showConfirmDialog(frame, strings[8], strings[9], 0) == 0) {
            if (project.findReferences(budget, false, false).size() > 0) {
                String path = budget.getPath();
                if (JOptionPane.showConfirmDialog(frame, strings[7] + path + strings[2], strings[15], 0) != 0) {
                    return;
                }
            }

            project.delete(budget);
        }
    }
    // Decodes the two packed string tables: each chunk is prefixed by its length.
    static {
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u001f';
        int offset = -1;
        int seed = 59;
        boolean secondPart = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (packedLength == 0) { break; }
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 33;
                        break;
                    case 1:
                        key = 28;
                        break;
                    case 2:
                        key = 76;
                        break;
                    case 3:
                        key = 3;
                        break;
                    case 4:
                        key = 20;
                        break;
                    case 5:
                        key = 20;
                        break;
                    default:
                        key = 11;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u000b';
            offset = -1;
            seed = 77;
            secondPart = true;
        }
        strings = decoded;
    }
    public static void exportToFile(MainFrame4 frame, Budget budget) {
        FileChooserDialog chooser = new FileChooserDialog();
        chooser.setDialogTitle(Messages.get(strings[10], new Object[0]));
        Budget.flags();
        chooser.setFileSelectionMode(0);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(MainFrame4.documentFilter);
        chooser.setFileFilter(MainFrame4.documentFilter);
        chooser.setSelectedFile(new File(budget.getPath()).getAbsoluteFile());
        int result = chooser.showDialog(frame, Messages.get(strings[4], new Object[0]));
        if (result == 0) {
            String target = chooser.getSelectedFile().getAbsolutePath() + strings[5];

            try (FileOutputStream stream = new FileOutputStream(target)) {
                budget.write(new StreamSink(stream), strings[1], strings[3], null, false, null);
                System.out.println(strings[6]);
            } catch (Exception e) {
                Log.logger.error(strings[0] + Log.trace(e));
            }

            chooser.setVisible(true);
        }
    }
}
