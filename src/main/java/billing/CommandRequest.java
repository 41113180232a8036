package billing;

import billing.ReportBuilder;
import core.NetworkRequest;

import java.util.Map;

/**
 * Holds one command's name, data, headers and listener host. Only the callback is set by the
 * constructor.
 */
public class CommandRequest {
    public NetworkRequest.CommandCallback callback;
    public String command;
    public String data;
    public Map<String, String> headers;
    public ReportBuilder.ListenerHost listenerHost;

    public CommandRequest(NetworkRequest.CommandCallback callback) {
        this.callback = callback;
    }
}
