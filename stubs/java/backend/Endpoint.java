// Backend replacement (not the real server): one answer of the replacement, registered in Backend by name.
package backend;

public interface Endpoint {

    Response handle(Request request) throws Exception;
}
