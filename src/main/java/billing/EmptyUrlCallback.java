package billing;

public class EmptyUrlCallback implements UrlHandler.Callback {
    @Override
    public void onHandled(String url, UrlHandlerType urlHandlerType) {
    }

    @Override
    public void onUnhandled(String url, UrlHandlerType urlHandlerType) {
    }
}
