// Backend replacement (not the real server): a message it "sent" (kept in the outbox, never mailed).
package backend;

public final class Mail {

    public final String to;
    public final String subject;
    public final String body;
    /** The link in the message, served by the replacement itself. */
    public final String link;

    Mail(String to, String subject, String body, String link) {
        this.to = to;
        this.subject = subject;
        this.body = body;
        this.link = link;
    }

    @Override
    public String toString() {
        return "To: " + to + "\nSubject: " + subject + "\n\n" + body + "\n" + link + "\n";
    }
}
