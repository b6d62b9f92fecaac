package com.renrano.saiapplication.stub;

/**
 * Part of the stand-in server (see TrustServer): issue 8: accommodation, donation, membership and publication catalogues and bookings.
 */
final class CatalogueEndpoints {

    private CatalogueEndpoints() {
    }

    static void register(Router router, TrustState state, ContentStore content) {
    }
}
