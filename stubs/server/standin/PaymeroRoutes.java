package standin;

/**
 * The stand-in's paths of the gateway deposits (paymero).
 */
class PaymeroRoutes {
    static void install(StandInServer s) {
    }
}
