package com.renrano.saiapplication.stub;

/**
 * Part of the stand-in server (see TrustServer): issue 10: content screens (news, events, photos, videos, audio, aartis, texts, downloads, invitations, festivals, FAQ).
 */
final class MediaEndpoints {

    private MediaEndpoints() {
    }

    static void register(Router router, TrustState state, ContentStore content) {
    }
}
