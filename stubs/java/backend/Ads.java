// Backend replacement (not the real server): the ads, favourites and item reviews it keeps (store.part(Ads.class)).
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Ads {

    public static final class Ad {
        public final int id;
        public final int ownerId;
        public String category = "";
        public int subCategory;
        public String title = "";
        public String detail = "";
        /** Day, Week or Month. */
        public String rentNature = "";
        public String rentAmount = "";
        public String rentSecurity = "";
        public String country = "";
        public String city = "";
        public String landmark = "";
        public boolean insured;
        public double lat;
        public double lng;
        public boolean hidden;
        public boolean deleted;
        public final List<Block> blocked = new ArrayList<>();
        /** Additional information: caption → value. */
        public final Map<String, String> additional = new LinkedHashMap<>();

        Ad(int id, int ownerId) {
            this.id = id;
            this.ownerId = ownerId;
        }

        /** Listed for others and in its owner's list. */
        public boolean listed() {
            return !hidden && !deleted;
        }

        /** Landmark and city as the lists show them. */
        public String location() {
            return landmark.isEmpty() ? city : city.isEmpty() ? landmark : landmark + ", " + city;
        }
    }

    /** Days the owner blocked, from and upto included. */
    public static final class Block {
        public final int id;
        public final LocalDate from;
        public final LocalDate upto;

        Block(int id, LocalDate from, LocalDate upto) {
            this.id = id;
            this.from = from;
            this.upto = upto;
        }
    }

    public static final class Review {
        public final int adId;
        public final int userId;
        public String title = "";
        public String text = "";
        public int rating;
        public boolean recommend;
        public LocalDate date = LocalDate.now();

        public Review(int adId, int userId) {
            this.adId = adId;
            this.userId = userId;
        }
    }

    public final List<Ad> ads = new ArrayList<>();
    /** Favourites as {user id, ad id}. */
    public final List<int[]> favourites = new ArrayList<>();
    public final List<Review> reviews = new ArrayList<>();
    private int lastAdId;
    private int lastBlockId;

    public Ad add(int ownerId) {
        Ad ad = new Ad(++lastAdId, ownerId);
        ads.add(ad);
        return ad;
    }

    /** The ad with this id (deleted ones included), null when absent. */
    public Ad ad(int id) {
        for (Ad ad : ads) {
            if (ad.id == id) {
                return ad;
            }
        }
        return null;
    }

    /** The ad with this id as the app sends it (text), null when absent, deleted or not a number. */
    public Ad ad(String id) {
        try {
            Ad ad = ad(Integer.parseInt(id.trim()));
            return ad == null || ad.deleted ? null : ad;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Block block(Ad ad, LocalDate from, LocalDate upto) {
        Block block = new Block(++lastBlockId, from, upto);
        ad.blocked.add(block);
        return block;
    }

    public boolean favourite(int userId, int adId) {
        for (int[] favourite : favourites) {
            if (favourite[0] == userId && favourite[1] == adId) {
                return true;
            }
        }
        return false;
    }

    /** Adds the favourite, or removes it when there; true when it is now a favourite. */
    public boolean toggleFavourite(int userId, int adId) {
        for (int[] favourite : favourites) {
            if (favourite[0] == userId && favourite[1] == adId) {
                favourites.remove(favourite);
                return false;
            }
        }
        favourites.add(new int[] {userId, adId});
        return true;
    }

    public List<Review> reviews(int adId) {
        List<Review> list = new ArrayList<>();
        for (Review review : reviews) {
            if (review.adId == adId) {
                list.add(review);
            }
        }
        return list;
    }

    /** Whether this user reviewed this ad. */
    public boolean reviewed(int adId, int userId) {
        for (Review review : reviews(adId)) {
            if (review.userId == userId) {
                return true;
            }
        }
        return false;
    }

    /** Average rating of the ad's reviews, 0 when none. */
    public double rating(int adId) {
        List<Review> list = reviews(adId);
        double sum = 0;
        for (Review review : list) {
            sum += review.rating;
        }
        return list.isEmpty() ? 0 : sum / list.size();
    }

    /** Paths of the ad's uploaded photos as the app joins them to its host: "AccountImages/Post/7_1.jpg". */
    public static List<String> photos(Store store, int adId) {
        List<String> photos = new ArrayList<>();
        for (String path : store.imagePaths("/AccountImages/Post/" + adId + "_")) {
            photos.add(path.substring(1));
        }
        return photos;
    }

    /** The first photo's path, or null. */
    public static String image(Store store, int adId) {
        List<String> photos = photos(store, adId);
        return photos.isEmpty() ? null : photos.get(0);
    }

    /** Category name and sub-category title of a sub-category id (stubs/categories.tsv), null when unknown. */
    public static String[] subCategory(int id) {
        for (String[] row : Data.table("categories.tsv")) {
            if (row[1].equals(String.valueOf(id))) {
                return new String[] {row[0], row[2]};
            }
        }
        return null;
    }
}
