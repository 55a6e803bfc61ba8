package stubserver;

/**
 * Endpoints for me: profile, avatar, nickname, WeChat binding, feedback.
 */
class MeApi {
    static void register(StubServer s) {
        Store db = s.store;
    }
}
