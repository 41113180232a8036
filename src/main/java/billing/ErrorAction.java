package billing;

/**
 * The MRAID calls an error event can name, with the name the creative's script knows them by.
 */
public enum ErrorAction {
    EXPAND("expand"),
    GET_CURRENT_POSITION("getCurrentPosition"),
    GET_DEFAULT_POSITION("getDefaultPosition"),
    GET_MAX_SIZE("getMaxSize"),
    GET_RESIZE_PROPERTIES("getResizeProperties"),
    GET_SCREEN_SIZE("getScreenSize"),
    PLAY_VIDEO("playVideo");

    public final String jsName;

    ErrorAction(String jsName) {
        this.jsName = jsName;
    }
}
