package com.renrano.saiapplication.stub;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see TrustServer): the trust's content lists, read from the plain
 * JSON files under stubs/server/data/, the files (images) under data/www/ that the legacy
 * host serves, and the pages of the trust's site under data/site/. Files are read on each request, so an edited file shows at once.
 * <p>
 * The directory is the system property {@code sai.server.data} when given, else the first
 * {@code stubs/server/data} found from the working directory upwards, else the one found from the
 * location of the compiled classes upwards.
 */
public final class ContentStore {

    /** System property naming the data directory. */
    public static final String DATA_PROPERTY = "sai.server.data";

    private final Path dir;

    public ContentStore(Path dir) {
        this.dir = dir.toAbsolutePath().normalize();
    }

    /** The data directory. */
    public Path dir() {
        return dir;
    }

    /** Finds the data directory (see the class comment); throws when there is none. */
    public static Path findDataDir() {
        String given = System.getProperty(DATA_PROPERTY);
        if (given != null && !given.trim().isEmpty()) {
            Path p = Paths.get(given.trim());
            if (Files.isDirectory(p)) {
                return p;
            }
            throw new IllegalStateException(DATA_PROPERTY + " is not a directory: " + p.toAbsolutePath());
        }
        Path found = searchUp(Paths.get("").toAbsolutePath());
        if (found == null) {
            try {
                File classes = new File(ContentStore.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                found = searchUp(classes.toPath().toAbsolutePath());
            } catch (URISyntaxException | RuntimeException e) {
                found = null;
            }
        }
        if (found == null) {
            throw new IllegalStateException("stubs/server/data not found; set -D" + DATA_PROPERTY + "=<dir>");
        }
        return found;
    }

    private static Path searchUp(Path from) {
        for (Path p = from; p != null; p = p.getParent()) {
            Path candidate = p.resolve("stubs").resolve("server").resolve("data");
            if (Files.isDirectory(candidate)) {
                return candidate;
            }
        }
        return null;
    }

    /** Parses data/&lt;name&gt; (a JSON file). */
    public Object read(String name) {
        Path file = dir.resolve(name).normalize();
        if (!file.startsWith(dir)) {
            throw new IllegalArgumentException("outside the data directory: " + name);
        }
        try {
            return Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data file " + file + ": " + e.getMessage(), e);
        }
    }

    /** Data file holding a JSON array of objects. */
    public List<Map<String, Object>> list(String name) {
        return Json.objects(read(name));
    }

    /** Data file holding a JSON object. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> object(String name) {
        Object value = read(name);
        if (!(value instanceof Map)) {
            throw new IllegalStateException("data file " + name + " is not a JSON object");
        }
        return (Map<String, Object>) value;
    }

    /**
     * A file under data/www/ for a relative path such as "images/news/a.png", or null when there is
     * none (or the path leaves the directory).
     */
    public Path webFile(String relativePath) {
        return fileIn("www", relativePath);
    }

    /**
     * The page of a site data/&lt;folder&gt;/&lt;link&gt;.html for a link such as
     * "mr/daily-programme", or null when there is none.
     */
    public Path sitePage(String folder, String link) {
        return fileIn(folder, link + ".html");
    }

    private Path fileIn(String folder, String relativePath) {
        Path base = dir.resolve(folder);
        Path file = base.resolve(relativePath).normalize();
        if (!file.startsWith(base) || !Files.isRegularFile(file)) {
            return null;
        }
        return file;
    }

    /**
     * One page of a list: items [page*size, page*size+size). A page before the first or past the
     * last is empty.
     */
    public static <T> List<T> page(List<T> all, int page, int size) {
        if (page < 0 || size <= 0) {
            return Collections.emptyList();
        }
        long from = (long) page * size;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }
}
