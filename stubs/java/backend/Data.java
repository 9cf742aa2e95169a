// Backend replacement (not the real server): reads its settings and reference data files from stubs/.
package backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** Files are looked up in the folder named by the system property backend.data, default "stubs" (the project's). */
public final class Data {

    private Data() {
    }

    public static File file(String name) {
        return new File(System.getProperty("backend.data", "stubs"), name);
    }

    public static Properties properties(String name) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file(name)); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException("backend data file " + file(name) + ": " + e);
        }
        return properties;
    }

    /** The lines of a tab-separated file, split at tabs; blank lines and lines starting with # are skipped. */
    public static List<String[]> table(String name) {
        List<String[]> rows = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(file(name).toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split("\t", -1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend data file " + file(name) + ": " + e);
        }
        return rows;
    }
}
