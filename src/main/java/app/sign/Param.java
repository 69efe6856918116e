package app.sign;

/**
 * One name/value pair of a signed request.
 */
public class Param {
    public final String name;
    public final String value;

    public Param(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
