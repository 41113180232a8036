package billing;

public final class Token {
    public final String value;

    public Token(String value) {
        this.value = value;
    }
}
