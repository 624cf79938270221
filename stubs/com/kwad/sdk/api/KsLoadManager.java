// Stand-in for the Kuaishou content SDK's load manager (not available here): builds placeholder content pages.
package com.kwad.sdk.api;

public class KsLoadManager {

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage(scene, null);
    }

    public KsContentPage loadContentPageByPush(KsScene scene, String content) {
        return new KsContentPage(scene, content);
    }
}
