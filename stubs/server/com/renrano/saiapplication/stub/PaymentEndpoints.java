package com.renrano.saiapplication.stub;

/**
 * Part of the stand-in server (see TrustServer): issue 9: payment, transactions, history, cancellation and receipts.
 */
final class PaymentEndpoints {

    private PaymentEndpoints() {
    }

    static void register(Router router, TrustState state, ContentStore content) {
    }
}
