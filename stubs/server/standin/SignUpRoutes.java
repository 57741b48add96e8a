package standin;

/**
 * The stand-in's paths of the registration (Sign_Up).
 */
class SignUpRoutes {
    static void install(StandInServer s) {
    }
}
