/*
 * Maps a flat native-ad JSON object onto a list of typed assets with fixed numeric ids. "title"
 * becomes a Title asset with id 100; "body", "link" and "cta" become Text assets with ids 402, 404
 * and 412; "icon" and "image" become Image assets with ids 201 and 203. Assets are added in that
 * order and only for keys present, so an empty object yields an empty list and a null link.
 */
package billing;

import java.util.ArrayList;

import org.json.JSONObject;

public class NativeResponse {
    public Link link;
    public ArrayList<Asset> assets;

    public static NativeResponse fromJson(JSONObject jsonObject) {
        NativeResponse response = new NativeResponse();
        response.assets = new ArrayList<>();
        // has() checks presence only, so a key holding an empty string still yields an asset with
        // empty text.
        if (jsonObject.has("title")) {
            Asset asset = new Asset();
            asset.title = new Asset.Title();
            asset.title.text = jsonObject.optString("title");
            asset.id = 100;
            response.assets.add(asset);
        }
        if (jsonObject.has("body")) {
            Asset asset = new Asset();
            asset.text = new Asset.Text();
            asset.text.text = jsonObject.optString("body");
            asset.id = 402;
            response.assets.add(asset);
        }
        // "link" produces both a Text asset and the top-level Link, holding the same string.
        if (jsonObject.has("link")) {
            Asset asset = new Asset();
            asset.text = new Asset.Text();
            asset.text.text = jsonObject.optString("link");
            asset.id = 404;
            response.assets.add(asset);

            Link link = new Link();
            link.url = jsonObject.optString("link");
            response.link = link;
        }
        if (jsonObject.has("cta")) {
            Asset asset = new Asset();
            asset.text = new Asset.Text();
            asset.text.text = jsonObject.optString("cta");
            asset.id = 412;
            response.assets.add(asset);
        }
        if (jsonObject.has("icon")) {
            Asset asset = new Asset();
            asset.image = new Asset.Image();
            asset.image.url = jsonObject.optString("icon");
            asset.id = 201;
            response.assets.add(asset);
        }
        if (jsonObject.has("image")) {
            Asset asset = new Asset();
            asset.image = new Asset.Image();
            asset.image.url = jsonObject.optString("image");
            asset.id = 203;
            response.assets.add(asset);
        }
        return response;
    }

    public static class Link {
        public String url;
    }

    /**
     * fromJson sets id and exactly one of title, image or text on each asset, leaving the other
     * two null.
     */
    public static class Asset {

        public static class Title {
            public String text;
        }

        public static class Text {
            public String text;
        }

        public static class Image {
            public String url;
        }

        public int id;
        public Title title;
        public Image image;
        public Text text;
    }
}
