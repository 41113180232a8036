/*
 * Handles the result text of a command callback. When the text is non-empty, and both a global SDK
 * context and a config file path exist, it encrypts and encodes the text and writes it over that
 * file, then marks the config ready. Each branch that cannot write only logs a decoded message.
 * Whatever branch runs, a non-empty result then re-initializes AdSdkConfig with the held context
 * and state and reloads the config file, so the reload always comes after any write in the same
 * call.
 */
package billing;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.log.LogUtil;

import billing.StringDecoder;
import billing.CommandBridge;
import billing.AdJsonUtils;
import billing.AdsCoreState;

import java.io.FileOutputStream;

/**
 * 检查结果监听器。
 *
 */
public class CheckResultListener implements CommandBridge.ResultListener {
    /**
     * Context handed to AdSdkConfig.initialize after each non-empty result. It is not the context
     * that the TorneRelAds.getContext() check below tests.
     */
    public final Context context;
    /**
     * State object passed unchanged to AdSdkConfig.initialize. This listener never reads or
     * changes it.
     */
    public final AdsCoreState state;

    public CheckResultListener(Context context, AdsCoreState state) {
        this.context = context;
        this.state = state;

    }

    /**
     * 获取结果回调函数：
     *      1. 结果非空时，将其加密后写入配置文件路径。
     *      2. 随后用当前上下文更新配置状态。
     */
    @Override
    public void onResult(int code, String message, String result) {
        // A null or empty result skips everything, including the re-initialize and reload at the
        // end, so a blank callback leaves the config as it was. The code and message arguments are
        // never read.
        if (!TextUtils.isEmpty(result)) {
            if (TextUtils.isEmpty(result)) {
                LogUtil.iv(StringDecoder.decode(new byte[]{
                        (byte) 3, (byte) 105, (byte) 2, (byte) 122,
                        (byte) 2, (byte) 123, (byte) 15
                }, new byte[]{
                        (byte) 119, (byte) 8
                }), StringDecoder.decode(new byte[]{
                        (byte) 51, (byte) -7, (byte) 54, (byte) -3,
                        (byte) 96, (byte) -5, (byte) 47, (byte) -10,
                        (byte) 38, (byte) -15, (byte) 39, (byte) -72,
                        (byte) 37, (byte) -22, (byte) 50, (byte) -9,
                        (byte) 50, (byte) -72, (byte) 122, (byte) -72,
                        (byte) 33, (byte) -4, (byte) 96, (byte) -5,
                        (byte) 47, (byte) -10, (byte) 38, (byte) -15,
                        (byte) 39, (byte) -72, (byte) 41, (byte) -21,
                        (byte) 96, (byte) -3, (byte) 45, (byte) -24,
                        (byte) 52, (byte) -31
                }, new byte[]{
                        (byte) 64, (byte) -104
                }));
            } else if (TorneRelAds.getContext() == null) {
                // No global SDK context is available, so only a log line is written and no file is
                // touched. The re-initialize and reload below still run.
                LogUtil.iv(StringDecoder.decode(new byte[]{
                        (byte) 109, (byte) 111, (byte) 108, (byte) 124,
                        (byte) 108, (byte) 125, (byte) 97
                }, new byte[]{
                        (byte) 25, (byte) 14
                }), StringDecoder.decode(new byte[]{
                        (byte) -71, (byte) -11, (byte) -68, (byte) -15,
                        (byte) -22, (byte) -9, (byte) -91, (byte) -6,
                        (byte) -84, (byte) -3, (byte) -83, (byte) -76,
                        (byte) -81, (byte) -26, (byte) -72, (byte) -5,
                        (byte) -72, (byte) -76, (byte) -16, (byte) -76,
                        (byte) -87, (byte) -5, (byte) -92, (byte) -32,
                        (byte) -81, (byte) -20, (byte) -66, (byte) -76,
                        (byte) -93, (byte) -25, (byte) -22, (byte) -6,
                        (byte) -65, (byte) -8, (byte) -90
                }, new byte[]{
                        (byte) -54, (byte) -108
                }));
            } else {
                // The path is asked from AdSdkConfig on every call rather than held here, so a
                // changed path is used from the next result on.
                String configPath = AdSdkConfig.getConfigFilePath();
                // A null or empty path gets a log line and no write. The reload below still runs.
                if (TextUtils.isEmpty(configPath)) {
                    LogUtil.iv(StringDecoder.decode(new byte[]{
                            (byte) 110, (byte) 95, (byte) 111, (byte) 76,
                            (byte) 111, (byte) 77, (byte) 98
                    }, new byte[]{
                            (byte) 26, (byte) 62
                    }), StringDecoder.decode(new byte[]{
                            (byte) 104, (byte) -75, (byte) 109, (byte) -79,
                            (byte) 59, (byte) -73, (byte) 116, (byte) -70,
                            (byte) 125, (byte) -67, (byte) 124, (byte) -12,
                            (byte) 126, (byte) -90, (byte) 105, (byte) -69,
                            (byte) 105, (byte) -12, (byte) 33, (byte) -12,
                            (byte) 117, (byte) -75, (byte) 111, (byte) -68,
                            (byte) 79, (byte) -75, (byte) 99, (byte) -110,
                            (byte) 114, (byte) -72, (byte) 126, (byte) -124,
                            (byte) 122, (byte) -96, (byte) 115, (byte) -12,
                            (byte) 114, (byte) -89, (byte) 59, (byte) -70,
                            (byte) 110, (byte) -72, (byte) 119
                    }, new byte[]{
                            (byte) 27, (byte) -44
                    }));
                } else {
                    try {
                        // The result is encrypted with a key built from encryptKey's bytes, then
                        // encoded, before it is written.
                        // If this step throws, the outer catch takes it before the file is opened,
                        // so the stored config stays and setConfigReady is not reached.
                        String encoded = AdJsonUtils.encode(AdJsonUtils.encrypt(AdJsonUtils.decodeKey(AdSdkConfig.CRYPTO_KEY.getBytes()), result.getBytes()));
                        // Opening the stream truncates any existing file, so the encoded text
                        // replaces the old config rather than being appended to it.
                        // Try-with-resources closes the stream even if write throws, and an open
                        // or write failure goes to the catch before setConfigReady.
                        try (FileOutputStream fileOutputStream = new FileOutputStream(configPath)) {
                            // getBytes here and on result above use the platform default charset,
                            // which on Android is UTF-8.
                            fileOutputStream.write(encoded.getBytes());
                        }
                        // Reached only after the write and close finished without an exception, so
                        // the ready flag is never set after a failed write.
                        AdSdkConfig.setConfigReady(true);
                        LogUtil.iv(StringDecoder.decode(new byte[]{
                                (byte) -54, (byte) 88, (byte) -53, (byte) 75,
                                (byte) -53, (byte) 74, (byte) -58
                        }, new byte[]{
                                (byte) -66, (byte) 57
                        }), StringDecoder.decode(new byte[]{
                                (byte) 19, (byte) -79, (byte) 2, (byte) -96,
                                (byte) 18, (byte) -92, (byte) 70, (byte) -96,
                                (byte) 2, (byte) -31, (byte) 5, (byte) -82,
                                (byte) 8, (byte) -89, (byte) 15, (byte) -90,
                                (byte) 70, (byte) -78, (byte) 19, (byte) -94,
                                (byte) 5, (byte) -92, (byte) 21, (byte) -78
                        }, new byte[]{
                                (byte) 102, (byte) -63
                        }));
                    } catch (Exception e) {
                        // Any exception from key building, encrypting, encoding, opening or
                        // writing is logged with its toString appended and then swallowed. The
                        // callback returns normally and still re-initializes and reloads.
                        LogUtil.iv(StringDecoder.decode(new byte[]{
                                (byte) -62, (byte) -89, (byte) -61, (byte) -76,
                                (byte) -61, (byte) -75, (byte) -50
                        }, new byte[]{
                                (byte) -74, (byte) -58
                        }), StringDecoder.decode(new byte[]{
                                (byte) 4, (byte) -100, (byte) 1, (byte) -104,
                                (byte) 87, (byte) -98, (byte) 24, (byte) -109,
                                (byte) 17, (byte) -108, (byte) 16, (byte) -35,
                                (byte) 18, (byte) -113, (byte) 5, (byte) -110,
                                (byte) 5, (byte) -35, (byte) 77, (byte) -35
                        }, new byte[]{
                                (byte) 119, (byte) -3
                        }) + e);
                    }
                }
            }
            // Runs for every non-empty result, whichever branch above was taken, including after a
            // logged failure. initialize comes first, so loadConfigFile runs after the context and
            // state have just been passed in.
            AdSdkConfig.initialize(this.context, this.state);
            AdSdkConfig.loadConfigFile(true);
        }
    }
}
