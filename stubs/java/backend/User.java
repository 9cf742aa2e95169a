// Backend replacement (not the real server): an account it keeps.
package backend;

public final class User {

    public final int id;
    public String name;
    public String email;
    public String password;
    public boolean verified;
    public String gender = "";
    /** Id at the sign-in service the account came from (Facebook id / Google id), "" for e-mail accounts. */
    public String socialId = "";
    /** Picture URL the sign-in service gave, "" when none. */
    public String picture = "";
    /** Profile (Android_EditProfile.ashx); "" when not given. */
    public String contact = "";
    public String birth = "";
    public String country = "";
    public String city = "";
    public String location = "";
    /** An ID document was uploaded (DocumentUpload.ashx): the profile's DocVerification, the ads' Verified. */
    public boolean docVerified;

    User(int id, String name, String email, String password) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.password = password;
    }

    /** Whether this is the account's password; an account from a sign-in service has none. */
    public boolean hasPassword(String password) {
        return !this.password.isEmpty() && this.password.equals(password);
    }
}
