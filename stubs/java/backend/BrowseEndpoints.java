// Backend replacement (not the real server): what the home screens show beyond the ad lists — the banners.
package backend;

import java.util.List;

/**
 * <pre>
 * Android_BannerImage.ashx[?country]   [{"bannerlocation":"AccountImages/Post/7_1.jpg"}]: the first photo of each listed
 *                                      ad (of that country when given), newest first, at most 5
 * </pre>
 */
final class BrowseEndpoints {

    private static final int BANNERS = 5;

    private BrowseEndpoints() {
    }

    static void register(Backend backend) {
        final Store store = backend.store();
        backend.add("Android_BannerImage.ashx", request -> {
            String country = request.param("country").trim();
            Json banners = Json.array();
            synchronized (store) {
                List<Ads.Ad> ads = store.part(Ads.class).ads;
                for (int i = ads.size() - 1; i >= 0 && banners.length() < BANNERS; i--) {
                    Ads.Ad ad = ads.get(i);
                    String photo = Ads.image(store, ad.id);
                    if (ad.listed() && photo != null && (country.isEmpty() || country.equalsIgnoreCase(ad.country))) {
                        banners.add(Json.object().put("bannerlocation", photo));
                    }
                }
            }
            return Response.json(banners);
        });
    }
}
