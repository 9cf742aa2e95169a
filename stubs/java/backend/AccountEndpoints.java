// Backend replacement (not the real server): accounts — sign-up, e-mail verification, sign-in, password reset,
// sign-in through Facebook/Google, and the Google profile of a stand-in token.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers (plain text unless said):
 * <pre>
 * Android_UserLogin.ashx?Useremail&amp;Userpassword            done]&lt;id&gt;|&lt;name&gt; | False
 * userRegistration.ashx?Username&amp;Useremail&amp;Userpassword&amp;TypeofUser  done]&lt;id&gt; | False (e-mail used); mails a link
 * Android_ResendMail.ashx?userid&amp;Useremail                 done (mails the link again) | False
 * Android_CheckEmailVerification.ashx?userid&amp;Useremail     True | False
 * VerifyEmail.ashx?userid&amp;code                              the link in the mail: marks the e-mail verified
 * Android_ForgetPassword.ashx?Useremail                     done (mails a reset link) | False (unknown e-mail)
 * ResetPassword.ashx?userid&amp;code[&amp;password]                 the link: a form, then sets the password
 * Android_SocialLogin.ashx?Username&amp;Useremail&amp;Gender&amp;SocialId&amp;Picture   done]&lt;id&gt;|&lt;name&gt; | False (no e-mail)
 * /oauth2/v1/userinfo?access_token                         JSON profile of the stand-in Google token's account
 * /outbox                                                  every kept message, as text
 * </pre>
 */
final class AccountEndpoints {

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    /** Open link codes kept in the store: "verify:<id>" / "reset:<id>" → code. */
    static final class Codes extends HashMap<String, String> {
    }

    private AccountEndpoints(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        AccountEndpoints a = new AccountEndpoints(backend.store());
        backend.add("Android_UserLogin.ashx", a::signIn);
        backend.add("userRegistration.ashx", a::signUp);
        backend.add("Android_ResendMail.ashx", a::resendMail);
        backend.add("Android_CheckEmailVerification.ashx", a::checkVerification);
        backend.add("VerifyEmail.ashx", a::verifyEmail);
        backend.add("Android_ForgetPassword.ashx", a::forgetPassword);
        backend.add("ResetPassword.ashx", a::resetPassword);
        backend.add("Android_SocialLogin.ashx", a::socialSignIn);
        backend.add("/oauth2/v1/userinfo", a::googleUserInfo);
        backend.add("/outbox", a::outbox);
    }

    private Response signIn(Request request) {
        synchronized (store) {
            User user = store.userByEmail(request.param("Useremail"));
            if (user == null || !user.hasPassword(request.param("Userpassword"))) {
                return Response.text("False");
            }
            return Response.text("done]" + user.id + "|" + user.name);
        }
    }

    private Response signUp(Request request) {
        String email = request.param("Useremail").trim();
        synchronized (store) {
            if (email.isEmpty() || store.userByEmail(email) != null) {
                return Response.text("False");
            }
            User user = store.addUser(request.param("Username").trim(), email, request.param("Userpassword"));
            sendVerification(request, user);
            return Response.text("done]" + user.id);
        }
    }

    private Response resendMail(Request request) {
        synchronized (store) {
            User user = owner(request);
            if (user == null) {
                return Response.text("False");
            }
            sendVerification(request, user);
            return Response.text("done");
        }
    }

    private Response checkVerification(Request request) {
        synchronized (store) {
            User user = owner(request);
            return Response.text(user != null && user.verified ? "True" : "False");
        }
    }

    private Response verifyEmail(Request request) {
        synchronized (store) {
            User user = store.user(request.param("userid"));
            if (user == null || !request.param("code").equals(codes().get("verify:" + user.id))) {
                return Response.html("<p>This link is not valid.</p>");
            }
            user.verified = true;
            return Response.html("<p>Your email id " + escape(user.email) + " is verified.</p>");
        }
    }

    private Response forgetPassword(Request request) {
        synchronized (store) {
            User user = store.userByEmail(request.param("Useremail"));
            if (user == null) {
                return Response.text("False");
            }
            String link = request.base() + "/Handler/Android/ResetPassword.ashx?userid=" + user.id
                    + "&code=" + newCode("reset:" + user.id);
            store.send(new Mail(user.email, "Reset your password",
                    "Hello " + user.name + ",\nopen this link to choose a new password:", link));
            return Response.text("done");
        }
    }

    private Response resetPassword(Request request) {
        synchronized (store) {
            User user = store.user(request.param("userid"));
            String code = request.param("code");
            if (user == null || !code.equals(codes().get("reset:" + user.id))) {
                return Response.html("<p>This link is not valid.</p>");
            }
            String password = request.param("password");
            if (!request.query.containsKey("password")) {
                return Response.html("<form action=\"ResetPassword.ashx\">"
                        + "<input type=\"hidden\" name=\"userid\" value=\"" + user.id + "\">"
                        + "<input type=\"hidden\" name=\"code\" value=\"" + escape(code) + "\">"
                        + "<p>New password for " + escape(user.email) + "</p>"
                        + "<input type=\"password\" name=\"password\"><input type=\"submit\" value=\"Save\"></form>");
            }
            if (password.length() < 6 || password.length() > 20) {
                return Response.html("<p>Minimum six and Maximum twenty character required</p>");
            }
            user.password = password;
            codes().remove("reset:" + user.id);
            return Response.html("<p>Your password has been changed.</p>");
        }
    }

    /** Sign-in by an account the sign-in service vouched for: the existing account of that e-mail, or a new one. */
    private Response socialSignIn(Request request) {
        String email = request.param("Useremail").trim();
        if (email.isEmpty()) {
            return Response.text("False");
        }
        synchronized (store) {
            User user = store.userByEmail(email);
            if (user == null) {
                user = store.addUser(request.param("Username").trim(), email, "");
                user.gender = request.param("Gender");
            }
            user.verified = true;
            if (user.socialId.isEmpty()) {
                user.socialId = request.param("SocialId");
            }
            if (!request.param("Picture").isEmpty()) {
                user.picture = request.param("Picture");
            }
            return Response.text("done]" + user.id + "|" + user.name);
        }
    }

    /** The account behind a token of the GoogleAuthUtil stand-in ("standin-google." + Base64url of the account name). */
    private Response googleUserInfo(Request request) {
        String token = request.param("access_token");
        String authorization = request.header("Authorization");
        if (token.isEmpty() && authorization != null && authorization.startsWith("Bearer ")) {
            token = authorization.substring("Bearer ".length()).trim();
        }
        String email;
        try {
            // Google's userinfo service accepts only tokens it issued and rejects others with 401;
            // this stub accepts any token with this prefix and takes the e-mail from its Base64url
            // remainder.
            if (!token.startsWith("standin-google.")) {
                throw new IllegalArgumentException();
            }
            email = new String(Base64.getUrlDecoder().decode(token.substring("standin-google.".length())),
                    StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return new Response(401, "application/json; charset=utf-8",
                    Json.object().put("error", "invalid_token").toString().getBytes(StandardCharsets.UTF_8));
        }
        String local = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        StringBuilder name = new StringBuilder();
        for (String word : local.split("[._\\-+]+")) {
            if (!word.isEmpty()) {
                name.append(name.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        String[] names = name.toString().split(" ", 2);
        // Google returns the account's own id; here it is "1" plus the lowercased e-mail's hash,
        // made non-negative and padded to ten digits.
        String id = "1" + String.format("%010d", email.toLowerCase().hashCode() & 0x7fffffffL);
        return Response.json(Json.object()
                .put("id", id)
                .put("email", email)
                .put("verified_email", true)
                .put("name", name.toString())
                .put("given_name", names[0])
                .put("family_name", names.length > 1 ? names[1] : "")
                .put("picture", "http://lh3.googleusercontent.example/" + id + "/picture"));
    }

    private Response outbox(Request request) {
        StringBuilder text = new StringBuilder();
        for (Mail mail : store.outbox()) {
            text.append(mail).append("\n");
        }
        return Response.text(text.toString());
    }

    /** The user named by userid, when Useremail is that user's. */
    private User owner(Request request) {
        User user = store.user(request.param("userid"));
        return user != null && user.email.equalsIgnoreCase(request.param("Useremail").trim()) ? user : null;
    }

    private void sendVerification(Request request, User user) {
        String link = request.base() + "/Handler/Android/VerifyEmail.ashx?userid=" + user.id
                + "&code=" + newCode("verify:" + user.id);
        store.send(new Mail(user.email, "Verify your email id",
                "Hello " + user.name + ",\nopen this link to verify your email id:", link));
    }

    private String newCode(String key) {
        String code = codes().get(key);
        if (code == null) {
            code = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            codes().put(key, code);
        }
        return code;
    }

    private Map<String, String> codes() {
        return store.part(Codes.class);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
