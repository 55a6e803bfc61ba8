package stubserver;

/**
 * Endpoints for micro courses: catalogue, lessons, check-ins, comments.
 */
class CourseApi {
    static void register(StubServer s) {
        Store db = s.store;
    }
}
