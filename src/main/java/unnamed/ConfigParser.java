package unnamed;

import annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ConfigParser {

    private static final String[] strings;
    public static final String keyName, keyType, keyValue;

    private ConfigParser() {
    }

    public static List<String> parseValues(@Nullable String[] data) {
        if (data == null) {
            return null;
        }
        List<String> values = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            String line = data[i].replace("\t", "").trim();
            String[] parts = line.split("");
            for (int n = 0; n < parts.length; n++) {
                String[] tmp = parts[n].trim().split("");
                if (tmp.length >= 2) {
                    String key = tmp[0].trim();
                    String val = tmp[1];
                    if (tmp.length > 2) {
                        for (int j = 2; j < tmp.length; j++) {
                            val += "" + tmp[j];
                        }
                    }
                    val = val.trim();
                    if (strings[17].equals(key)) {
                        String actual = strings[19] + val;
                        if (Messages.hasKey(actual)) {
                            values.add(new Messages(actual).toString());
                        } else {
                            values.add(val);
                        }
                    }
                }
            }
        }
        return values;
    }

    public static List<String> parseNames(@Nullable String[] data) {
        if (data == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            String line = data[i].replace("\t", "").trim();
            String[] parts = line.split("");
            for (int n = 0; n < parts.length; n++) {
                String[] tmp = parts[n].trim().split("");
                if (tmp.length >= 2) {
                    String key = tmp[0].trim();
                    String name = "" + tmp[1];
                    if (tmp.length > 2) {
                        for (int j = 2; j < tmp.length; j++) {
                            name += "" + tmp[j];
                        }
                    }
                    name = name.trim();
                    if (strings[14].equals(key)) {
                        names.add(name);
                    }
                }
            }
        }
        return names;
    }

    public static String[] parseNameArray(@Nullable String[] data) {
        if (data == null) {
            return null;
        }
        List<String> nameList = parseNames(data);
        String[] names = new String[nameList.size()];
        int i = 0;
        for (String str : nameList) {
            names[i] = str.trim();
            i++;
        }
        return names;
    }

    public static String[] parseValueArray(@Nullable String[] data) {
        if (data == null) {
            return null;
        }
        List<String> valueList = parseValues(data);
        String[] values = new String[valueList.size()];
        int i = 0;
        for (String str : valueList) {
            values[i] = str.trim();
            i++;
        }
        return values;
    }

    public static PropertyBag parseNodes(@Nullable String[] data) {
        if (data == null) {
            return null;
        }
        PropertyBag nodes = new PropertyBag();
        for (int i = 0; i < data.length; i++) {
            String line = data[i].replace("\t", "").trim();
            String[] parts = line.split("");
            String key = null;
            int value = -1;
            for (int n = 0; n < parts.length; n++) {
                String[] tmp = parts[n].trim().split(strings[24]);
                if (tmp.length == 2) {
                    String nodeKey = tmp[0].trim(), nodeValue = tmp[1].trim();
                    if (nodeKey.equals(strings[0])) {
                        key = nodeValue;
                    } else if (nodeKey.equals(strings[2])) {
                        nodes.put(key, Integer.valueOf(Integer.parseInt(nodeValue)));
                    }
                }
            }
        }
        return nodes;
    }

    public static PropertyBag parseNodesWithValues(@Nullable String[] data) {
        if (data == null) {
            return null;
        }
        PropertyBag nodes = new PropertyBag();
        for (int i = 0; i < data.length; i++) {
            String line = data[i].replace("\t", "").trim();
            String[] parts = line.split("");
            String key = null, value = null;
            for (int n = 0; n < parts.length; n++) {
                String[] tmp = parts[n].trim().split("");
                if (tmp.length == 2) {
                    String nodeKey = tmp[0].trim(), nodeValue = tmp[1].trim();
                    if (nodeKey.equals(strings[0])) {
                        key = nodeValue;
                    } else if (nodeKey.equals(strings[13])) {
                        nodes.put(key, nodeValue);
                    }
                }
            }
        }
        return nodes;
    }

    public static ArrayList<PropertyBag> parseSections(String data) {
        if (data == null) {
            return null;
        }
        ArrayList<PropertyBag> sections = new ArrayList<>();
        data = data.replace("\n", " ").replace("\t", "");
        String[] parts = data.split("");
        PropertyBag section = null;
        for (int i = 0; i < parts.length; i++) {
            String[] tmp = parts[i].split("");
            for (int j = 0; j < tmp.length; j++) {
                String[] kvp = tmp[j].split("");
                String key = kvp[0].trim(), value = null;
                if (kvp.length > 1) {
                    value = kvp[1];
                    for (int n = 2; n < kvp.length; n++) {
                        value += "" + kvp[n];
                    }
                    value = value.trim();
                }
                if (value != null) {
                    if (key.equals(strings[20])) {
                        section = new PropertyBag();
                        section.put(strings[18], new PropertyBag());
                        sections.add(section);
                        section.put(strings[6], value);
                    } else if (key.equals(strings[16])) {
                        String[] defaults = value.split("");
                        for (int n = 0; n < defaults.length; n++) {
                            String[] nodeKvp = defaults[n].trim().split("");
                            String nodeKey = nodeKvp[0].trim();
                            String nodeValue = null;
                            if (nodeKvp.length > 1) {
                                nodeValue = nodeKvp[1].trim();
                            }
                            if (nodeValue != null) {
                                ((PropertyBag) section.get(strings[1])).put(nodeKey, nodeValue);
                            }
                        }
                    }
                }
            }
        }
        return sections;
    }

    public static PropertyBag parseTree(String data) {
        if (data == null) {
            return null;
        }
        PropertyBag tree = new PropertyBag();
        String[] parts = data.split("");
        PropertyBag section = null;
        for (int i = 0; i < parts.length; i++) {
            String[] tmp = parts[i].split("");
            String key = tmp[0].trim(), value = null;
            if (tmp.length > 1) {
                value = tmp[1];
                for (int n = 2; n < tmp.length; n++) {
                    value += "" + tmp[n];
                }
                value = value.trim();
            }
            if (value != null) {
                if (key.equals(strings[8])) {
                    section = new PropertyBag();
                    section.put(strings[1], new PropertyBag());
                    tree.put(value, section);
                } else if (key.equals(strings[22])) {
                    section.put(strings[9], value);
                } else if (key.equals(strings[12])) {
                    String[] defaults = value.split("");
                    for (int n = 0; n < defaults.length; n++) {
                        String[] nodeKvp = defaults[n].trim().split("");
                        String nodeKey = nodeKvp[0].trim();
                        String nodeValue = null;
                        if (nodeKvp.length > 1) {
                            nodeValue = nodeKvp[1].trim();
                        }
                        if (nodeValue != null) {
                            ((PropertyBag) section.get(strings[1])).put(nodeKey, nodeValue);
                        }
                    }
                }
            }
        }
        return tree;
    }

    public static PropertyBag fromNode(PropertyBag node) {
        return create((String) node.get(strings[23]), (String) node.get(strings[10]),
                (String) node.get(strings[5]), (String) node.get(strings[15]));
    }

    public static PropertyBag create(String names, String values, String types, String jsons) {
        PropertyBag section = new PropertyBag();
        if (!TextUtil.isNull(names)) {
            String[] nameArr = names.split("");
            section.put(strings[25], nameArr);
        }
        if (!TextUtil.isNull(values)) {
            section.setText(values);
        }

        if (!TextUtil.isNull(types)) {
            ArrayList<PropertyBag> sections = ConfigParser.parseSections(types);
            section.put(strings[3], sections);
        }
        if (!TextUtil.isNull(jsons)) {
            PropertyBag nodes = ConfigParser.parseTree(jsons);
            section.put(strings[11], nodes);
        }
        return section;
    }

    static {
        //<editor-fold defaultstate="collapsed" desc="obfuscated strings">
        String[] decoded = new String[26];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u0005';
        int pos = -1;
        int key = 48;
        boolean lastBlob = false;

        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (blobLength == 0) { break; }
            pos++;
            char[] e = blob.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            // each char is XORed with the blob key and a 7-step rolling mask
            do {
                e[i] = (char) (e[i] ^ (key ^ (i % 7 == 0 ? 0x50 : i % 7 == 1 ? 0x3c : i % 7 == 2 ? 0x76 : i % 7 == 3 ? 0x48 : i % 7 == 4 ? 0x70 : i % 7 == 5 ? 0x1a : 0x65)));
                i++;
            } while (i < e.length);
            decoded[count++] = new String(e).intern();
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            // the remaining entries come from a second blob with another key
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0002';
            pos = -1;
            key = 58;
            lastBlob = true;
        }
        strings = decoded;
        keyValue = strings[21];
        keyType = strings[4];
        keyName = strings[7];
//</editor-fold>
    }
}
