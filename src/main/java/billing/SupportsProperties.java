package billing;

import util.shared.text.bridge.JsBridge;

public class SupportsProperties extends BridgeValue {
    public boolean sms;
    public boolean tel;
    public boolean calendar;
    public boolean storePicture;
    public boolean inlineVideo;

    @Override
    public String value() {
        return JsBridge.start("supports: {sms: ")
                .append(String.valueOf(sms))
                .append(", tel: ")
                .append(String.valueOf(tel))
                .append(", calendar: ")
                .append(String.valueOf(calendar))
                .append(", storePicture: ")
                .append(String.valueOf(storePicture))
                .append(", inlineVideo: ")
                .append(String.valueOf(inlineVideo))
                .append("}")
                .toString();
    }
}
