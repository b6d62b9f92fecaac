package com.renrano.saiapplication.stub;

/**
 * Part of the stand-in server (see TrustServer): issue 6: accounts, OTPs, login, profile (legacy service).
 */
final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(Router router, TrustState state, ContentStore content) {
    }
}
