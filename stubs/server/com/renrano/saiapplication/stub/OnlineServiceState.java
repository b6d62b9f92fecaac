package com.renrano.saiapplication.stub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Part of the stand-in server (see TrustServer): what the online-services API (OnlineServiceEndpoints)
 * remembers for one server: each user's medical aid, temple, vendor, palkhi and donation records
 * (with a reference number, a receipt and the files uploaded for them), the satisfaction forms and
 * the feedback. One instance per TrustState: {@link #of(TrustState)}.
 */
public final class OnlineServiceState {

    /** A kind of record, with the prefix of its reference numbers. */
    public enum Kind {
        MEDICAL("MED"), TEMPLE("TMP"), VENDOR("VEN"), PALKHI("PLK"), DONATION("DON"), SATISFACTION("SAT");

        final String prefix;

        Kind(String prefix) {
            this.prefix = prefix;
        }
    }

    /** A file received by upload_attachment. The body arrives as text, so content is that text. */
    public static final class Upload {
        public final String fieldName;
        public final String originalName;
        public final String contentType;
        public final String content;

        Upload(String fieldName, String originalName, String contentType, String content) {
            this.fieldName = fieldName;
            this.originalName = originalName;
            this.contentType = contentType;
            this.content = content;
        }
    }

    private static final Map<TrustState, OnlineServiceState> STATES = new WeakHashMap<>();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final TrustState trust;
    private final Map<Kind, List<Map<String, Object>>> records = new LinkedHashMap<>();
    private final Map<String, List<Upload>> uploads = new LinkedHashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private int nextNumber = 1;

    private OnlineServiceState(TrustState trust) {
        this.trust = trust;
        for (Kind kind : Kind.values()) {
            records.put(kind, new ArrayList<>());
        }
    }

    /** The online-services state of a server. */
    public static synchronized OnlineServiceState of(TrustState trust) {
        return STATES.computeIfAbsent(trust, OnlineServiceState::new);
    }

    /**
     * Keeps a new record of the user: the submitted fields plus id, unique_reg_number,
     * submitted_by, submitted_on and status "0" (pending). Returns the stored record.
     */
    public synchronized Map<String, Object> add(Kind kind, String userId, Map<String, Object> fields) {
        int number = nextNumber++;
        Map<String, Object> record = new LinkedHashMap<>(fields);
        record.put("id", String.valueOf(number));
        record.put("unique_reg_number", String.format("%s%05d", kind.prefix, number));
        record.put("submitted_by", userId);
        record.put("submitted_on", LocalDateTime.now(trust.clock()).format(STAMP));
        record.put("status", "0");
        records.get(kind).add(record);
        return record;
    }

    /** The user's records of a kind, newest first. */
    public synchronized List<Map<String, Object>> records(Kind kind, String userId) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> record : records.get(kind)) {
            if (userId != null && userId.equals(record.get("submitted_by"))) {
                mine.add(record);
            }
        }
        Collections.reverse(mine);
        return mine;
    }

    /** The record with this reference number (or numeric id), or null. */
    public synchronized Map<String, Object> find(Kind kind, String reference) {
        for (Map<String, Object> record : records.get(kind)) {
            if (reference.equals(record.get("unique_reg_number")) || reference.equals(record.get("id"))) {
                return record;
            }
        }
        return null;
    }

    /** The kind of a reference number, or null. */
    public static Kind kindOf(String reference) {
        for (Kind kind : Kind.values()) {
            if (reference != null && reference.startsWith(kind.prefix)) {
                return kind;
            }
        }
        return null;
    }

    /** Keeps a file uploaded for a record. */
    public synchronized void addUpload(String reference, Upload upload) {
        uploads.computeIfAbsent(reference, r -> new ArrayList<>()).add(upload);
    }

    /** The files uploaded for a record (by its reference number). */
    public synchronized List<Upload> uploads(String reference) {
        return new ArrayList<>(uploads.getOrDefault(reference, Collections.emptyList()));
    }

    public synchronized void addFeedback(Map<String, Object> entry) {
        feedback.add(entry);
    }

    /** The feedback received, oldest first. */
    public synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(feedback);
    }
}
