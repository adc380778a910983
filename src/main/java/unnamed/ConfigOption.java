/*
 * A named configuration option whose identity is its key, compared without regard to case,
 * carrying a binding mode, optional minimum and maximum keys, visibility and edit modes, and an
 * access state. Values are read and written through a context that must be an ArrayUtils, and any
 * other context is logged and rejected. The string setters parse enum names, log unknown names and
 * leave the old value in place. Static helpers find registered options through NodeRegistry and
 * test a context's default attribute against matchers. A static strictMode flag, shared by every
 * instance, changes what getValue and setValue return.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * 配置项基础操作与描述
 */
public class ConfigOption implements OptionDefinition {

    /**
     * Both defaults are assigned at the end of the static initializer, from entries of the string
     * table.
     */
    public static final String DEFAULT_NAME;
    public static final String DEFAULT_LABEL;

    /**
     * 标识符
     */
    @NonNull
    protected final String name;

    /**
     * 值绑定模式
     */
    @NonNull
    protected BindingMode valueType = BindingMode.STRING;

    /**
     * 最小值
     */
    @Nullable
    private NamedKey minValue;

    /**
     * 最大值
     */
    @Nullable
    private NamedKey maxValue;

    /**
     * 是否可见
     */
    @NonNull
    protected CollapseMode visibility = CollapseMode.HIDE;

    /**
     * 可编辑模式
     */
    @NonNull
    protected CollapseMode editMode = CollapseMode.HIDE;

    /**
     * 访问状态
     */
    @NonNull
    protected EditState access = EditState.READ_ONLY;

    /**
     * This one process-wide switch is read on every getValue and setValue call, so flipping it
     * affects all options at once.
     */
    private static boolean strictMode = true;

    public static void setStrictMode(boolean value) {
        ConfigOption.strictMode = value;
    }

    public static boolean isStrictMode() {
        return ConfigOption.strictMode;
    }

    public static boolean isNotStrict() {
        return !isStrictMode();
    }

    /**
     * 获取值绑定类型
     *
     * @return 值绑定类型
     */
    @Override
    public BindingMode getValueType() {
        return valueType;
    }

    public NamedKey getMinValue() {
        return minValue;
    }

    /**
     * The minimum-value key serves as this option's message, and describe puts it in front of the
     * value text.
     */
    @Override
    public Messages getMessage() {
        return getMinValue();
    }

    public NamedKey getMaxValue() {
        return maxValue;
    }

    public CollapseMode getVisibility() {
        return visibility;
    }

    public CollapseMode getEditMode() {
        return editMode;
    }

    /**
     * The stored access state is returned unless the context is an ArrayUtils that reports itself
     * read-only, which forces READ_ONLY; a null context is not an instance of anything, so it also
     * yields the stored state.
     */
    @Override
    public EditState getEditState(Context2 context) {

        if (!(context instanceof ArrayUtils)) {
            return access;
        } else {
            ArrayUtils context2 = (ArrayUtils) context;
            if (!context2.isReadOnly()) {
                return access;
            }
        }

        return EditState.READ_ONLY;
    }

    /**
     * Scans the registry stream in order and returns the first option whose key matches ignoring
     * case, or null when none does.
     */
    @Nullable
    public static ConfigOption findByKey(String name) {
        return getStrings().filter(it -> it.getKey().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public static Stream<ConfigOption> getStrings() {
        return NodeRegistry.getInstance().streamOptions();
    }

    public String getKey() {
        return this.name;
    }

    @Override
    public String name() {
        return this.name;
    }

    public ConfigOption(@NonNull String name) {
        this.name = Objects.requireNonNull(name);
    }

    /**
     * Equality uses only the key, ignoring case, so "Port" and "PORT" are the same option;
     * hashCode upper-cases the key so that equal options hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ConfigOption o) {
            return getKey().equalsIgnoreCase(o.getKey());

        }

        return false;
    }

    @Override
    public int hashCode() {
        return getKey().toUpperCase().hashCode();
    }

    /**
     * 传递context参数获取配置信息
     *
     * @param context 需要传递的参数基础信息
     * @return 获取得到的值
     */
    public Object getValue(Context2 context) {
        // The flag is read once so the whole call sees a single mode.
        final boolean isStrictNow = isStrictMode();
        if (!(context instanceof ArrayUtils)) {
            Log.LOGGER.warn(strings[3], context.getClass().getSimpleName(), getKey());
            return null;
        }
        ArrayUtils context2 = (ArrayUtils) context;
        Object obj = context2.getAttribute(getKey());
        // A String attribute is returned only in strict mode; a non-String or missing attribute,
        // or any attribute in non-strict mode, gives the empty string.
        if (obj instanceof String && isStrictNow) {
            return (String) obj;
        }
        return "";
    }

    /**
     * 传递context与新值以修改或设置值
     *
     * @param context 需要传递的参数基础信息
     * @param newVal  新值
     * @param force   透传给上下文的标志
     * @return 上下文是否受支持
     */
    @Override
    public boolean setValue(Context2 context, Object newVal, boolean force) {
        final boolean isStrictNow = isStrictMode();
        if (!(context instanceof ArrayUtils)) {
            Log.LOGGER.error(strings[10] + this.getKey() + strings[1] + context.getClass().getSimpleName());
            return false;
        }
        ArrayUtils context2 = (ArrayUtils) context;
        // A String is stored under the key, passing force through. In strict mode the call ends
        // here; otherwise it falls through, and because a String is never a DesktopOpener it
        // returns true at the next check.
        if (newVal instanceof String) {
            context2.setAttribute(getKey(), newVal, force);
            if (isStrictNow) {
                return true;
            }
        }
        // Any value that is neither a String nor a DesktopOpener is accepted with true but nothing
        // is stored.
        if (!(newVal instanceof DesktopOpener)) {
            return true;
        }

        DesktopOpener newValHolder = (DesktopOpener) newVal;
        // The key is marked as holding a holder before the holder itself is stored under it.
        context2.markHolder(getKey(), true);
        context2.putHolder(getKey(), newValHolder, force);
        return true;
    }

    /**
     * 设置最大值
     *
     * @param maxValue 最大值
     */
    public void setMaxValue(String maxValue) {
        // Each call replaces the previous key with a new NamedKey built from the given string.
        this.maxValue = new NamedKey(maxValue);
    }

    /**
     * 设置最小值
     *
     * @param minValue 最小值
     */
    public void setMinValue(String minValue) {
        this.minValue = new NamedKey(minValue);
    }

    /**
     * Accepts only an exact EditState constant name. An unknown name is logged, the previous
     * access state is kept and false is returned.
     */
    public boolean setAccess(String access) {
        try {
            this.access = EditState.valueOf(access);
            return true;
        } catch (IllegalArgumentException e) {
            Log.LOGGER.error(access + strings[13]);
        }
        return false;
    }

    /**
     * 设置值绑定类型
     *
     * @param valueType 值绑定类型字符串
     * @return 是否设置成功
     */
    public boolean setValueType(String valueType) {
        // A null result from findEnum is treated as an unknown name: it is logged and the current
        // binding mode is kept.
        BindingMode type = CollectionUtil.findEnum(BindingMode.class, valueType);
        if (type == null) {
            Log.LOGGER.error(valueType + strings[17]);
            return false;
        }
        this.valueType = type;
        return true;
    }

    /**
     * 设置可见性
     *
     * @param visibility 可见性
     * @return 是否设置成功
     */
    public boolean setVisibility(String visibility) {
        try {
            this.visibility = CollapseMode.valueOf(visibility);
        } catch (IllegalArgumentException e) {
            Log.LOGGER.error(visibility + strings[15]);
            return false;
        }
        return true;
    }

    /**
     * Unlike setVisibility this takes the mode directly; null is refused with false and the
     * visibility stays unchanged.
     */
    public boolean applyVisibility(@Nullable final CollapseMode mode) {
        if (mode == null) {
            return false;
        }
        this.visibility = mode;
        return true;
    }

    /**
     * 设置可编辑模式
     *
     * @param editMode 可编辑模式
     * @return 是否设置成功
     */
    public boolean setEditMode(String editMode) {
        try {
            this.editMode = CollapseMode.valueOf(editMode);
        } catch (IllegalArgumentException e) {
            Log.LOGGER.error(editMode + strings[2]);
            return false;
        }
        return true;
    }

    /**
     * 获取对应的上下文中的字符串内容
     *
     * @param context 上下文
     * @return 字符串内容
     */
    public static String readDefaultString(ArrayUtils context) {
        return readString(context, strings[14]);
    }

    /**
     * 获取对应的上下文中的字符串内容
     *
     * @param context 上下文
     * @param key     键
     * @return 字符串内容
     */
    public static String readString(ArrayUtils context, String key) {
        // Non-String values and missing keys both come back as null, so callers cannot tell the
        // two apart.
        final Object string = context.getAttribute(key);
        return (string instanceof String) ? (String) string : null;
    }

    /**
     * 获取上下文定义的绑定内容
     *
     * @param context 上下文
     * @return 内容
     */
    public String describe(Context2 context) {
        StringBuilder sb = new StringBuilder();

        // When the context returns empty text the builder stays empty, and the result is an empty
        // string with no message prefix.
        String whatToAppend = context.getValueText(this);

        if (!whatToAppend.isEmpty()) {
            sb.append(getMessage()).append(strings[4]).append(whatToAppend);
        }
        return sb.toString();
    }

    /**
     * 转为可读字符串
     *
     * @return 可读字符串内容
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(strings[0] + this.getKey());
        sb.append(strings[5] + this.getValueType());
        sb.append(strings[11] + this.getMinValue());
        sb.append(strings[6] + this.getMaxValue());
        sb.append(strings[7] + this.getVisibility().name());
        sb.append(strings[9] + this.getEditMode().name());
        // Passing null skips the read-only check, so this always prints the stored access state.
        sb.append(strings[8] + this.getEditState(null).name());
        return sb.toString();
    }

    /**
     * 检查context与匹配器是否有效匹配
     *
     * @param context 上下文
     * @param value   判断值
     * @return 是否有效匹配
     */
    public static boolean matches(ParentNode2 context, ValueMatcher value) {
        // The default string may be null, so the matcher must accept a null argument.
        return value.test(ConfigOption.readDefaultString(context));
    }

    /**
     * 检查context是否对应多个匹配器中的任意一个
     *
     * @param context 上下文
     * @param values  判断值集合
     * @return 是否对应
     */
    public static boolean matchesAny(
        ParentNode2 context,
        List<ValueMatcher> values
    ) {
        if (CollectionUtil.isEmpty(values)) {
            // 空列表视为匹配
            return true;
        }
        // Stops at the first matcher that accepts the context's default string; when none accepts,
        // the result is false.
        for (ValueMatcher value : values) {
            if (value.test(ConfigOption.readDefaultString(context))) {
                return true;
            }
        }
        return false;
    }

    private static final String[] strings;

    static {
        // Eighteen slots are prefilled so that any slot the loop does not reach holds a string
        // rather than null.
        String[] table = new String[18];
        int strIndex = 0;
        ConfigOption.setStrictMode(true);
        // 两段密文依次按长度前缀切分，逐字符与种子和轮换密钥异或还原
        String s = "";
        int len = s.length();
        int readwrite = 4;
        int seed = 80;
        boolean secondPart = false;
        int split = 0;
        java.util.Arrays.fill(table, "");
        while (true) {
            // A zero-length source ends the loop before any chunk is read.
            if (len == 0) break;
            // The current chunk is readwrite characters long, starting at split; the first chunk
            // has a fixed length of 4.
            char[] chars = s.substring(split, split + readwrite).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 73;
                        break;
                    case 2:
                        key = 11;
                        break;
                    case 3:
                        key = 51;
                        break;
                    case 4:
                        key = 57;
                        break;
                    case 5:
                        key = 87;
                        break;
                    default:
                        key = 101;
                        break;
                }
                // Each character is XORed with seed ^ key, where key cycles through seven
                // constants by position; at position 0 with seed 80 and key 79 the mask is 80 ^ 79
                // = 31.
                chars[pos] = (char) (chars[pos] ^ (seed ^ key));
                pos++;
            } while (pos < chars.length);
            table[strIndex++] = new String(chars).intern();
            split += readwrite;
            if (split < len) {
                // The character after a chunk gives the next chunk's length, and split moves past
                // it.
                readwrite = s.charAt(split);
                split++;
                continue;
            }
            if (secondPart) {
                break;
            }
            // When the first source is used up, the loop restarts on the second source, with a
            // first chunk of 3 and seed 61; the next exhaustion ends the loop.
            s = "";
            len = s.length();
            readwrite = 3;
            seed = 61;
            secondPart = true;
            split = 0;
        }
        strings = table;
        // These reads must follow the assignment of strings, since the defaults come from slots 16
        // and 12.
        DEFAULT_NAME = strings[16];
        DEFAULT_LABEL = strings[12];
    }

    /**
     * A ContextBase that is not a Context2 fails this cast with ClassCastException; the same holds
     * in getValueFrom.
     */
    @Override
    public EditState getEditStateFrom(ContextBase context) {
        return this.getEditState((Context2) context);
    }

    @Override
    public Object getValueFrom(ContextBase context) {
        return getValue((Context2) context);
    }

    /** Whether the option is known by the key; keys are compared ignoring case. */
    public boolean matchesKey(String key) {
        return getKey().equalsIgnoreCase(key);
    }
}
