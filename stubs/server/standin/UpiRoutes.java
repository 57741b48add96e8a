package standin;

/**
 * The stand-in's paths of the manual and UPI deposits.
 */
class UpiRoutes {
    static void install(StandInServer s) {
    }
}
