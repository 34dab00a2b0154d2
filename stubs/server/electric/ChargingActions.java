/* Stand-in backend: the charging actions (see ElectricServer). */
package electric;

class ChargingActions {

    static void register(ElectricServer s) {
    }
}
