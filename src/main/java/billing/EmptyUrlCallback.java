/*
 * UrlHandler callback whose handled and unhandled notifications both do nothing.
 */
package billing;

public class EmptyUrlCallback implements UrlHandler.Callback {
    @Override
    public void onHandled(String url, UrlHandlingAction urlHandlerType) {
    }

    @Override
    public void onUnhandled(String url, UrlHandlingAction urlHandlerType) {
    }
}
