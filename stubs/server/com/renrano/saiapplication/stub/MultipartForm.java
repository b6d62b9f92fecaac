package com.renrano.saiapplication.stub;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in server (see TrustServer): reads a multipart/form-data body (the app's
 * upload_attachment, Retrofit @Multipart) into its parts. Req hands the body over as text, so a
 * part's content is text too.
 */
final class MultipartForm {

    /** One part: its form name, file name (null for a plain field), type and content. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final String content;

        Part(String name, String fileName, String contentType, String content) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.content = content;
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private MultipartForm() {
    }

    /** The parts by form name, or null when the request is not multipart/form-data. */
    static Map<String, Part> parse(Req req) {
        String type = req.header("Content-Type");
        Matcher boundary = type == null ? null : BOUNDARY.matcher(type);
        if (boundary == null || !type.startsWith("multipart/form-data") || !boundary.find()) {
            return null;
        }
        Map<String, Part> parts = new LinkedHashMap<>();
        String delimiter = "--" + boundary.group(1);
        for (String chunk : req.body().split(Pattern.quote(delimiter))) {
            int headersEnd = chunk.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue; // the preamble and the closing "--"
            }
            String headers = chunk.substring(0, headersEnd);
            String content = chunk.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            Matcher fileName = FILE_NAME.matcher(headers);
            String partType = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    partType = line.substring(13).trim();
                }
            }
            parts.put(name.group(1), new Part(name.group(1), fileName.find() ? fileName.group(1) : null, partType, content));
        }
        return parts;
    }
}
