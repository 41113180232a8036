/*
 * Pairs an EventLogger with its Callback so that HttpRequest.handleResponse can log a failure code
 * and report true or false.
 */
package billing;

import billing.HttpConfig;

public class ResponseHandler implements HttpConfig.Callback {

    public final EventLogger.Callback callback;
    public final EventLogger logger;

    public ResponseHandler(EventLogger logger, EventLogger.Callback callback) {
        this.logger = logger;
        this.callback = callback;
    }

}
