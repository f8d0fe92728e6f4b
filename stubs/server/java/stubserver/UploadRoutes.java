/* Part of the stand-in backend (see StubServer): the calls of one area of the app. */
package stubserver;

final class UploadRoutes {
    private UploadRoutes() {
    }

    static void register(StubServer server) {
    }
}
