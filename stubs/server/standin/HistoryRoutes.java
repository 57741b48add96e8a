package standin;

/**
 * The stand-in's paths of the history screens.
 */
class HistoryRoutes {
    static void install(StandInServer s) {
    }
}
