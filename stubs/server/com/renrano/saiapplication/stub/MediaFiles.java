package com.renrano.saiapplication.stub;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see TrustServer): the media files the content replies of
 * {@link MediaEndpoints} point to, made on request from the data files, so that no recording or
 * document has to be kept: under /app/media/ (the legacy host app.devotee-portal.example, which
 * also serves the images)
 * <ul>
 * <li>audio/&lt;file&gt;.wav: a one-second tone (PCM WAV, 8 kHz mono) for each track of
 *     data/media/audio.json, which ExoPlayer's WAV extractor reads;</li>
 * <li>docs/&lt;file&gt;.pdf: a one-page PDF with the title of each document of
 *     data/media/texts.json and data/media/invitations.json;</li>
 * <li>lyrics/&lt;track&gt;.html: the lyrics page of an aarti track;</li>
 * <li>live/darshan.mp4: the live darshan stream ({@link LiveStream}), which data/live_darshan.json
 *     names.</li>
 * </ul>
 * A name the data does not list gets 404.
 */
final class MediaFiles {

    static final String PATH = PortalEndpoints.APP + "media/";

    private static final int SAMPLE_RATE = 8000;

    private MediaFiles() {
    }

    static void register(Router router, ContentStore content) {
        router.get(PATH + "audio/{file}", req -> audio(req, content));
        router.get(PATH + "docs/{file}", req -> document(req, content));
        router.get(PATH + "lyrics/{file}", req -> lyrics(req, content));
        router.get(PATH + "live/darshan.mp4", req -> new Reply(200, "video/mp4", LiveStream.mp4()));
    }

    /** Absolute address of a media file, e.g. url(req, "audio/x.wav"). */
    static String url(Req req, String relative) {
        return req.baseUrl() + PATH.substring(1) + relative;
    }

    /** The lyrics page of a track file: "kakad-aarti.wav" has "kakad-aarti.html". */
    static String lyricsPage(String trackFile) {
        int dot = trackFile.lastIndexOf('.');
        return (dot < 0 ? trackFile : trackFile.substring(0, dot)) + ".html";
    }

    private static List<Map<String, Object>> tracks(ContentStore content) {
        List<Map<String, Object>> tracks = new ArrayList<>();
        Map<String, Object> audio = content.object("media/audio.json");
        for (String group : new String[]{"albums", "aartis"}) {
            for (Map<String, Object> page : Json.objects(audio.get(group))) {
                tracks.addAll(Json.objects(page.get("tracks")));
            }
        }
        return tracks;
    }

    private static Reply audio(Req req, ContentStore content) {
        String file = req.pathVar("file");
        for (Map<String, Object> track : tracks(content)) {
            if (file.equals(Json.str(track, "file"))) {
                return new Reply(200, "audio/wav", tone(file.hashCode()));
            }
        }
        return Reply.notFound(req.path());
    }

    /** One second of a soft sine tone (its pitch picked by seed), 16-bit PCM mono, as a WAV file. */
    static byte[] tone(int seed) {
        double[] pitches = {261.63, 293.66, 329.63, 392.00, 440.00};
        double pitch = pitches[Math.floorMod(seed, pitches.length)];
        int samples = SAMPLE_RATE;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            double fade = Math.min(1, Math.min(i, samples - i) / (SAMPLE_RATE * 0.05));
            wav.putShort((short) (6000 * fade * Math.sin(2 * Math.PI * pitch * i / SAMPLE_RATE)));
        }
        return wav.array();
    }

    private static Reply document(Req req, ContentStore content) {
        String file = req.pathVar("file");
        List<Map<String, Object>> documents = new ArrayList<>();
        Map<String, Object> texts = content.object("media/texts.json");
        for (String book : new String[]{"satcharitra", "saileela"}) {
            for (Map<String, Object> item : Json.objects(texts.get(book))) {
                documents.add(item);
                documents.addAll(Json.objects(item.get("chapters")));
                documents.addAll(Json.objects(item.get("articles")));
            }
        }
        for (Map<String, Object> year : content.list("media/invitations.json")) {
            documents.addAll(Json.objects(year.get("festivals")));
        }
        for (Map<String, Object> doc : documents) {
            if (file.equals(Json.str(doc, "file"))) {
                String subtitle = Json.str(doc, "sub_title") != null ? Json.str(doc, "sub_title") : Json.str(doc, "date");
                return new Reply(200, "application/pdf", pdf(Json.str(doc, "title"), subtitle));
            }
        }
        return Reply.notFound(req.path());
    }

    /** A one-page A4 PDF showing a title and a subtitle in Helvetica. */
    static byte[] pdf(String title, String subtitle) {
        String text = "BT /F1 20 Tf 72 760 Td (" + pdfText(title) + ") Tj /F1 12 Tf 0 -28 Td ("
                + pdfText(subtitle) + ") Tj 0 -40 Td (Published by the temple trust for its devotees.) Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String pdfText(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : (s == null ? "" : s).toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                out.append('\\');
            }
            out.append(c < 32 || c > 126 ? '?' : c);
        }
        return out.toString();
    }

    private static Reply lyrics(Req req, ContentStore content) {
        String file = req.pathVar("file");
        for (Map<String, Object> track : tracks(content)) {
            String lyrics = Json.str(track, "lyrics");
            if (lyrics != null && file.equals(lyricsPage(Json.str(track, "file")))) {
                return Reply.html(200, "<!doctype html>\n<html lang=\"en\"><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + html(Json.str(track, "name"))
                        + "</title></head>\n<body><h1>" + html(Json.str(track, "name")) + "</h1>\n<p>" + html(lyrics)
                        + "</p></body></html>\n");
            }
        }
        return Reply.notFound(req.path());
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
