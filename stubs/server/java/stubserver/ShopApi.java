package stubserver;

/**
 * Endpoints for buying: orders, payments, delivery addresses.
 */
class ShopApi {
    static void register(StubServer s) {
        Store db = s.store;
    }
}
