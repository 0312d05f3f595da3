// Part of the stand-in server (see StubServer): its endpoint modules, one per area of the app.
package server;

class Modules {
    static void register(StubServer s) {
        UserApi.register(s);
        LearnApi.register(s);
        HomeApi.register(s);
        LibraryApi.register(s);
        ExamApi.register(s);
        StatApi.register(s);
        MineApi.register(s);
    }
}
