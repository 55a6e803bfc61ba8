package stubserver;

/**
 * Endpoints for children: profiles, timetable, classes, leave.
 */
class ChildApi {
    static void register(StubServer s) {
        Store db = s.store;
    }
}
