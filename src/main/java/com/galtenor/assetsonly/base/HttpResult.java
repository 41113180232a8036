package com.galtenor.assetsonly.base;

/**
 * The outcome of one NetworkUtil request: the HTTP status (-1 when no answer came) and, for a 200,
 * the body.
 */
public class HttpResult {
    public int code;
    public String body;
}
