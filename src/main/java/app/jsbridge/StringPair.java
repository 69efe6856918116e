package app.jsbridge;

public class StringPair {
    public String first = "";
    public String second = "";
}
