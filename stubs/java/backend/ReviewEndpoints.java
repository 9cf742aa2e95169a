// Backend replacement (not the real server): reviews of items (kept with the ads) and reviews of users.
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Answers (newest review first):
 * <pre>
 * Android_GetReviews.ashx?adid            [{RatingType (the average),TotalReviews,Rating,ReviewerName,ReviewDate,
 *                                          ReviewDetail,ReviewerImage,Title}]
 * Android_ReviewSubmit.ashx?AdId&amp;userid&amp;title&amp;review&amp;rating&amp;isrecommend    [{status: success|fail, msg}]
 * Android_GetUserWiseReviews.ashx?loggerid&amp;otheruser    [{IsWriteReview,Reviews:[{Image,Rating,UserName,UserCountry,
 *                                          UserCity,ReviewDate,Review,Title}]}]
 * Android_InsertUserReview.ashx?loggerid&amp;otheruser&amp;rating&amp;title&amp;detail    true | why not
 * </pre>
 * One review per writer and item (or user); nobody reviews their own item or themselves.
 */
final class ReviewEndpoints {

    static final class UserReview {
        final int writerId;
        final int userId;
        int rating;
        String title;
        String text;
        final LocalDate date = LocalDate.now();

        UserReview(int writerId, int userId) {
            this.writerId = writerId;
            this.userId = userId;
        }
    }

    /** Reviews of users, oldest first. */
    static final class UserReviews extends ArrayList<UserReview> {
    }

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    private final Store store;

    private ReviewEndpoints(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        ReviewEndpoints r = new ReviewEndpoints(backend.store());
        backend.add("Android_GetReviews.ashx", r::itemReviews);
        backend.add("Android_ReviewSubmit.ashx", r::submitItemReview);
        backend.add("Android_GetUserWiseReviews.ashx", r::userReviews);
        backend.add("Android_InsertUserReview.ashx", r::submitUserReview);
    }

    private Response itemReviews(Request request) {
        synchronized (store) {
            Ads ads = store.part(Ads.class);
            Ads.Ad ad = ads.ad(request.param("adid"));
            List<Ads.Review> reviews = ad == null ? new ArrayList<Ads.Review>() : ads.reviews(ad.id);
            String average = reviews.isEmpty() ? "" : String.format(Locale.ENGLISH, "Rated %.1f out of 5", ads.rating(ad.id));
            Json list = Json.array();
            for (int i = reviews.size() - 1; i >= 0; i--) {
                Ads.Review review = reviews.get(i);
                User writer = store.user(review.userId);
                list.add(Json.object()
                        .put("RatingType", average)
                        .put("TotalReviews", reviews.size())
                        .put("Rating", review.rating)
                        .put("ReviewerName", writer == null ? "" : writer.name)
                        .put("ReviewDate", review.date.format(DATE))
                        .put("ReviewDetail", review.text)
                        .put("ReviewerImage", store.userImage(review.userId))
                        .put("Title", review.title));
            }
            return Response.json(list);
        }
    }

    private Response submitItemReview(Request request) {
        String message;
        synchronized (store) {
            Ads ads = store.part(Ads.class);
            User user = store.user(request.param("userid"));
            Ads.Ad ad = ads.ad(request.param("AdId"));
            int rating = AdEndpoints.number(request.param("rating"));
            if (user == null) {
                message = "Please first login then write a review.";
            } else if (ad == null) {
                message = "This item is not available.";
            } else if (ad.ownerId == user.id) {
                message = "You can not send review your own item.";
            } else if (ads.reviewed(ad.id, user.id)) {
                message = "You have already reviewed this item.";
            } else {
                message = invalid(rating, request.param("title"), request.param("review"));
                if (message == null) {
                    Ads.Review review = new Ads.Review(ad.id, user.id);
                    review.rating = rating;
                    review.title = request.param("title").trim();
                    review.text = request.param("review").trim();
                    review.recommend = request.param("isrecommend").equals("Yes");
                    ads.reviews.add(review);
                }
            }
        }
        return Response.json(Json.array().add(Json.object()
                .put("status", message == null ? "success" : "fail")
                .put("msg", message == null ? "Your review has been posted." : message)));
    }

    private Response userReviews(Request request) {
        synchronized (store) {
            User user = store.user(request.param("otheruser"));
            if (user == null) {
                return Response.json(Json.array());
            }
            String logger = request.param("loggerid").trim();
            boolean written = false;
            Json reviews = Json.array();
            List<UserReview> all = store.part(UserReviews.class);
            for (int i = all.size() - 1; i >= 0; i--) {
                UserReview review = all.get(i);
                if (review.userId != user.id) {
                    continue;
                }
                written |= String.valueOf(review.writerId).equals(logger);
                User writer = store.user(review.writerId);
                reviews.add(Json.object()
                        .put("Image", store.userImage(review.writerId))
                        .put("Rating", review.rating)
                        .put("UserName", writer == null ? "" : writer.name)
                        .put("UserCountry", writer == null ? "" : writer.country)
                        .put("UserCity", writer == null ? "" : writer.city)
                        .put("ReviewDate", review.date.format(DATE))
                        .put("Review", review.text)
                        .put("Title", review.title));
            }
            // a guest may tap "write" too: the app then asks them to log in
            boolean mayWrite = !written && !logger.equals(String.valueOf(user.id));
            return Response.json(Json.array().add(Json.object()
                    .put("IsWriteReview", String.valueOf(mayWrite))
                    .put("Reviews", reviews)));
        }
    }

    private Response submitUserReview(Request request) {
        synchronized (store) {
            User writer = store.user(request.param("loggerid"));
            User user = store.user(request.param("otheruser"));
            int rating = AdEndpoints.number(request.param("rating"));
            if (writer == null || user == null) {
                return Response.text("Please first login then write a review.");
            }
            if (writer.id == user.id) {
                return Response.text("You can not review yourself.");
            }
            for (UserReview review : store.part(UserReviews.class)) {
                if (review.writerId == writer.id && review.userId == user.id) {
                    return Response.text("You have already reviewed this user.");
                }
            }
            String message = invalid(rating, request.param("title"), request.param("detail"));
            if (message != null) {
                return Response.text(message);
            }
            UserReview review = new UserReview(writer.id, user.id);
            review.rating = rating;
            review.title = request.param("title").trim();
            review.text = request.param("detail").trim();
            store.part(UserReviews.class).add(review);
            return Response.text("true");
        }
    }

    private static String invalid(int rating, String title, String text) {
        if (rating < 1 || rating > 5) {
            return "Choose a rating from 1 to 5.";
        }
        return title.trim().isEmpty() || text.trim().isEmpty() ? "Write a review title and a review." : null;
    }
}
