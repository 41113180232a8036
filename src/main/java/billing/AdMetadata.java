/*
 * Plain mutable holder for an ad unit's identifiers, payload string and server config.
 */
package billing;

import billing.AdServerConfig;

public class AdMetadata {
    public String adUnitId;
    public String sessionId;
    public String requestId;
    public String source;
    public String payload;
    public AdServerConfig config;
}
