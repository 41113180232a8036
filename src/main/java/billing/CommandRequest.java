package billing;

import billing.ReportBuilder;
import billing.HttpExecutor.NetworkRequest;

import java.util.Map;

/**
 * Holds one command's method, URL, tag, name, data, headers and listener host (the report body).
 * Only the method is set by the constructor.
 */
public class CommandRequest {
    public NetworkRequest.HttpMethod method;
    public String url;
    public String tag;
    public String command;
    public String data;
    public Map<String, String> headers;
    public ReportBuilder.ListenerHost host;

    public CommandRequest(NetworkRequest.HttpMethod method) {
        this.method = method;
    }
}
