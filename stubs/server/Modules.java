// Part of the stand-in server (see StubServer): its endpoint modules, one per area of the app.
package server;

class Modules {
    static void register(StubServer s) {
        UserApi.register(s);
    }
}
