// Backend replacement (not the real server): ads — posting, lists with their filters, details, sub-categories,
// favourites, the owner's listings (delete, hide) and the menu counts.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Data: stubs/categories.tsv (category, sub-category id, sub-category title). Photos are the images uploaded through
 * ImageUpload.ashx?id=&lt;ad id&gt;&amp;count. Answers (plain text unless said):
 * <pre>
 * SavePostAd.ashx?userid&amp;subcatNumber&amp;title&amp;detail&amp;RentNature&amp;RentAmount&amp;RentSecurity&amp;country&amp;city&amp;landmark&amp;IsInsured&amp;lat&amp;lng
 *                                         done]&lt;ad id&gt; | False (unknown user or sub-category)
 * Android_EditPostAd.ashx?userid&amp;adid&amp;title&amp;detail&amp;RentNature&amp;RentAmount&amp;RentSecurity&amp;IsInsured
 *                                         done | False (not the user's ad)
 * AdvertisementList.ashx?category&amp;sub&amp;min&amp;max&amp;user&amp;lat&amp;lng&amp;SortAmt&amp;rate&amp;usercountry&amp;usercity
 *                                         [{ID,Title,Amount,Location,Favorite,Image,IsPremium}] of the listed ads that match
 * ItemDetails.ashx?adid&amp;user               [{Title,Detail,...}] or [] (unknown or deleted ad)
 * Android_GetSubCategory.ashx?SuperCategory  [{SubCategoryTitle,CategoryID}]
 * FavoriteSet.ashx?user&amp;adid             done (adds or removes the favourite) | False
 * ShortListed.ashx?user                   [{ID,Title,Amount,Location,Image}] of the user's favourites
 * Android_MyListing.ashx?userid           [{ID,Title,Amount,Location,Image}] of the user's listed ads
 * Android_PostedAd.ashx?userid&amp;adid      done (deletes the ad) | a message
 * Android_HideItem.ashx?userid&amp;adid      done (hides the ad) | a message
 * Android_RetriveMenuInfo.ashx?userid     [{RenterCase,RenteeCase}]: the user's listed ads, the bookings the user made
 * </pre>
 */
final class AdEndpoints {

    /** Distance in km within which an ad is near the lat/lng a list asks for. */
    private static final double NEAR_KM = 50;

    private final Store store;

    private AdEndpoints(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        AdEndpoints a = new AdEndpoints(backend.store());
        backend.add("SavePostAd.ashx", a::save);
        backend.add("Android_EditPostAd.ashx", a::edit);
        backend.add("AdvertisementList.ashx", a::list);
        backend.add("ItemDetails.ashx", a::details);
        backend.add("Android_GetSubCategory.ashx", AdEndpoints::subCategories);
        backend.add("FavoriteSet.ashx", a::favourite);
        backend.add("ShortListed.ashx", a::shortListed);
        backend.add("Android_MyListing.ashx", a::myListing);
        backend.add("Android_PostedAd.ashx", a::delete);
        backend.add("Android_HideItem.ashx", a::hide);
        backend.add("Android_RetriveMenuInfo.ashx", a::menuInfo);
    }

    private Ads ads() {
        return store.part(Ads.class);
    }

    private Response save(Request request) {
        synchronized (store) {
            User user = store.user(request.param("userid"));
            String[] sub = Ads.subCategory(number(request.param("subcatNumber")));
            if (user == null || sub == null) {
                return Response.text("False");
            }
            Ads.Ad ad = ads().add(user.id);
            ad.subCategory = number(request.param("subcatNumber"));
            ad.category = sub[0];
            ad.title = request.param("title").trim();
            ad.detail = request.param("detail").trim();
            ad.rentNature = request.param("RentNature");
            ad.rentAmount = request.param("RentAmount").trim();
            ad.rentSecurity = request.param("RentSecurity").trim();
            ad.country = request.param("country").trim();
            ad.city = request.param("city").trim();
            ad.landmark = request.param("landmark").trim();
            ad.insured = request.param("IsInsured").equals("true");
            ad.lat = decimal(request.param("lat"));
            ad.lng = decimal(request.param("lng"));
            return Response.text("done]" + ad.id);
        }
    }

    private Response edit(Request request) {
        synchronized (store) {
            Ads.Ad ad = own(request);
            if (ad == null) {
                return Response.text("False");
            }
            ad.title = request.param("title").trim();
            ad.detail = request.param("detail").trim();
            ad.rentNature = request.param("RentNature");
            ad.rentAmount = request.param("RentAmount").trim();
            ad.rentSecurity = request.param("RentSecurity").trim();
            ad.insured = request.param("IsInsured").equals("true");
            return Response.text("done");
        }
    }

    private Response list(Request request) {
        String category = request.param("category").trim();
        String sub = request.param("sub").trim();
        double min = decimal(request.param("min"));
        double max = decimal(request.param("max"));
        String rate = request.param("rate").trim();
        String country = request.param("usercountry").trim();
        String city = request.param("usercity").trim();
        boolean near = !request.param("lat").trim().isEmpty() && !request.param("lng").trim().isEmpty();
        double lat = decimal(request.param("lat"));
        double lng = decimal(request.param("lng"));
        List<String> subs = sub.isEmpty() || sub.equals("0") ? null : Arrays.asList(sub.split("\\s*,\\s*"));
        synchronized (store) {
            User user = store.user(request.param("user"));
            List<Ads.Ad> found = new ArrayList<>();
            for (Ads.Ad ad : ads().ads) {
                double amount = decimal(ad.rentAmount);
                double rating = ads().rating(ad.id);
                boolean rated = !ads().reviews(ad.id).isEmpty();
                if (ad.listed()
                        && (category.isEmpty() || category.equalsIgnoreCase(ad.category))
                        && (subs == null || subs.contains(String.valueOf(ad.subCategory)))
                        && (min <= 0 || amount >= min) && (max <= 0 || amount <= max)
                        && (rate.isEmpty() || rate.equalsIgnoreCase("ALL")
                            || (rate.equalsIgnoreCase("Non rated") ? !rated : rated && rating >= decimal(rate)))
                        && (country.isEmpty() || country.equalsIgnoreCase(ad.country))
                        && (city.isEmpty() || city.equalsIgnoreCase(ad.city))
                        && (!near || km(lat, lng, ad.lat, ad.lng) <= NEAR_KM)) {
                    found.add(ad);
                }
            }
            String sort = request.param("SortAmt");
            if (sort.equals("true") || sort.equals("false")) {
                Comparator<Ads.Ad> byAmount = Comparator.comparingDouble(ad -> decimal(ad.rentAmount));
                found.sort(sort.equals("true") ? byAmount : byAmount.reversed());
            } else if (near) {
                found.sort(Comparator.comparingDouble(ad -> km(lat, lng, ad.lat, ad.lng)));
            }
            Json list = Json.array();
            for (Ads.Ad ad : found) {
                list.add(row(ad)
                        .put("Favorite", String.valueOf(user != null && ads().favourite(user.id, ad.id)))
                        .put("IsPremium", "false"));
            }
            return Response.json(list);
        }
    }

    private Response details(Request request) {
        synchronized (store) {
            Ads.Ad ad = ads().ad(request.param("adid"));
            if (ad == null) {
                return Response.json(Json.array());
            }
            User user = store.user(request.param("user"));
            User owner = store.user(ad.ownerId);
            Json images = Json.array();
            List<String> photos = Ads.photos(store, ad.id);
            Json image = Json.object();
            for (int i = 0; i < photos.size(); i++) {
                image.put("Image" + (i + 1), photos.get(i));
            }
            if (!photos.isEmpty()) {
                images.add(image);
            }
            Json overview = Json.array();
            for (java.util.Map.Entry<String, String> info : ad.additional.entrySet()) {
                if (!info.getValue().isEmpty()) {
                    overview.add(Json.object().put(info.getKey(), info.getValue()));
                }
            }
            boolean mayReview = user != null && user.id != ad.ownerId
                    && store.part(Bookings.class).rented(ad.id, user.id) && !ads().reviewed(ad.id, user.id);
            return Response.json(Json.array().add(Json.object()
                    .put("Title", ad.title)
                    .put("Detail", ad.detail)
                    .put("Category", ad.category)
                    .put("Amount", ad.rentAmount)
                    .put("Nature", ad.rentNature.equals("Day") ? 0 : ad.rentNature.equals("Week") ? 1 : 2)
                    .put("RentNature", ad.rentNature)
                    .put("Security", ad.rentSecurity)
                    .put("IsInsured", String.valueOf(ad.insured))
                    .put("Location", ad.location())
                    .put("Images", images)
                    .put("Favorite", String.valueOf(user != null && ads().favourite(user.id, ad.id)))
                    .put("SharingLink", request.base() + "/Handler/Android/ItemDetails.ashx?adid=" + ad.id)
                    .put("ReviewBtnWillBeVisible", String.valueOf(mayReview))
                    .put("Verified", String.valueOf(owner != null && owner.docVerified))
                    .put("OwnerName", owner == null ? "" : owner.name)
                    .put("OwnerLocation", owner == null ? "" : owner.city.isEmpty() || owner.country.isEmpty()
                            ? owner.city + owner.country : owner.city + ", " + owner.country)
                    .put("OwnerId", String.valueOf(ad.ownerId))
                    .put("OwnerImage", store.userPicture(ad.ownerId))
                    .put("Overview", overview)));
        }
    }

    private static Response subCategories(Request request) {
        Json list = Json.array();
        for (String[] row : Data.table("categories.tsv")) {
            if (row[0].equalsIgnoreCase(request.param("SuperCategory").trim())) {
                list.add(Json.object().put("SubCategoryTitle", row[2]).put("CategoryID", Integer.parseInt(row[1])));
            }
        }
        return Response.json(list);
    }

    private Response favourite(Request request) {
        synchronized (store) {
            User user = store.user(request.param("user"));
            Ads.Ad ad = ads().ad(request.param("adid"));
            if (user == null || ad == null) {
                return Response.text("False");
            }
            ads().toggleFavourite(user.id, ad.id);
            return Response.text("done");
        }
    }

    private Response shortListed(Request request) {
        synchronized (store) {
            User user = store.user(request.param("user"));
            Json list = Json.array();
            for (int[] favourite : user == null ? new ArrayList<int[]>() : ads().favourites) {
                Ads.Ad ad = ads().ad(favourite[1]);
                if (favourite[0] == user.id && ad != null && ad.listed()) {
                    list.add(row(ad));
                }
            }
            return Response.json(list);
        }
    }

    private Response myListing(Request request) {
        synchronized (store) {
            User user = store.user(request.param("userid"));
            Json list = Json.array();
            for (Ads.Ad ad : ads().ads) {
                if (user != null && ad.ownerId == user.id && ad.listed()) {
                    list.add(row(ad));
                }
            }
            return Response.json(list);
        }
    }

    private Response delete(Request request) {
        synchronized (store) {
            Ads.Ad ad = own(request);
            if (ad == null) {
                return Response.text("This item is not in your listing.");
            }
            ad.deleted = true;
            return Response.text("done");
        }
    }

    private Response hide(Request request) {
        synchronized (store) {
            Ads.Ad ad = own(request);
            if (ad == null) {
                return Response.text("This item is not in your listing.");
            }
            ad.hidden = true;
            return Response.text("done");
        }
    }

    private Response menuInfo(Request request) {
        synchronized (store) {
            User user = store.user(request.param("userid"));
            int renter = 0;
            int rentee = 0;
            if (user != null) {
                for (Ads.Ad ad : ads().ads) {
                    if (ad.ownerId == user.id && ad.listed()) {
                        renter++;
                    }
                }
                for (Bookings.Booking booking : store.part(Bookings.class).bookings) {
                    if (booking.renterId == user.id) {
                        rentee++;
                    }
                }
            }
            return Response.json(Json.array().add(Json.object()
                    .put("RenterCase", String.valueOf(renter))
                    .put("RenteeCase", String.valueOf(rentee))));
        }
    }

    /** The ad adid when it is the listed or hidden ad of userid, else null. */
    private Ads.Ad own(Request request) {
        User user = store.user(request.param("userid"));
        Ads.Ad ad = ads().ad(request.param("adid"));
        return user == null || ad == null || ad.ownerId != user.id ? null : ad;
    }

    private Json row(Ads.Ad ad) {
        return Json.object()
                .put("ID", ad.id)
                .put("Title", ad.title)
                .put("Amount", ad.rentAmount)
                .put("Location", ad.location())
                .put("Image", Ads.image(store, ad.id));
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double decimal(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
