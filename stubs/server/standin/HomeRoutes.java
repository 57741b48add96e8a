package standin;

/**
 * The stand-in's paths of the dashboard (HomeFragment) and its actions.
 */
class HomeRoutes {
    static void install(StandInServer s) {
    }
}
