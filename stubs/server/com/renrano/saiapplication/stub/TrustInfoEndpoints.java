package com.renrano.saiapplication.stub;

/**
 * Part of the stand-in server (see TrustServer): issue 11: trust information lists (board resolutions, work tenure, reports, regulations, appeals, tenders, RTI, recruitment).
 */
final class TrustInfoEndpoints {

    private TrustInfoEndpoints() {
    }

    static void register(Router router, TrustState state, ContentStore content) {
    }
}
