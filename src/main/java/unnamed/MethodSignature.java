package unnamed;

class MethodSignature
{
    final boolean hasPrefix;
    final String className;
    final String memberName;
    final String[] paramTypes;
    boolean inUse;
    private final String signature;
    
    MethodSignature(final String cls, final String methodName, final boolean hasPrefix, final Class<?>[] paramClasses) {
        this.inUse = false;
        this.className = cls;
        this.memberName = methodName;
        this.hasPrefix = hasPrefix;
        final StringBuilder method = new StringBuilder(200);
        this.paramTypes = new String[paramClasses.length];
        for (int i = 0; i < paramClasses.length; ++i) {
            final Class<?> paramCls = paramClasses[i];
            this.paramTypes[i] = paramCls.getSimpleName();
        }
        method.append((hasPrefix ? MethodSignature.strings[0] : "") + this.className + "" + methodName + "");
        method.append(String.join(MethodSignature.strings[1], this.paramTypes));
        method.append("");
        this.signature = method.toString();
        if (ArrayUtils.getState() == null) {
            PropertyBag.setState(new int[4]);
        }
    }
    
    MethodSignature(final Class<?> cls, final String methodName, final boolean hasPrefix, final Class<?>[] paramClasses) {
        this(cls.getCanonicalName(), methodName, hasPrefix, paramClasses);
    }
    
    @Override
    public String toString() {
        return this.signature;
    }
    
    public String getSignature() {
        return this.signature;
    }
    
    @Override
    public int hashCode() {
        return this.signature.hashCode();
    }
    
    public boolean sameAs(final MethodSignature other) {
        return this.signature.equals(other.signature);
    }
    
    public boolean matches(final String other) {
        return this.signature.equals(other);
    }
    
    public void release() {
        this.inUse = false;
        if (PropertyLookup.releasedSignatures.size() < 100) {
            PropertyLookup.releasedSignatures.add(this);
        }
    }
    
    public void acquire() {
        this.inUse = true;
        if (PropertyLookup.acquiredSignatures.size() < 100) {
            PropertyLookup.acquiredSignatures.add(this);
        }
    }
    
    private static final String[] strings;
    
    // Decodes the string table: each chunk XOR-ed with a seed and a rotating key.
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String data = "";
        final int dataLength = "".length();
        char chunkLength = '\u0003';
        int pos = -1;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (dataLength == 0) { break; }
            pos++;
            final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            boolean checkEnd = chars.length > 1;
            int index = 0;
            while (!checkEnd || index < chars.length) {
                final int key;
                switch (index % 7) {
                    case 0:
                        key = 96;
                        break;
                    case 1:
                        key = 58;
                        break;
                    case 2:
                        key = 103;
                        break;
                    case 3:
                        key = 14;
                        break;
                    case 4:
                        key = 96;
                        break;
                    case 5:
                        key = 88;
                        break;
                    default:
                        key = 77;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (112 ^ key));
                index++;
                checkEnd = true;
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= dataLength) {
                break;
            }
            chunkLength = data.charAt(pos);
        }
        strings = decoded;
    }
}
