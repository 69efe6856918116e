package app.text;

/**
 * How SizeFormatter writes the number: trimZeros drops trailing zeros of the decimals. value is
 * the byte count the options were made for.
 */
public class DecimalOptions {
    public final boolean trimZeros;
    public final long value;

    public DecimalOptions(boolean trimZeros, long value) {
        this.trimZeros = trimZeros;
        this.value = value;
    }
}
