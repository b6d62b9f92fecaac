package com.renrano.saiapplication.stub;

/**
 * Part of the stand-in server (see TrustServer): issue 7: darshan, aarti, pooja and free darshan availability and bookings; the cart.
 */
final class BookingEndpoints {

    private BookingEndpoints() {
    }

    static void register(Router router, TrustState state, ContentStore content) {
    }
}
