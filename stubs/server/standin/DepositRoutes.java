package standin;

/**
 * The stand-in's paths of the deposit screen (ActivityDepositWithdrawal and its fragments).
 */
class DepositRoutes {
    static void install(StandInServer s) {
    }
}
