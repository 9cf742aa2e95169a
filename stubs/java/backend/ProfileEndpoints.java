// Backend replacement (not the real server): the account's own data — password change, profile and its photo,
// ID document upload, payout (bank) details.
package backend;

import java.util.HashMap;

/**
 * Answers (plain text unless said):
 * <pre>
 * ChangePassword.ashx?user&amp;ext&amp;new                  done | why not (current password wrong, new one too short)
 * Android_UserProfile.ashx?userid                       [{Name,Gender,Email,Contact,Country,City,Birth,location,
 *                                                        DocVerification}] ("-" for a value not given) | [] unknown
 * Android_EditProfile.ashx?userid&amp;name&amp;gender&amp;contact&amp;birth&amp;country&amp;city&amp;location    done | why not
 * POST Android_ProfileImage.ashx?userid                 part "uploaded_file" → /AccountImages/User/&lt;id&gt;.jpg; done
 * POST DocumentUpload.ashx?userid                       part "uploaded_file" → /AccountImages/Document/&lt;id&gt;.jpg,
 *                                                        the user counts as ID verified; done
 * Android_GetPayoutDetail.ashx?userid                   [{AccountHolder,AccountNumber,IfscCode}] | [] none saved
 * Android_SavePayoutDetail.ashx?userid&amp;holder&amp;account&amp;ifsc    done | why not
 * </pre>
 * Uploads with no file or for an unknown user answer 400.
 */
final class ProfileEndpoints {

    /** Payout details by user id: holder, account number, IFSC code. */
    static final class Payouts extends HashMap<Integer, String[]> {
    }

    private final Store store;

    private ProfileEndpoints(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        ProfileEndpoints p = new ProfileEndpoints(backend.store());
        backend.add("ChangePassword.ashx", p::changePassword);
        backend.add("Android_UserProfile.ashx", p::profile);
        backend.add("Android_EditProfile.ashx", p::editProfile);
        backend.add("Android_ProfileImage.ashx", request -> p.upload(request, "/AccountImages/User/"));
        backend.add("DocumentUpload.ashx", request -> p.upload(request, "/AccountImages/Document/"));
        backend.add("Android_GetPayoutDetail.ashx", p::payout);
        backend.add("Android_SavePayoutDetail.ashx", p::savePayout);
    }

    private Response changePassword(Request request) {
        synchronized (store) {
            User user = store.user(request.param("user"));
            if (user == null || !user.hasPassword(request.param("ext"))) {
                return Response.text("Current password is not correct.");
            }
            String password = request.param("new");
            if (password.length() < 6) {
                return Response.text("Password must contain at least 6 characters.");
            }
            user.password = password;
            return Response.text("done");
        }
    }

    private Response profile(Request request) {
        synchronized (store) {
            User user = store.user(request.param("userid"));
            Json answer = Json.array();
            if (user != null) {
                answer.add(Json.object()
                        .put("Name", shown(user.name))
                        .put("Gender", shown(user.gender))
                        .put("Email", user.email)
                        .put("Contact", shown(user.contact))
                        .put("Country", shown(user.country))
                        .put("City", shown(user.city))
                        .put("Birth", shown(user.birth))
                        .put("location", shown(user.location))
                        .put("DocVerification", String.valueOf(user.docVerified)));
            }
            return Response.json(answer);
        }
    }

    private Response editProfile(Request request) {
        synchronized (store) {
            User user = store.user(request.param("userid"));
            if (user == null) {
                return Response.text("User not found");
            }
            if (request.param("name").trim().isEmpty()) {
                return Response.text("Enter your name");
            }
            user.name = request.param("name").trim();
            user.gender = request.param("gender").trim();
            user.contact = request.param("contact").trim();
            user.birth = request.param("birth").trim();
            user.country = request.param("country").trim();
            user.city = request.param("city").trim();
            user.location = request.param("location").trim();
            return Response.text("done");
        }
    }

    private Response upload(Request request, String folder) {
        byte[] file = request.parts().get("uploaded_file");
        synchronized (store) {
            User user = store.user(request.param("userid"));
            if (user == null || file == null || file.length == 0) {
                return Response.error(400, "No file");
            }
            store.putImage(folder + user.id + ".jpg", file);
            if (folder.contains("Document")) {
                user.docVerified = true;
            }
            return Response.text("done");
        }
    }

    private Response payout(Request request) {
        synchronized (store) {
            User user = store.user(request.param("userid"));
            String[] payout = user == null ? null : store.part(Payouts.class).get(user.id);
            Json answer = Json.array();
            if (payout != null) {
                answer.add(Json.object().put("AccountHolder", payout[0]).put("AccountNumber", payout[1])
                        .put("IfscCode", payout[2]));
            }
            return Response.json(answer);
        }
    }

    private Response savePayout(Request request) {
        String holder = request.param("holder").trim();
        String account = request.param("account").trim();
        String ifsc = request.param("ifsc").trim().toUpperCase();
        synchronized (store) {
            User user = store.user(request.param("userid"));
            if (user == null) {
                return Response.text("User not found");
            }
            if (holder.isEmpty()) {
                return Response.text("Enter the account holder name");
            }
            if (!account.matches("[0-9]{9,18}")) {
                return Response.text("Enter a valid account number");
            }
            if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
                return Response.text("Enter a valid IFSC code");
            }
            store.part(Payouts.class).put(user.id, new String[]{holder, account, ifsc});
            return Response.text("done");
        }
    }

    private static String shown(String value) {
        return value == null || value.trim().isEmpty() ? "-" : value;
    }
}
