// Stand-in for a renamed video-cache library that no registry serves: a cache file's name is the
// MD5 of its URL, with the URL's file extension.
package lib.media.videocache.file;

import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class CacheFileNameGenerator {
    public String generate(String url) {
        String path = URI.create(url).getPath();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        String extension = dot > path.lastIndexOf('/') && path.length() - dot <= 5 ? path.substring(dot) : "";
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5)) + extension;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
