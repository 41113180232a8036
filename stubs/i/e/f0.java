// Stand-in for the Facebook SDK's FacebookException under its minified name; its text is its message.
package i.e;

public class f0 extends RuntimeException {
    public f0(String message) {
        super(message);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
